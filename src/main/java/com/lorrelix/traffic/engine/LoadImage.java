/*
 * A background task that turns an image URL into a Bitmap through three tiers: a soft-reference
 * map shared by all instances, a file in a cache folder on external storage, then a network
 * download that is written back to both. Both caches use the same key: the MD5 of the URL bytes
 * plus the URL's extension. The listener gets the URL, the target view and the bitmap, which is
 * null if loading failed. This task never puts the bitmap on the view itself.
 */
package com.lorrelix.traffic.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.lorrelix.traffic.utils.HttpUtils;
import com.lorrelix.traffic.utils.LogUtil;
import com.lorrelix.traffic.utils.Md5Util;
import com.lorrelix.traffic.utils.SoftHashMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoadImage extends AsyncTask<Void, Void, Void>{

	private LoadImageListener mListener;
	private String mUrl;
	private Bitmap mBitmap;
	private ImageView mImageView;
	private static final String TAG = "LoadImage";
	private static final String cache_dir = Environment.getExternalStorageDirectory() + "/yibanshi";
	/**
	 * Static, so every LoadImage instance sees the bitmaps the others have loaded.
	 */
	private static final SoftHashMap<String, Bitmap> cache = new SoftHashMap<String, Bitmap>();


	public LoadImage(String url, ImageView imageView, LoadImageListener listener) {
		super();
		mUrl = url;
		mImageView = imageView;
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		if(mListener != null) {
			mListener.preLoad();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		String ext = getExt();
		String filename = Md5Util.getMD5(mUrl.getBytes()) + ext;
		mBitmap = cache.get(filename);
		if (mBitmap == null) {
			File dir = new File(cache_dir);
			if(!dir.exists()) {
				dir.mkdirs();
			}
			String filePath = cache_dir+"/"+filename;
			File imageFile = new File(filePath);
			// A disk hit is decoded and also placed in memory, so the next request for this URL
			// skips the file read.
			if(imageFile.exists()) {
				LogUtil.i(TAG, "\ufffd\ufffd\ufffd\ufffd\u037c\u01ac:" + filename);
				mBitmap = BitmapFactory.decodeFile(filePath);
				cache.put(filename, mBitmap);
			} else {
				// Locking on the class means only one download runs at a time across all
				// instances; cache hits above are not held back by it.
				synchronized (LoadImage.class) {
					InputStream is = HttpUtils.getInputStream(mUrl, null);
					mBitmap = BitmapFactory.decodeStream(is);
					// The stream may be null when the request failed, and a failed close is
					// ignored because the bitmap has already been decoded.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
				}
				if(mBitmap != null) {
					LogUtil.i(TAG, "\ufffd\ufffd\ufffd\ufffd\u037c\u01ac:" + filename);
					cache.put(filename, mBitmap);
					try {
						FileOutputStream out = new FileOutputStream(imageFile);
						// The file is always written as JPEG at quality 100, whatever extension
						// its name carries. BitmapFactory detects the format from the content, so
						// the later decodeFile still works.
						mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						LogUtil.i(TAG, e.getMessage());
					}
				} else {
					LogUtil.i(TAG, "\ufffd\ufffd\ufffd\ufffd\u037c\u01ac:" + filename + ", \ufffd\ufffd\u0221\u02a7\ufffd\ufffd");
				}
				
			}
		}
		return null;
	}

	private String getExt() {
		String ext = "";
		if(mUrl != null && !mUrl.trim().equals("")) {
			// only a dot in the last path segment starts an extension
			int dot = mUrl.lastIndexOf(".");
			if (dot > mUrl.lastIndexOf("/")) {
				ext = mUrl.substring(dot);
			}
		}
		return ext;
	}

	@Override
	protected void onPostExecute(Void result) {
		if(mListener != null) {
			mListener.postLoad(mUrl, mImageView, mBitmap);
		}
	}
	
	public interface LoadImageListener {
		void preLoad();
		void postLoad(String url, ImageView iv, Bitmap bm);
	}


}
