/*
 * Sends GET requests through HttpURLConnection, with a query built from an optional map.
 * getInputStream returns the body stream only on HTTP 200 and logs any other code. get drains that
 * stream into a UTF-8 string. Both turn failures into null rather than exceptions, so callers must
 * check for null.
 */
package com.lorrelix.traffic.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

	private static final String TAG = "HttpUtils";

	/**
	 * GET请求，返回内容，失败返回null
	 */
	public static String get(String url, Map<String, String> params) {
		InputStream is = getInputStream(url, params);
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len;
			while ((len = is.read(buff)) != -1) {
				out.write(buff, 0, len);
			}
			is.close();
			// The whole body is buffered in memory before it is decoded.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * GET请求，返回输入流，失败返回null；params可以为null
	 */
	public static InputStream getInputStream(String url, Map<String, String> params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url + getQuery(params)).openConnection();
			// Each timeout is 10 s; hitting one throws IOException, which ends in null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
			LogUtil.i(TAG, url + " -> " + conn.getResponseCode());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 拼接URL编码的查询串，如 ?a=1&b=2
	 */
	static String getQuery(Map<String, String> params) throws IOException {
		if (params == null || params.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Keys and values must not be null: URLEncoder would throw a NullPointerException,
			// which the IOException catch in getInputStream does not stop. The first pair gets '?'
			// and the rest '&', so {a=1, b=x y} gives ?a=1&b=x+y, in the map's iteration order.
			sb.append(sb.length() == 0 ? '?' : '&')
					.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
