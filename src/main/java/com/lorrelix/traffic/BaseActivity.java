/*
 * Supplies a shared title-bar frame for the app's screens: onCreate installs one common layout
 * with a left and a right image button, shows or hides each according to the subclass's abstract
 * hooks, and sends their clicks to onLeftImgClick or onRightImgClick. Subclasses call
 * super.onCreate first and then place their own layout in the frame through addContentLayout,
 * which depends on mInflater and content_layout being set there. Every creation also writes screen
 * size and device id into static BaseData fields, and resume and pause are reported to the
 * analytics agent.
 */
package com.lorrelix.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;
import com.lorrelix.traffic.data.BaseData;
import com.lorrelix.traffic.db.CarDao;

public abstract class BaseActivity extends Activity implements OnClickListener {

	protected Context context;
	protected LayoutInflater mInflater;
	protected CarDao mCarDao;
	/**
	 * Never assigned here; subclasses store the view returned by addContentLayout and look up
	 * their widgets through it.
	 */
	protected View mRoot;

	private FrameLayout content_layout;
	protected ImageButton left_img;
	private ImageButton right_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);

		content_layout = (FrameLayout) findViewById(R.id.content_layout);
		left_img = (ImageButton) findViewById(R.id.left_img);
		// One listener serves both title buttons and tells them apart by view id.
		left_img.setOnClickListener(onImgClickListener);
		right_img = (ImageButton) findViewById(R.id.right_img);
		right_img.setOnClickListener(onImgClickListener);

		// context, mInflater and mCarDao exist only after this point, so subclasses may use them
		// only after super.onCreate returns.
		context = this;
		mInflater = getLayoutInflater();
		mCarDao = new CarDao(context);

		// The hooks run inside super.onCreate, before the subclass's own onCreate body, so they
		// must not depend on fields the subclass sets later.
		if (hasLeftImg()) {
			left_img.setVisibility(View.VISIBLE);
			left_img.setBackgroundResource(getLeftImgResId());
		} else {
			left_img.setVisibility(View.GONE);
		}

		if (hasRightImg()) {
			right_img.setVisibility(View.VISIBLE);
			// The right resource id is applied only when hasRightImg is true, so a subclass
			// without a right icon may return 0 from getRightImgResId.
			right_img.setBackgroundResource(getRightImgResId());
		} else {
			right_img.setVisibility(View.GONE);
		}

		// These statics are overwritten on each creation of any subclass, so the most recently
		// created screen's values win.
		BaseData.screenHeight = getWindowManager().getDefaultDisplay()
				.getHeight();
		BaseData.screenWidth = getWindowManager().getDefaultDisplay()
				.getWidth();
		BaseData.imei = getImei();
	}

	/**
	 * 左右标题图标的点击监听
	 */
	private OnClickListener onImgClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.left_img:
				onLeftImgClick(v);
				break;

			case R.id.right_img:
				onRightImgClick(v);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 禁用此方法
	 * 
	 * @param layoutResID
	 */
	@Deprecated
	@Override
	public void setContentView(int layoutResID) {
		// Only delegates to the platform; a subclass calling it would replace activity_base and
		// lose the title buttons, which is why subclasses go through addContentLayout.
		super.setContentView(layoutResID);
	}

	/**
	 * 启动activity
	 * 
	 * @param clazz
	 */
	protected void startActivity(Class<? extends Activity> clazz) {
		Intent intent = new Intent(context, clazz);
		startActivity(intent);
	}

	/**
	 * 在启动页面的时候传递参数
	 * 
	 * @param clazz
	 * @param argu
	 */
	protected void startActivityWithArgu(Class<? extends Activity> clazz,
			int argu) {
		Intent intent = new Intent(context, clazz);
		// DailyDealsActivity reads this "argu" extra back, defaulting to 0 when absent.
		intent.putExtra("argu", argu);
		startActivity(intent);
	}

	protected abstract boolean hasLeftImg();

	protected abstract boolean hasRightImg();

	protected abstract int getLeftImgResId();

	protected abstract int getRightImgResId();

	protected abstract void onLeftImgClick(View v);

	protected abstract void onRightImgClick(View v);

	/**
	 * 添加layout到主layout
	 * 
	 * @param layoutResId
	 */
	protected View addContentLayout(int layoutResId) {
		// With a null parent the inflated root's layout params are dropped; adding at index 0 puts
		// the new view first in the frame, so it draws beneath any other children.
		View view = mInflater.inflate(layoutResId, null);
		content_layout.addView(view, 0);
		return view;
	}

	/**
	 * 获取当前手机imei
	 */
	private String getImei() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and can return null on devices without
		// telephony, which is then stored in BaseData.imei.
		return mTelephonyMgr.getDeviceId();

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
