// Billing stand-in for the payment service's client. No payment service is installed here: an
// install installs nothing and reports itself cancelled, and a payment always answers unpaid.
package com.tenpay.android.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import java.util.Map;

public class TenpayServiceHelper {

	public TenpayServiceHelper(Context context) {
	}

	public void setLogEnabled(boolean enabled) {
	}

	public boolean isTenpayServiceInstalled(int version) {
		return false;
	}

	public void installTenpayService(DialogInterface.OnCancelListener listener, String path) {
		listener.onCancel(null);
	}

	public void pay(Map<String, String> payInfo, Handler handler, int what) {
		handler.obtainMessage(what, "{\"statusCode\":\"-1\",\"info\":\"unpaid\",\"result\":\"\"}").sendToTarget();
	}
}
