/*
 * Runs a payment through the Tenpay client service. pay() shows a progress dialog, fetches a token
 * id from the server on a background thread, then either offers to install the service or hands
 * the token and bargainor id to TenpayServiceHelper.pay. The helper reports back through the
 * Handler built in the constructor, tagged MSG_PAY_RESULT. That handler parses the JSON body for
 * statusCode, logs the order details when it is "0", and shows the outcome in a non-cancelable
 * dialog.
 */
package com.lorrelix.traffic.engine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tenpay.android.service.TenpayServiceHelper;
import com.lorrelix.traffic.domain.Businesses;
import com.lorrelix.traffic.utils.HttpUtils;
import com.lorrelix.traffic.utils.LogUtil;
import com.lorrelix.traffic.utils.XmlUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TenpayEngine extends BaseEngine {
	private static final String TAG = "TenpayEngine";
	private Context context;
	private ProgressDialog mPDialog;
	
	/**
	 * Token request endpoint, built on BASE_URL inherited from the base engine.
	 */
	private static final String url = BASE_URL+"Tenpay";
	
	/**
	 * Order data supplied at construction; getTokenId reads its price and product id before
	 * building the request.
	 */
	private Businesses mBs;
	
	/**
	 * Message code passed to tenpayHelper.pay and matched in handleMessage, so both sides must use
	 * the same value.
	 */
	static final int MSG_PAY_RESULT = 100;
	private static final String SHANGHU_ID = "";
	
	/**
	 * Created in the constructor with the no-argument Handler, so it binds to the looper of the
	 * constructing thread; results are delivered on that thread.
	 */
	protected Handler	mHandler		= null;
	
	public TenpayEngine(Context context, Businesses mBs) {
		this.context = context;
		mHandler = getHandler();
		this.mBs = mBs;
	}
	
	private Handler getHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				String strRet = null;
				switch (msg.what) {
				case MSG_PAY_RESULT:
					strRet = (String) msg.obj;
					try {
						// The catch exists only because the String(byte[], charset name)
						// constructor declares a checked exception.
						LogUtil.d(TAG, ""+new String(strRet.getBytes(), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					JSONObject jo;
					String statusCode = null;
					try {
						// getString throws JSONException for a missing key, so fields read before
						// the failure keep their values; e.g. a body with statusCode but no "info"
						// still leaves statusCode set for the mapping below.
						jo = new JSONObject(strRet);
						
						if( jo != null ){
							statusCode = jo.getString("statusCode");
							String strInfo = jo.getString("info");
							String strResult = jo.getString("result");
							// Only status "0" has its "result" string parsed as a nested JSON
							// object, whose order fields are just logged.
							if ("0".equals(statusCode)){
								jo = new JSONObject(strResult);
								String bargainor_id = jo.getString("bargainor_id");
								String purchase_alias = jo.getString("purchase_alias");
								String total_fee = jo.getString("total_fee");
								String transaction_id = jo.getString("transaction_id");
								LogUtil.d(TAG, bargainor_id + " : " + purchase_alias + " : " + total_fee + " : " + transaction_id);				
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String showMsg = "";
					// A null or empty statusCode, as after a parse failure before it was read,
					// skips the mapping; showMsg stays empty but the dialog below is still shown.
					if (!TextUtils.isEmpty(statusCode)) {
						if ("0".equals(statusCode.trim())) {
							showMsg = "";
							LogUtil.i(TAG, showMsg);
						} else if ("".equals(statusCode.trim())) {
							showMsg = "";
							LogUtil.i(TAG, showMsg);
						} else if ("".equals(statusCode.trim())) {
							showMsg = "";
							LogUtil.i(TAG, showMsg);
						} else if ("".equals(statusCode.trim())) {
							showMsg = "";
							LogUtil.i(TAG, showMsg);
						} else if ("".equals(statusCode.trim())) {
							showMsg = "用户主动放弃本次支付操作";
							LogUtil.i(TAG, showMsg);
						} else if ("".equals(statusCode.trim())) {
							showMsg = "此订单已支付成功，请勿重复支付";
							LogUtil.i(TAG, showMsg);
						} else if ("".equals(statusCode.trim())) {
							showMsg = "查询订单信息出错";
							LogUtil.i(TAG, showMsg);
						} else if ("".equals(statusCode.trim())) {
							showMsg = "";
							LogUtil.i(TAG, showMsg);
						} else if ("".equals(statusCode.trim())) {
							showMsg = "内存访问出错";
							LogUtil.i(TAG, showMsg);
						}
					}
					// Non-cancelable, so the user must press the button, whose listener does
					// nothing beyond the default dismissal.
					new AlertDialog.Builder(context).setTitle("").setMessage(showMsg).setPositiveButton("", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).setCancelable(false).create().show();
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * AsyncTask.execute must be called on the UI thread, and onPreExecute and onPostExecute run
	 * there, so call pay() from that thread.
	 */
	public void pay(){
		
		new AsyncTask<Void, Void, String>(){
			
			protected void onPreExecute() {
				mPDialog = ProgressDialog.show(context, "", "正在请求，请等待...");
			}
			
			protected String doInBackground(Void... params) {
				return getTokenId();
			}
			
			protected void onPostExecute(String result) {
				if (mPDialog != null) {
					mPDialog.dismiss();
					mPDialog = null;
				}
				// A null token or one shorter than 32 characters counts as failure and only
				// produces a toast.
				if (result != null && result.length() >= 32) {
					TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(
							context);
					tenpayHelper.setLogEnabled(true);
					if (!tenpayHelper
							.isTenpayServiceInstalled(9)) {
						// When the service is missing, installation is offered with a download
						// directory under external storage; the payment is not resumed afterwards,
						// so pay() must be called again.
						tenpayHelper.installTenpayService(
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(
											DialogInterface dialog) {
										Toast.makeText(
												context,
												"用户取消了安装，可以在这里做一些想做的逻辑！",
												Toast.LENGTH_LONG).show();
									}
								}, Environment
										.getExternalStorageDirectory()
										+ "/yibanshi");
					} else {
						// Keys read by the helper: the token from the server and the bargainor id.
						HashMap<String, String> payInfo = new HashMap<String, String>();
						payInfo.put("token_id", result);
						payInfo.put("bargainor_id", SHANGHU_ID);
						tenpayHelper.pay(payInfo, mHandler, MSG_PAY_RESULT);
					}

				} else {
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	/**
	 * Runs on the background thread: sends a GET with the bill fields and returns the token_id
	 * from the XML reply, or null when the reply is empty or fails to parse.
	 */
	private String getTokenId() {
		mBs.getAutocom_price();
		String goodsId = mBs.getAutocom_reqProId();
		if (goodsId != null) {
			goodsId.trim();
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("desc", "");
		// nextInt(999999) yields a bill number from 0 to 999998.
		params.put("sp_billno", String.valueOf(new Random().nextInt(999999)));
		params.put("total_fee", String.valueOf(1));
		params.put("attach", "于2012-12-16购买示例商户优惠\ufffd成功");
		
		String response = HttpUtils.get(url, params);
		LogUtil.i(TAG, "response = " + response);
		if (!TextUtils.isEmpty(response)) {
			LogUtil.i(TAG, response);
		} else {
			LogUtil.i(TAG, "");
			return null;
		}

		// 解析xml文档
		String tokenId = null;
		try {
			// A ParseException is printed and leaves tokenId null, which pay() then treats as
			// failure.
			tokenId = XmlUtil.parse(response).get("token_id");
			LogUtil.d(TAG, "token_id = " + tokenId);
		} catch (XmlUtil.ParseException e) {
			e.printStackTrace();
		}

		return tokenId;
	}

}
