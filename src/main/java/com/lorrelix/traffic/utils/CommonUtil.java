/*
 * Static helpers for screens: whether a network is up, a mainland mobile number check, and the
 * loading animation.
 */
package com.lorrelix.traffic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorrelix.traffic.R;

public class CommonUtil {

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the null check before
		// isConnected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 大陆手机号码：1开头的11位数字
	 */
	public static boolean isPhoneNum(String phoneNum) {
		// matches needs the whole string to fit, so a leading +86 or any spaces make it fail.
		return phoneNum != null && phoneNum.matches("1\\d{10}");
	}

	/**
	 * 加载中效果
	 */
	public static Animation getLoadAnimation(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.loading);
	}
}
