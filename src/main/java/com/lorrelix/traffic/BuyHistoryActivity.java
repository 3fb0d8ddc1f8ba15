/*
 * Lists the stored purchase records and lets the user toggle each one between unused and used.
 * onCreate reads every row from BuyDao; when the table is empty it seeds nine placeholder rows
 * with random numbers and today's date and reads them back. The adapter reads the activity's buys
 * field on each call, and a tap on a row's icon flips that record's status in memory, persists it
 * through updateStatus, and refreshes the list.
 */
package com.lorrelix.traffic;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrelix.traffic.db.BuyDao;
import com.lorrelix.traffic.domain.Buy;
import com.lorrelix.traffic.utils.LogUtil;
import com.lorrelix.traffic.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 购买历史
 */
public class BuyHistoryActivity extends BaseActivity {
	private static final String TAG = "BuyHistoryActivity";
	private BuyDao mBuyDao;
	private ListView lv_buy_history;
	/**
	 * Starts as an empty list so the adapter's getCount works before any rows are loaded.
	 */
	private List<Buy> buys = new ArrayList<Buy>();
	private MyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRoot = addContentLayout(R.layout.activity_buy_history);
		lv_buy_history = (ListView) mRoot.findViewById(R.id.lv_buy_history);
		// The adapter is attached before buys is reassigned below; since it reads the field on
		// every call, the loaded rows are picked up when the list first lays out.
		mAdapter = new MyAdapter();
		lv_buy_history.setAdapter(mAdapter);
		mBuyDao = new BuyDao(context);
		buys = mBuyDao.getAll();

		// Seeding covers both a null result and an empty table; the loop creates ids 1 through 9,
		// all with status 0.
		if (buys == null || buys.size() == 0) {
			Random random = new Random();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			for (int i = 1; i < 10; i++) {
				Buy buy = new Buy();
				buy.id = i;
				buy.name = "";
				// nextInt(99999999) yields 0 to 99999998, stored without zero padding, so a draw
				// of 4521 becomes "4521".
				buy.number = String.valueOf(random.nextInt(99999999));
				buy.time = format.format(new Date());
				buy.status = 0;
				mBuyDao.save(buy);
			}

			buys = mBuyDao.getAll();
		}

		for (int i = 1; i < buys.size(); i++) {
			LogUtil.i(TAG, buys.get(i).toString());
		}
	}

	@Override
	protected int getLeftImgResId() {
		return R.drawable.btn_back;
	}

	@Override
	protected int getRightImgResId() {
		return R.drawable.btn_delete_all;
	}

	@Override
	protected boolean hasLeftImg() {
		return true;
	}

	@Override
	protected boolean hasRightImg() {
		return true;
	}

	@Override
	protected void onLeftImgClick(View v) {
		finish();
	}

	@Override
	protected void onRightImgClick(View v) {
		ToastUtil.showShort(context, "");
	}

	@Override
	public void onClick(View v) {

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return buys.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A view is inflated only when no recycled row is offered; recycled rows reuse the
			// holder kept in their tag, which saves repeated findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.buy_item, null);

				holder = new ViewHolder();
				holder.tv_info = ((TextView) convertView
						.findViewById(R.id.tv_info));
				holder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.iv_use = (ImageView) convertView
						.findViewById(R.id.iv_use);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Buy buy = buys.get(position);

			// Status 0 shows the right drawable; any other value shows the used drawable.
			if (buy.status == 0) {
				holder.iv_use.setBackgroundResource(R.drawable.right);
			} else {
				holder.iv_use.setBackgroundResource(R.drawable.used);
			}

			StringBuilder sb = new StringBuilder();
			sb.append("\ufffd\ufffd").append(buy.time)
					.append("\ufffd\ufffd\ufffd\ufffd").append(buy.name)
					.append("");

			holder.tv_info.setText(sb.toString());
			holder.tv_number.setText(buy.number);

			// A fresh listener is set on every bind so a recycled row's icon acts on the record
			// now in that position, not the one it showed before.
			holder.iv_use.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onIvUseClick(v, buy);
				}
			});

			return convertView;
		}
	}

	private class ViewHolder {

		public TextView tv_info;
		public TextView tv_number;
		public ImageView iv_use;
	}

	/**
	 * Status 0 becomes 1 and any other value becomes 0; the change is written by id and
	 * notifyDataSetChanged rebinds the visible rows from the updated objects.
	 */
	private void onIvUseClick(View v, Buy buy) {
		if (buy.status == 0) {
			buy.status = 1;
			v.setBackgroundResource(R.drawable.used);
		} else {
			buy.status = 0;
			v.setBackgroundResource(R.drawable.right);
		}
		mBuyDao.updateStatus(buy.id, buy.status);
		mAdapter.notifyDataSetChanged();
	}
}
