/*
 * Fetches the businesses for one coupon type and shows them as swipeable pages, one inflated page
 * per business. The type comes from the "argu" intent extra; loadDataAndShowUI runs an AsyncTask
 * that queries QueryEngine in the background, replaces the BusinessesDao cache when the result is
 * non-empty, and builds each page through bindData. onPostExecute swaps the built pages into
 * dailyViews and notifies DailyAdapter, which serves pages straight from that list, while a null
 * or empty result leaves the empty notice visible. bindData fills each page's text, wires its call
 * and buy buttons, and starts one image load per business.
 */
package com.lorrelix.traffic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrelix.traffic.db.BusinessesDao;
import com.lorrelix.traffic.domain.Businesses;
import com.lorrelix.traffic.engine.LoadImage;
import com.lorrelix.traffic.engine.PayEngine;
import com.lorrelix.traffic.engine.QueryEngine;
import com.lorrelix.traffic.utils.CommonUtil;
import com.lorrelix.traffic.utils.LogUtil;
import com.lorrelix.traffic.utils.SharedPrefUtil;
import com.lorrelix.traffic.utils.ToastUtil;
import com.lorrelix.traffic.variable.BaseVariable;

import java.util.ArrayList;
import java.util.List;

public class DailyDealsActivity extends BaseActivity {
	private static final String TAG = "DailyDealsActivity";
	private ViewPager daily_view_pager;
	private ImageView iv_load;
	private RelativeLayout rl_loading;
	private TextView tv_empty;
	private Animation mLoadAnim;
	/**
	 * Pages served by DailyAdapter; empty until the load task finishes, so the pager first shows
	 * no pages.
	 */
	private List<View> dailyViews = new ArrayList<View>();
	private DailyAdapter mDailyAdapter;
	private List<Businesses> mBusinesses;
	/**
	 * Only NORMAL_YOUHUI selects the group-buy branch; any other value, including the 0 default
	 * from getFromIntent, is treated as FREE_YOUHUI everywhere in this class.
	 */
	private int couponType;
	private BusinessesDao mBsDao;
	private ImageView guide_business;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRoot = addContentLayout(R.layout.activity_daily_deals);

		mBsDao = new BusinessesDao(context);

		daily_view_pager = (ViewPager) mRoot.findViewById(R.id.daily_view_pager);
		rl_loading = (RelativeLayout) mRoot.findViewById(R.id.rl_loading);
		iv_load = (ImageView) mRoot.findViewById(R.id.iv_load);
		// Looked up on the whole window rather than mRoot, so the guide image is part of the
		// activity's view tree outside the added content.
		guide_business = (ImageView) findViewById(R.id.guide_business);
		tv_empty = (TextView) mRoot.findViewById(R.id.tv_empty);
		mLoadAnim = CommonUtil.getLoadAnimation(context);

		mDailyAdapter = new DailyAdapter();
		daily_view_pager.setAdapter(mDailyAdapter);

		// Read before loadDataAndShowUI so doInBackground and bindData both see the chosen type.
		couponType = getFromIntent();

		loadDataAndShowUI();

	}

	/**
	 * 接受传递过来的参数
	 */
	private int getFromIntent() {

		return getIntent().getIntExtra("argu", 0);
	}

	/**
	 * 加载数据并且显示
	 */
	private void loadDataAndShowUI() {
		new AsyncTask<Void, Void, List<Businesses>>() {
			// built off the UI thread and handed to the adapter in onPostExecute
			private List<View> views;

			@Override
			protected void onPreExecute() {
				rl_loading.setVisibility(View.VISIBLE);
				iv_load.setVisibility(View.VISIBLE);
				iv_load.startAnimation(mLoadAnim);
				tv_empty.setVisibility(View.GONE);
			}

			@Override
			protected List<Businesses> doInBackground(Void... params) {
				if (couponType == BaseVariable.NORMAL_YOUHUI) {
					// 团购
					mBusinesses = QueryEngine
							.getBusinesses(BaseVariable.NORMAL_YOUHUI);

				} else {
					// 会员
					mBusinesses = QueryEngine
							.getBusinesses(BaseVariable.FREE_YOUHUI);

				}

				// The cache is cleared and rewritten only for a non-empty result, so previously
				// cached rows survive a null or empty fetch.
				if (mBusinesses != null && mBusinesses.size() > 0) {
					LogUtil.d(TAG, ""+ mBusinesses.size());
					mBsDao.deleteAll();
					mBsDao.saveAll(mBusinesses);
				} else {
					// doInBackground runs off the main thread, so the toast is posted to the UI
					// thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ToastUtil.showShort(context, "");
						}
					});
				}

				// Every page is inflated and bound here, including starting its image load, and
				// the finished list is handed over only in onPostExecute.
				if (mBusinesses != null && mBusinesses.size() > 0) {
					views = new ArrayList<View>();
					int count = mBusinesses.size();
					for (int i = 0; i < count; i++) {
						View view = mInflater.inflate(
								R.layout.daily_deals_item, null);
						bindData(view, mBusinesses.get(i));
						views.add(view);
					}
				}
				return mBusinesses;
			}

			@Override
			protected void onPostExecute(List<Businesses> result) {
				iv_load.clearAnimation();
				iv_load.setVisibility(View.GONE);

				// On success the loading overlay is hidden; on a null or empty result the overlay
				// stays up with the spinner hidden and the empty text shown.
				if (mBusinesses != null && mBusinesses.size() > 0) {
					dailyViews = views;
					mDailyAdapter.notifyDataSetChanged();
					rl_loading.setVisibility(View.GONE);
					tv_empty.setVisibility(View.GONE);
					
					// The flag defaults to true and is cleared before the guide is first shown, so
					// the guide appears on one successful load only; any touch on it hides it and
					// consumes the event.
					boolean isShow = SharedPrefUtil.getBoolean(context, "guide_business", true);
					if (isShow) {
						SharedPrefUtil.putBoolean(context, "guide_business", false);
						guide_business.setVisibility(View.VISIBLE);
						guide_business.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								guide_business.setVisibility(View.GONE);
								return true;
							}
						});
					}else {
						guide_business.setVisibility(View.GONE);
					}
					
				} else {
					rl_loading.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}

	private class DailyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count comes from dailyViews, so notifying after the swap in onPostExecute is
			// what makes the pager see the new pages.
			return dailyViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the page view itself, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 防止位置超出页面数量
			if (position >= getCount()) {
				position = getCount() - 1;
			}
			container.removeView(dailyViews.get(position));
		}

		/**
		 * 往容器里面添加内存块的时候，肯定会回调这个方法
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same prebuilt view is added to the container each time its page is instantiated
			// and removed again in destroyItem.
			View view = dailyViews.get(position);
			container.addView(view);
			return view;
		}

	}

	/**
	 * 把商家数据绑定到页面上
	 * 
	 * @param view
	 * @param bs
	 */
	protected void bindData(View view, Businesses bs) {
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		ImageView iv_business = (ImageView) view
				.findViewById(R.id.iv_business);
		TextView tv_price_description = (TextView) view
				.findViewById(R.id.tv_price_description);
		TextView tv_price_now = (TextView) view
				.findViewById(R.id.tv_price_now);
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		final TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		TextView tv_introduce = (TextView) view
				.findViewById(R.id.tv_introduce);
		ImageButton btn_call = (ImageButton) view.findViewById(R.id.btn_call);
		ImageButton btn_buy = (ImageButton) view.findViewById(R.id.btn_buy);
		final TextView tv_phone2 = (TextView) view.findViewById(R.id.tv_phone2);
		final ImageButton btn_call2 = (ImageButton) view
				.findViewById(R.id.btn_call2);
		RelativeLayout rl_price = (RelativeLayout) view.findViewById(R.id.rl_price);
		
		// The price block is shown only for the group-buy type.
		if (couponType == BaseVariable.NORMAL_YOUHUI) {
			// 团购
			rl_price.setVisibility(View.VISIBLE);
		} else {
			// 会员
			rl_price.setVisibility(View.GONE);
		}
		
		tv_name.setText(bs.getAutocom_name());
		tv_price_description.setText(bs.getAutocom_setmeal());

		tv_price_now.setText(bs.getAutocom_price());

		tv_address.setText(bs.getAutocom_addr());

		// split off a second phone number, if any
		String[] phoneNum = MultiphoneHandle(bs.getAutocom_phone());
		if (phoneNum[0] != "") {
			tv_phone.setText(phoneNum[0]);
		}
		// The second number and its call button are made visible only when the split part is
		// non-null, non-blank and not the literal text "null".
		if ((phoneNum[1] != null && !phoneNum[1].trim().equals("") && !phoneNum[1]
				.trim().equals("null"))) {
			tv_phone2.setText(phoneNum[1]);

			tv_phone2.setVisibility(View.VISIBLE);
			btn_call2.setVisibility(View.VISIBLE);
		}
		tv_introduce.setText(bs.getAutocom_introduce());

		// The image loads asynchronously for each page, and postLoad sets the bitmap on the
		// ImageView passed in.
		new LoadImage(bs.getAutocom_pic(), iv_business, new LoadImage.LoadImageListener() {

			@Override
			public void preLoad() {
			}

			@Override
			public void postLoad(String url, ImageView imageView, Bitmap bm) {
				imageView.setImageBitmap(bm);
			}
		}).execute();

		btn_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is read from the text view at click time with hyphens removed, so
				// "0731-1234" is dialed as "07311234"; ACTION_CALL places the call directly and
				// needs the call-phone permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(""
						+ tv_phone.getText().toString().replaceAll("-", "")));
				context.startActivity(intent);
			}
		});

		btn_call2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(""
						+ tv_phone2.getText().toString().replaceAll("-", "")));
				context.startActivity(intent);
			}
		});

		btn_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Payment uses the same coupon type that selected this page's data and price
				// block.
				if (couponType == BaseVariable.NORMAL_YOUHUI) {
					PayEngine.pay(context, bs, BaseVariable.NORMAL_YOUHUI);
				} else {
					PayEngine.pay(context, bs, BaseVariable.FREE_YOUHUI);
				}
			}
		});
	}

	@Override
	protected int getLeftImgResId() {
		return R.drawable.btn_list;
	}

	@Override
	protected int getRightImgResId() {
		// Never applied, since hasRightImg returns false and BaseActivity sets the right
		// background only when it is true.
		return 0;
	}

	@Override
	protected boolean hasLeftImg() {
		return true;
	}

	@Override
	protected boolean hasRightImg() {
		return false;
	}

	@Override
	protected void onLeftImgClick(View v) {
		finish();
	}

	@Override
	protected void onRightImgClick(View v) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * split the phone number
	 * 
	 * @param phoneNum
	 * @return
	 */
	private String[] MultiphoneHandle(String phoneNum) {
		// Splits on the first space: the part after it is trimmed into num[1], while a string
		// without spaces goes whole into num[0]; a null phoneNum throws at indexOf.
		String[] num = new String[2];
		String k;
		int start = phoneNum.indexOf(" ");
		if (start != -1) {
			num[0] = phoneNum.substring(0, start + 1);
			k = phoneNum.substring(start);

			num[1] = k.trim();

		} else {
			num[0] = phoneNum;
		}

		return num;
	}
}
