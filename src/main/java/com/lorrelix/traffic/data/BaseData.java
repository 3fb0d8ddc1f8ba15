/*
 * Static device values shared across the app; GetAd sends imei as device_id.
 */
package com.lorrelix.traffic.data;

public class BaseData {

	public static String imei;

	public static int screenWidth;

	public static int screenHeight;
}
