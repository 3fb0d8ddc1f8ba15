/*
 * Downloads the file at a URL on an AsyncTask background thread and saves it to the external
 * storage root. Back on the main thread, it asks the system to install that file as an APK.
 * doInBackground returns the saved File, or null when the request fails or any exception occurs.
 * onPostExecute starts the installer only for a non-null result.
 */
package com.lorrelix.traffic.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 下载apk到SD卡并打开安装
 */
public class AutoDownAndInstall {

	public static void downApkFromInternet(final Context context, final String url) {
		new AsyncTask<Void, Void, File>() {
			protected File doInBackground(Void... params) {
				try {
					InputStream is = HttpUtils.getInputStream(url, null);
					if (is == null) {
						return null;
					}
					// The name is the last segment of the URL path, so .../dir/app.apk is saved as
					// app.apk, replacing any file of that name.
					File file = new File(Environment.getExternalStorageDirectory(),
							new File(Uri.parse(url).getPath()).getName());
					FileOutputStream out = new FileOutputStream(file);
					byte[] buff = new byte[1024];
					int len;
					while ((len = is.read(buff)) != -1) {
						out.write(buff, 0, len);
					}
					out.close();
					is.close();
					return file;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			protected void onPostExecute(File file) {
				if (file != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK lets the start work when context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			}
		}.execute();
	}
}
