/*
 * Reads this app's version name and version code from its own PackageInfo, plus the platform SDK
 * level; a failed package lookup returns "" or -1 instead of throwing.
 */
package com.lorrelix.traffic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class VersionUtil {

	/**
	 * @param act
	 * @return 应用程序版本名
	 */
	public static String getVersionName(Activity act) {

		String version_name = "";

		try {
			PackageInfo pinfo = act.getPackageManager().getPackageInfo(
					act.getPackageName(), 0);
			version_name = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}

		return version_name;
	}

	/**
	 * @param act
	 * @return 应用程序版本号
	 */
	public static int getVersionCode(Activity act) {

		int version_code = -1;

		try {
			PackageInfo pinfo = act.getPackageManager().getPackageInfo(
					act.getPackageName(), 0);
			version_code = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}

		return version_code;
	}

	/**
	 * 获取Android SDK版本
	 * 
	 * @param context
	 */
	public static int getSdkVersion(Context context) {

		// Build.VERSION.SDK holds the level as a string, so "19" parses to 19, and a non-numeric
		// value would throw NumberFormatException.
		return Integer.parseInt(Build.VERSION.SDK);
	}

}
