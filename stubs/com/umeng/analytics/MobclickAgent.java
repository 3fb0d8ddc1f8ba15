// Stand-in for the analytics service's client: no analytics service is reached here.
// It only logs each report under the tag MobclickAgent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onResume(Context context) {
		report("onResume", context);
	}

	public static void onPause(Context context) {
		report("onPause", context);
	}

	public static void onError(Context context) {
		report("onError", context);
	}

	private static void report(String event, Context context) {
		Log.i("MobclickAgent", event + " " + context.getClass().getSimpleName());
	}
}
