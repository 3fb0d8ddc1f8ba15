/*
 * Gates logging through one stage switch: i, d and e forward to android.util.Log only while
 * currentStage equals DEVELOP, and drop the message otherwise.
 */
package com.lorrelix.traffic.utils;

import android.util.Log;

/**
 * 打印模式管理
 * 只有在开发阶段(DEVELOP)才输出日志，其它阶段不输出
 */
public class LogUtil
{
	/**发布阶段*/
	private static final int DEVELOP = 0;
	private static final int DEBUG = 1;
	private static final int BATE = 2;
	private static final int RELEASE = 3;
	
	/**当前阶段*/
	private static int currentStage = DEVELOP;
	/**
	 * 统一打印管理
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg){
		switch(currentStage){
    	case DEVELOP:
    		Log.i(tag, msg);
    		break;
    	case DEBUG:
    	case RELEASE:
    		break;
    	}
	}
	public static void d(String tag, String msg){
		switch(currentStage){
    	case DEVELOP:
    		Log.d(tag, msg);
    		break;
    	case DEBUG:
    		break;
    	case RELEASE:
    		break;
    	}
	}
	public static void e(String tag, String msg){
		switch(currentStage){
    	case DEVELOP:
    		Log.e(tag, msg);
    		break;
    	case DEBUG:
    		break;
    	case RELEASE:
    		break;
    	}
	}

}
