/*
 * Checks the server for a newer build and offers to download and open it. showUpdate fetches the
 * version XML in the background through getCurrentVersion and compares its number with the
 * installed versionCode. Only when the server's number is higher does it show the update dialog.
 * Confirming the dialog downloads the APK to external storage on a second background task, then
 * starts an install view for the saved file.
 */
package com.lorrelix.traffic.engine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Xml;

import com.lorrelix.traffic.domain.Version;
import com.lorrelix.traffic.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;

public class VersionEngine extends BaseEngine {
	private static final String VERSION_URL = BASE_URL+"version";
	
	/**
	 * Does network I/O, so it must run off the main thread, as showUpdate arranges. Any exception,
	 * including a non-integer number, returns null rather than a partly filled Version.
	 */
	public static Version getCurrentVersion(){
		Version version = null;
		XmlPullParser parser;
		InputStream inputStream = null;
		try {
			// 直接获取服务器数据流
			inputStream = HttpUtils.getInputStream(VERSION_URL, null);
			// 获得XmlPull引擎实例对象
			parser = Xml.newPullParser();
			
			// 设定解析器的输入源
			parser.setInput(inputStream, "UTF-8");
			
			int event = parser.getEventType(); // 获取事件类型
			version = new Version();
			// Matching start tags are read wherever they occur, and a repeated tag overwrites the
			// earlier value; e.g. <number>12</number> sets number to 12. Other tags and text are
			// skipped.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();

					// 根据标签名读取版本信息
					if ("number".equals(tag)) {
						version.number = Integer.parseInt(parser.nextText().trim());
						
					} else if ("url".equals(tag)) {
						version.url = parser.nextText().trim();
						
					} else if ("name".equals(tag)) {
						version.name = parser.nextText().trim();
					}
					
					break;

				default:
					break;
				}
				event = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			version = null;
		} finally {
			// Closed in finally so parse failures release the stream too; errors from close are
			// ignored.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return version;
	}
	
	public static void showUpdate(final Context context){
		new AsyncTask<Void, Void, Version>(){
			
			protected Version doInBackground(Void... params) {
				return getCurrentVersion();
			}
			protected void onPostExecute(Version result) {
				if(result != null){
					// -1 marks a failed package lookup, which suppresses the dialog; e.g. server 5
					// against installed 4 shows it, while 4 against 4 does not.
					int versionCode = -1;
					try {
						PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						versionCode = pi.versionCode;
					} catch (PackageManager.NameNotFoundException e) {
					}
					if(versionCode != -1 && result.number > versionCode){
						//有新版本
						showUpdateDialog(context, result);
					}
				}
			}
		}.execute();
	}
	
	private static void showUpdateDialog(final Context context, final Version version){
		Dialog d = new AlertDialog.Builder(context)
		.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
		.setMessage("")
		.setPositiveButton("\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
			// Kept as a listener field so the download task's onPostExecute can dismiss it.
			private ProgressDialog progress;
			public void onClick(DialogInterface dialog, int which) {
				progress = ProgressDialog.show(context, "", "", true, true);
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.show();
				
				new AsyncTask<Void, Void, Boolean>(){
					protected Boolean doInBackground(Void... params) { 
						boolean success = false;
						try {  
							// getApkFile rejects names that escape external storage; its
							// IOException lands in the catch and the task returns false.
							String savePath = getApkFile(version.name).getPath();
							URL sourceUrl = new URL(version.url);
							URLConnection conn = sourceUrl.openConnection();
							
							InputStream inputStream = conn.getInputStream();
							File savefile = new File(savePath);
							// Deleting and recreating the file lets the append-mode stream below
							// start from an empty file.
							if (savefile.exists()) {
								savefile.delete();
							}
			                savefile.createNewFile();
							FileOutputStream outputStream = new FileOutputStream(savePath, true);
							byte[] buff = new byte[1024]; 
							// Copies in 1 KB chunks until read returns -1 at end of stream.
							do {  
								int len = inputStream.read(buff); 
								if (len == -1) {
									break;  
								}  
								outputStream.write(buff, 0, len);  
							} while (true);
							outputStream.close();
							inputStream.close();
							
							success = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
						return success;
					}
					protected void onPostExecute(Boolean result) {
						if(progress != null && progress.isShowing()){
							progress.dismiss();
						}
						if(result){
							//打开下载的新版本
							Intent intent = new Intent();
							// NEW_TASK lets startActivity work when the context is not an
							// Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(Intent.ACTION_VIEW);
							// Rebuilds the path from the external storage directory plus name and
							// ".apk", the same file getApkFile produced.
							intent.setDataAndType(
									Uri.fromFile(
											new File(
													Environment.getExternalStorageDirectory()+"/"+version.name+".apk"
													)
											), 
									"application/vnd.android.package-archive"
									);
							context.startActivity(intent);
						}
					}
				}.execute();
			}
		})
		.setNegativeButton("", new DialogInterface.OnClickListener() {
			public void onClick (DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		})
		.create();
		d.show();
	}
	
	/**
	 * Resolves name plus ".apk" under external storage and throws IOException when the canonical
	 * path leaves that directory, e.g. for "../x". The separator is appended so that a sibling
	 * such as "/sdcard2" does not pass a prefix check against "/sdcard".
	 */
	private static File getApkFile(String name) throws IOException {
		File base = Environment.getExternalStorageDirectory();
		File file = new File(base, name + ".apk");
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		if (!file.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}
}
