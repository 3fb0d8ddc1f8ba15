/*
 * Fetches an ad list over HTTP, lets the TrafficApp object pick one entry, shows that entry's
 * picture in the given ImageView and then reports a view of it. The picked picture URL is kept in
 * imageUrl and in shared preferences under "image_url". A later failed request redisplays that
 * cached URL. statisticsAd runs only after a successful pick.
 */
package com.lorrelix.traffic.async.http;

import android.content.Context;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorrelix.traffic.app.TrafficApp;
import com.lorrelix.traffic.bean.AdBean;
import com.lorrelix.traffic.data.BaseData;
import com.lorrelix.traffic.engine.BaseEngine;
import com.lorrelix.traffic.parse.AdParse;
import com.lorrelix.traffic.utils.AFinalBitmapUtil;
import com.lorrelix.traffic.utils.LogUtil;
import com.lorrelix.traffic.utils.SharedPrefUtil;

import java.util.List;

public class GetAd {

	/**
	 * Stays null until the first successful pick, and each later pick overwrites it.
	 */
	static String imageUrl = null;

	/**
	 * android-async-http 1.4.4 holds a response handler only weakly while its answer is on the
	 * way, so the ad list's handler is kept here; otherwise it may be collected and never called.
	 */
	private static AsyncHttpResponseHandler adHandler;

	public static void getAd(final Context context, String url,
			RequestParams params, final ImageView ad) {

		AsyncHttpClient client = new AsyncHttpClient();
		// Each call builds a new client and replaces adHandler, so only the latest request's
		// handler is held.
		client.get(url, params, adHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {

				TrafficApp app = (TrafficApp) context.getApplicationContext();
				LogUtil.d("caixin", "111:" + content);
				List<AdBean> lis = AdParse.parse(content);
				// A null or empty list leaves the stored list, the image and the cache unchanged,
				// and skips super.onSuccess.
				if (lis != null && lis.size() > 0) {

					app.setListAdBeans(lis);
					// An exception from picking, displaying or reporting is only printed, and the
					// list already stored in app stays.
					try {

						int ran = app.randomListNum(lis);
						app.setRandomListNum(ran);
						// The same index ran chooses both the picture here and the id reported
						// below, so both refer to one ad.
						GetAd.imageUrl = lis.get(ran).getAd_picture();
						SharedPrefUtil.putString(context, "image_url", imageUrl);
						AFinalBitmapUtil.display(context, ad, imageUrl);

						statisticsAd(lis.get(ran).getId());
					} catch (Exception e) {
						e.printStackTrace();
					}

					super.onSuccess(statusCode, content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// fall back to the last cached ad image
				String url = SharedPrefUtil.getString(context, "image_url", "");
				AFinalBitmapUtil.display(context, ad, url);
				super.onFailure(error, content);
			}

		});

	}

	/**
	 * Posts device_id and ad_id to the update_views endpoint, and both handlers only delegate to
	 * super, so the outcome is ignored.
	 */
	public static void statisticsAd(int ad_id) {

		RequestParams params = new RequestParams();
		params.put("device_id", BaseData.imei);
		params.put("ad_id", ad_id + "");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(BaseEngine.AD_ADDRESS + "api/update_views", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

				});

	}
}
