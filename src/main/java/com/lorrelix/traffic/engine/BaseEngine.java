package com.lorrelix.traffic.engine;

public class BaseEngine {
	
    public static final String AD_ADDRESS = "http://203.0.113.1:2013/";
    public static String BASE_URL = "http://203.0.113.1:2015/";
}
