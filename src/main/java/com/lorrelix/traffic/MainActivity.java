/*
 * Home screen offering the violation query, two deals entries and a rotating advertisement. On
 * creation it checks the network before running the app's own update check, inflates the layout,
 * binds clicks and requests one ad, then runs the Umeng update check. Ad data lives on the
 * TrafficApp instance: each onResume advances its rotating index, shows that ad's picture and
 * reports it, and a click on the ad acts on the ad at that same index according to its type. The
 * query entry skips the input screen when cars are already saved.
 */
package com.lorrelix.traffic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.lorrelix.traffic.app.TrafficApp;
import com.lorrelix.traffic.async.http.GetAd;
import com.lorrelix.traffic.bean.AdBean;
import com.lorrelix.traffic.domain.Car;
import com.lorrelix.traffic.engine.BaseEngine;
import com.lorrelix.traffic.engine.VersionEngine;
import com.lorrelix.traffic.utils.AFinalBitmapUtil;
import com.lorrelix.traffic.utils.AutoDownAndInstall;
import com.lorrelix.traffic.utils.CommonUtil;
import com.lorrelix.traffic.utils.DialogUtil;
import com.lorrelix.traffic.utils.StringUtil;
import com.lorrelix.traffic.utils.ToastUtil;
import com.lorrelix.traffic.variable.BaseVariable;

import java.util.List;

public class MainActivity extends BaseActivity {
	private ImageView illegal_query, daily_offer, free_daily_offer, temp_advertisement;
	
	private TrafficApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		
		// Without a connection only a toast is shown and the server update check is skipped.
		if (!CommonUtil.isNetConnected(context)) {
			ToastUtil.show(context, R.string.check_network);
		} else {
			VersionEngine.showUpdate(context);
		}

		mRoot = addContentLayout(R.layout.activity_main);
		// init must run before loadAd, because loadAd hands temp_advertisement to GetAd and that
		// field stays null until init binds it.
		init();
		loadAd();
		
		/**
		 * 友盟升級
		 */
		umeng_update();
	}
	
	private void umeng_update() {
		UmengUpdateAgent.update(this);
		// Automatic popup is off, so the listener below decides the reaction to each status code
		// and shows the update dialog itself.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(MainActivity.this, "没有更新", Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(MainActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(MainActivity.this, "超时", Toast.LENGTH_SHORT).show();
					break;
				}

			}
		});
	}
	

	private void loadAd() {
		RequestParams params = new RequestParams();
		// Asks the ad service for a single ad (row_count 1) for app id 2, to be shown in
		// temp_advertisement.
		params.put("app_id", "2");
		params.put("row_count", "1");
		GetAd.getAd(context, BaseEngine.AD_ADDRESS + "api/get_list", params, temp_advertisement);
	}

	private void init() {
		illegal_query = (ImageView) mRoot.findViewById(R.id.illegal_query);
		daily_offer = (ImageView) mRoot.findViewById(R.id.daily_offer);
		free_daily_offer = (ImageView) mRoot.findViewById(R.id.free_daily_offer);
		temp_advertisement = (ImageView) mRoot.findViewById(R.id.temp_advertisement);
		illegal_query.setOnClickListener(this);
		daily_offer.setOnClickListener(this);
		free_daily_offer.setOnClickListener(this);
		temp_advertisement.setOnClickListener(this);
	}

	@Override
	protected int getLeftImgResId() {
		return 0;
	}

	@Override
	protected boolean hasLeftImg() {
		return false;
	}

	@Override
	protected int getRightImgResId() {
		return 0;
	}

	@Override
	protected boolean hasRightImg() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// app is assigned only here, and onClick reads it for the ad click, so that click relies
		// on onResume having run first.
		app = (TrafficApp) context.getApplicationContext();

		if (app.getListAdBeans() != null) {
			int ran = app.getRan();
			// Advances the index with wrap-around: with 3 ads and index 2, ran becomes 3, which is
			// not below the size, so it resets to 0.
			ran++;
			if (ran >= app.getListAdBeans().size()) {
				ran = 0;
			}

			app.setRan(ran);

			AFinalBitmapUtil.display(context, temp_advertisement, app.getListAdBeans().get(ran).getAd_picture());

			// Every resume reports a view of the ad now on screen.
			GetAd.statisticsAd(app.getListAdBeans().get(ran).getId());
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.illegal_query:
			List<Car> cars = mCarDao.getAll();
			// At least one saved car sends the user straight to the result screen; with none the
			// input screen opens first.
			if (cars != null && cars.size() > 0) {
				startActivity(QueryResultActivity.class);
			} else {
				startActivity(IllegalQueryActivity.class);
			}
			break;
		case R.id.daily_offer:
			startActivityWithArgu(DailyDealsActivity.class, BaseVariable.NORMAL_YOUHUI);
			break;
		case R.id.free_daily_offer:
			startActivityWithArgu(DailyDealsActivity.class, BaseVariable.FREE_YOUHUI);
			break;
		case R.id.temp_advertisement:
			// Declared final so the download callback can still read them once the dialog is
			// confirmed.
			final List<AdBean> beans = app.getListAdBeans();
			// Same index onResume last displayed, so the click acts on the picture the user sees.
			final int ran = app.getRan();
			if (beans != null && beans.size() > 0) {
				int adType = beans.get(ran).getAd_type();
				// Type 4 passes the link through StringUtil.getSplit to a dial dialog, type 5
				// downloads it as an APK after confirmation, and any other type opens the link
				// through ACTION_VIEW.
				if (adType == 4) {
					DialogUtil.showDialPhoneDialog(context, StringUtil.getSplit(beans.get(ran).getAd_link()));
				} else if (adType == 5) {
					DialogUtil.showDownloadDialog(context, new DialogUtil.Down2Install() {

						@Override
						public void download() {
							AutoDownAndInstall.downApkFromInternet(context, beans.get(ran).getAd_link());
						}
					});
				} else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(beans.get(ran).getAd_link());
					intent.setData(content_url);
					startActivity(intent);
				}
			}

			break;
		}
	}

	@Override
	protected void onRightImgClick(View v) {

	}

	@Override
	protected void onLeftImgClick(View v) {

	}
}
