/*
 * Starts the purchase of an offer. It takes the price, product number and offer id from a
 * Businesses record, shows a payment confirmation dialog, and once the user confirms with a phone
 * number, hands the charge to PhonepayEngine. The outcome is shown as a toast whose text depends
 * on the pay mode passed in.
 */
package com.lorrelix.traffic.engine;

import android.app.Activity;
import android.content.Context;

import com.lorrelix.traffic.R;
import com.lorrelix.traffic.domain.Businesses;
import com.lorrelix.traffic.utils.DialogUtil;
import com.lorrelix.traffic.utils.ToastUtil;
import com.lorrelix.traffic.variable.BaseVariable;

public class PayEngine {
	
	private static final String TAG = "PayEngine";
	
	/**
	 * ctx must be an Activity, because msgPay casts it to one in order to show the dialog.
	 */
	public static void pay(Context ctx, Businesses bs, int payModel) {
		final String price = bs.getAutocom_price();
		String reqProId = bs.getAutocom_reqProId();
		String autocom_id = bs.getAutocom_id();
		// Null ids become empty strings and the others are trimmed. The price is passed on exactly
		// as stored.
		reqProId = reqProId == null ? "" : reqProId.trim();
		autocom_id = autocom_id == null ? "" : autocom_id.trim();
		msgPay(ctx, price, reqProId, autocom_id, payModel);
	}
	
	/**
	 * 话费支付
	 */
	private static void msgPay(final Context ctx, final String price,
			final String reqProId, final String autocom_id, final int payModel) {
		DialogUtil.createPaymentConfirmDialog((Activity)ctx,
				new DialogUtil.OnConfirmPaymentListener() {
					@Override
					public void onPayment(String phoneNum) {
						// The price becomes the smallest currency unit: 19.99 times 100 can land
						// just below 1999 in float arithmetic, and rounding gives 1999 rather than
						// 1998.
						float fp = Float.valueOf(price) * 100;
						int ip = Math.round(fp);
						//充值的金额，手机号码
						PhonepayEngine.phonePayment(phoneNum, ip, reqProId, autocom_id, new PhonepayEngine.PaymentListener() {

							@Override
							public void prePayment(String phoneNum) {}

							@Override
							public void onPaymentResult(String phoneNum,
									int result) {
								switch (result) {
								case PhonepayEngine.SUCCESS:
									// The normal offer mode gets the plain success message, and
									// every other mode gets the alternate one.
									if(payModel == BaseVariable.NORMAL_YOUHUI) {
										ToastUtil.show(ctx, R.string.buy_success);
									} else {
										ToastUtil.show(ctx, R.string.fres_buy_success);
									}
									break;
								case PhonepayEngine.FAIL:
									ToastUtil.show(ctx, R.string.buy_fail);
									break;

								// Codes other than SUCCESS and FAIL produce no toast.
								default:
									break;
								}
								
							}
						});
						
					}
		});
	}

}
