/*
 * Builds and shows the app's alert dialogs from static helpers. Each helper creates an
 * AlertDialog, wires its buttons, and returns the user's choice through a small callback interface
 * or by starting an activity or a phone call. The two payment dialogs work independently: one
 * reports a chosen method as 1 or 0. The other collects a phone number, prefilled from the value
 * saved under "payment_phone" or from the SIM's line number, then validates it, hands it to its
 * listener and saves it for next time. Every dialog is already showing when its helper returns.
 */
package com.lorrelix.traffic.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lorrelix.traffic.MainActivity;
import com.lorrelix.traffic.R;

public class DialogUtil {
    public interface OnPaymentSelectedListener {
        public void onSelected(int selection);
    }

    /**
     * 创建支付选择对话框
     *
     * @param act
     * @param listener 选择短信支付时回调 1，取消时回调 0
     */
    public static Dialog createPaymentSelectDialog(final Activity act, final OnPaymentSelectedListener listener) {
        // Declared final so both click listeners can dismiss this same instance after reporting
        // the choice.
        final AlertDialog dialog = new AlertDialog.Builder(act).create();

        // Inflated with a null parent because the view is installed into the dialog window below
        // instead of being attached to a parent here.
        View dialogContent = act.getLayoutInflater().inflate(R.layout.dialog_payment_select, null);
        Button btn_msg = (Button) dialogContent.findViewById(R.id.payment_msg);
        Button btn_cancel = (Button) dialogContent.findViewById(R.id.cancel);

        btn_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.onSelected(1);
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.onSelected(0);
                dialog.dismiss();

            }
        });

        // Cancelable means the back key closes the dialog without calling the listener, so callers
        // cannot count on receiving 0 for every close.
        dialog.setCancelable(true);
        dialog.show();
        // The custom layout is set on the window after show(), because an AlertDialog installs its
        // own layout when first shown and would replace content set earlier.
        dialog.getWindow().setContentView(dialogContent);
        // Returned already visible, so the caller can dismiss it or attach further listeners.
        return dialog;
    }

    /**
     * Receives the entered number only after it is non-blank and accepted by CommonUtil.isPhoneNum.
     */
    public interface OnConfirmPaymentListener {
        public void onPayment(String phoneNum);
    }

    /**
     * 创建手机号对话框
     *
     * @param act
     * @param listener
     */
    public static void createPaymentConfirmDialog(final Activity act, final OnConfirmPaymentListener listener) {
        View dialogContent = act.getLayoutInflater().inflate(R.layout.dialog_payment, null);
        final AlertDialog dialog = new AlertDialog.Builder(act).create();
        dialog.setView(dialogContent);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();

        // A fresh copy of the layout becomes the window content after show(), overriding the view
        // passed to setView, so the text field and buttons are looked up in this copy and not in
        // the first one.
        dialogContent = act.getLayoutInflater().inflate(R.layout.dialog_payment, null);
        window.setContentView(dialogContent);
        final EditText phone_num = (EditText) dialogContent.findViewById(R.id.phone_num);
        Button btn_confirm = (Button) dialogContent.findViewById(R.id.confirm_payment);
        Button btn_cancel = (Button) dialogContent.findViewById(R.id.cancel);

        // getLine1Number can return null, which is turned into an empty string so the default and
        // the startsWith check below never see null.
        TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        String userPhone = tm.getLine1Number();
        if (userPhone == null)
            userPhone = "";
        // A number saved by an earlier confirmation takes priority, and the SIM number is used
        // only as the fallback default.
        String paymentNum = SharedPrefUtil.getString(act, "payment_phone", userPhone);
        // Drops the country prefix so the field shows the local number: "+86" followed by eleven
        // digits leaves just the eleven digits, while numbers without that exact prefix are kept
        // unchanged.
        if (paymentNum.startsWith("+86"))
            paymentNum = paymentNum.substring(3);
        phone_num.setText(paymentNum);

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = phone_num.getText().toString();
                // Empty or whitespace-only input shows a toast and returns, leaving the dialog
                // open for another try.
                if (phone == null || "".equals(phone.trim())) {
                    ToastUtil.showShort(act, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd");
                    return;
                }
                // Numbers CommonUtil.isPhoneNum rejects also keep the dialog open.
                if (!CommonUtil.isPhoneNum(phone)) {
                    ToastUtil.showShort(act,
                            "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0237\ufffd\ufffd\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd");
                    return;
                }
                // Reached only after both checks pass. The listener runs before the number is
                // saved and the dialog is closed, so an exception thrown from it leaves the old
                // saved value in place and the dialog open.
                listener.onPayment(phone);
                // The untrimmed text is saved, so it becomes the prefill the next time this dialog
                // opens.
                SharedPrefUtil.putString(act, "payment_phone", phone);
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, and unlike the payment-selection dialog no
                // callback reports it.
                dialog.dismiss();
            }
        });
    }

    /**
     * 退出应用
     *
     * @param context
     */

    public static void exitApp(final Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        dialog.setTitle("\ufffd\ufffd\u02be")
                .setMessage("\ufffd\u01f7\ufffd\u04aa\ufffd\u02f3\ufffd\u04e6\ufffd\u00e3\ufffd")
                .setPositiveButton("\u0237\ufffd\ufffd", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above MainActivity when it is
                // already in the task, instead of stacking a new copy on top.
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }).setNegativeButton("\u0221\ufffd\ufffd",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button only closes the dialog and leaves the current
                        // activity untouched.
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }


    /**
     * 拨打电话对话框
     *
     * @param context
     * @param linksPhone 拨打的号码
     */
    public static void showDialPhoneDialog(final Context context, final String[] linksPhone) {
        // Inflated before the builder so the same view can be passed to setView and then searched
        // for the two buttons after show().
        View view = LayoutInflater.from(context).inflate(
                R.layout.dial_detail, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0335\u7ef0").setView(view);
        final Dialog phoneDialog = dialog.create();
        phoneDialog.setCanceledOnTouchOutside(true);
        phoneDialog.show();
        Button num_1 = (Button) view.findViewById(R.id.btn_num_1);
        Button num_2 = (Button) view.findViewById(R.id.btn_num_2);
        // One number hides the second button and two numbers fill both buttons. Any other length
        // leaves the buttons with their layout text, and a click still indexes linksPhone, which
        // throws for an empty array.
        if (linksPhone.length == 1) {
            num_2.setVisibility(View.GONE);
            num_1.setText(linksPhone[0]);
        } else if (linksPhone.length == 2) {
            num_2.setVisibility(View.VISIBLE);
            num_1.setText(linksPhone[0]);
            num_2.setText(linksPhone[1]);
        }
        num_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer, which needs
                // the CALL_PHONE permission, and the dialog is cancelled once the call intent is
                // started.
                Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + linksPhone[0]));
                context.startActivity(myIntentDial);
                phoneDialog.cancel();

            }
        });

        // Only clickable when two numbers were given, since the button is hidden when there is
        // one.
        num_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + linksPhone[1]));
                context.startActivity(myIntentDial);
                phoneDialog.cancel();

            }
        });

    }

    /**
     * Implemented by the caller to perform the download; showDownloadDialog calls it only from the
     * positive button.
     */
    public interface Down2Install {
        public void download();
    }

    /**
     * 下载apk文件对话框
     */
    public static void showDownloadDialog(Context context, final Down2Install down2Install) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("\ufffd\ufffd\ufffd\ufffdAPK")
                .setPositiveButton("\u0237\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download starts before the dialog closes and runs on the thread that
                        // delivers the click, so a long task inside download() holds up the UI.
                        down2Install.download();
                        dialog.cancel();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("\ufffd\u0772\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 取消下载
                        dialog.cancel();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
