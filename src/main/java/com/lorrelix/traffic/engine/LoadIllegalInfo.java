/*
 * A background task that produces one car's violation list. It either fetches the list from the
 * server and replaces the stored copy, or reads the stored copy from the local database. The
 * listener's preLoad runs before the work. postLoad then receives the car, the index and both
 * flags exactly as passed in, along with the resulting list, so the caller can tell which row and
 * which kind of load finished.
 */
package com.lorrelix.traffic.engine;

import android.content.Context;
import android.os.AsyncTask;

import com.lorrelix.traffic.db.IllegalDetailDao;
import com.lorrelix.traffic.domain.Car;
import com.lorrelix.traffic.domain.IllegalDetail;
import com.lorrelix.traffic.domain.IllegalInfo;
import com.lorrelix.traffic.utils.LogUtil;

import java.util.List;

public class LoadIllegalInfo extends AsyncTask<Void, Void, Void>{

	private static final String TAG = "LoadIllegalInfo";
	private LoadIllegalInfoListener mListener;
	private IllegalDetailDao mIllegalDao;
	private Car mCar;
	private int mIndex;
	private boolean refresh;
	private boolean mAgain;
	private List<IllegalDetail> mDetails;

	public interface LoadIllegalInfoListener {
		void preLoad();
		void postLoad(Car car, int index, boolean refresh, boolean again, List<IllegalDetail> details);
	}

	public LoadIllegalInfo(Context ctx, Car car, int index, boolean refresh,
			boolean again, LoadIllegalInfoListener listener) {
		super();
		mCar = car;
		mIndex = index;
		this.refresh = refresh;
		mAgain = again;
		mListener = listener;
		mIllegalDao = new IllegalDetailDao(ctx);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(mListener != null) {
			mListener.preLoad();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// When refresh is false mDetails stays null, so the branch below reads the stored records
		// instead of calling the server.
		if(refresh) {
			LogUtil.i(TAG, "");
			mDetails = getIllegalDetails();
		}
		// A failed fetch also returns null, so it lands in the database branch and the stored
		// records are kept rather than wiped.
		if(mDetails != null) {
			LogUtil.i(TAG, "");
			// Deleting first makes saveAll replace the car's rows instead of adding a second copy
			// of each entry.
			mIllegalDao.delete(mCar._id);
			mIllegalDao.saveAll(mDetails, mCar._id);
		} else {
			LogUtil.i(TAG, "");
			mDetails = mIllegalDao.getByCarId(mCar._id);
		}
		return null;
	}

	private List<IllegalDetail> getIllegalDetails() {
		IllegalInfo ii = QueryEngine.getIllegalInfo(mCar.num,mCar.label,mCar.phone);
		// This is null when no response came back, when parsing failed, or when the status was
		// nonzero (details is then null).
		return ii != null ? ii.details : null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if(mListener != null) {
			mListener.postLoad(mCar, mIndex, refresh, mAgain, mDetails);
		}
	}
	
	
}
