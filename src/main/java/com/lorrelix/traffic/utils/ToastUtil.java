/*
 * Wraps Toast.makeText and show in one call each, for short text, long text, or a string resource
 * id shown for the short duration.
 */
package com.lorrelix.traffic.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showShort(Context context,String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void showLong(Context context,String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	public static void show(Context context,int strResId){
		Toast.makeText(context, strResId, Toast.LENGTH_SHORT).show();
	}
	

}
