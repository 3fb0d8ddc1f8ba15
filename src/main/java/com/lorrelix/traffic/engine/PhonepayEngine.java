/*
 * Sends a phone-bill charge request on a background thread and reports the result to a listener.
 * phonePayment builds and executes an AsyncTask, so it should be called from the UI thread.
 * prePayment runs before the request and onPaymentResult after it, both on that thread. The
 * request carries a timestamp, an MD5 check string, the phone number, the amount and two product
 * identifiers.
 */
package com.lorrelix.traffic.engine;

import android.os.AsyncTask;

import com.lorrelix.traffic.utils.HttpUtils;
import com.lorrelix.traffic.utils.LogUtil;
import com.lorrelix.traffic.utils.Md5Util;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 话费充值
 */
public class PhonepayEngine extends BaseEngine{
	
	
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	/**
	 * Built from BASE_URL once, when this class loads.
	 */
	private static final String PHONE_PAYMENT_URL = BASE_URL+"MobileBuy2";
	private static final String TAG = "PaymentEngine";
	
	
	/**
	 * 话费充值
	 * */
	public static void phonePayment(final String mobile, final int price,final String reqProId,final String autocom_id, final PaymentListener pListener){
		LogUtil.i(TAG, mobile+" : " + price);
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected void onPreExecute() {
				pListener.prePayment(mobile);
			}
			@Override
			protected Integer doInBackground(Void... args) {
				// The timestamp is seconds with at most two fraction digits, in the default
				// locale's number format. For example, 1234567.891 formats as 1,234,567.89 in an
				// English locale, grouping separators included.
				double dt = System.currentTimeMillis() / 1000d;
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMaximumFractionDigits(2);
				String t = nf.format(dt);
				
				//校验字符
				String ch = Md5Util.getMD5(mobile+price+t);
				//对应需要上传的数据
				Map<String, String> params = new HashMap<String, String>();
				// The check string sent here is the MD5 of the phone number, the integer price and
				// this exact timestamp text joined in that order.
				params.put("", t);
				params.put("mobile", mobile);
				params.put("price", String.valueOf(price));
				params.put("", ch);
				params.put("", reqProId);
				params.put("autoid", autocom_id);
				return message_pay(PHONE_PAYMENT_URL,params);
			}

			private Integer message_pay(String requestUrl,
					Map<String, String> params) {
				String json = HttpUtils.get(requestUrl, params);
				// The result starts as FAIL. Only a status field holding the string "1" makes it
				// SUCCESS. A null response, malformed JSON or a non-string status all throw, are
				// caught, and leave FAIL.
				int result = FAIL;
				try {
					JSONObject jo = new JSONObject(json);
					String status = (String) jo.get("status");
					if ("1".equals(status)) {
						LogUtil.i(TAG, "");
						result = SUCCESS;
					}else{
						LogUtil.i(TAG, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
			
			
			@Override
			protected void onPostExecute(Integer result) {
				// The phone number is passed back so one listener can tell concurrent charges
				// apart.
				pListener.onPaymentResult(mobile, result);
			}
		}.execute();
	}
	
	
	
	public interface PaymentListener {
		
		void prePayment(String phoneNum);

		void onPaymentResult(String phoneNum, int result);
	}
	
	
	

}
