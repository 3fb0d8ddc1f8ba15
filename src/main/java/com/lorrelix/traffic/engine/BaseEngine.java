/*
 * Server base addresses, each read from a system property with a built-in default.
 */
package com.lorrelix.traffic.engine;

public class BaseEngine {
	
    public static final String AD_ADDRESS = System.getProperty("traffic.ad_address", "http://203.0.113.1:2013/");
    /**
     * Subclasses copy this into static final URLs when they load, so later changes don't reach
     * them.
     */
    public static String BASE_URL = System.getProperty("traffic.base_url", "http://203.0.113.1:2015/");
}
