/*
 * Collects a car number, a car label choice and a phone number, checks them, stores them, and then
 * opens the query result screen. onCreate binds the views and prefills them from saved
 * preferences, falling back to the SIM line number for the phone. The label dialog keeps the
 * chosen index in mCurSelectLabel, which queryIllegalInfo later passes through saveInput into a
 * Car record along with the uppercased car number. The "result" extra decides whether submitting
 * hands a result back to the caller and closes, or starts the result screen on top.
 */
package com.lorrelix.traffic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lorrelix.traffic.db.CarDao;
import com.lorrelix.traffic.domain.Car;
import com.lorrelix.traffic.utils.CommonUtil;
import com.lorrelix.traffic.utils.SharedPrefUtil;
import com.lorrelix.traffic.utils.ToastUtil;

public class IllegalQueryActivity extends BaseActivity {

	private EditText edit_input_car_num, edit_input_phone_num;
	private ImageButton btn_submit;
	private Button btn_car_label;

	/**
	 * Zero-based index into the car_label array; it starts at the first entry and is stored as
	 * index plus one.
	 */
	private int mCurSelectLabel = 0;
	private CarDao mCarDao;
	/**
	 * When true, this screen was opened to feed a result back, so submitting returns to the caller
	 * instead of opening another result screen; onNewIntent keeps it current when the activity
	 * instance is reused.
	 */
	private boolean mResult = false;

	public static final String CAR_NUM = "car_num", CAR_LABEL = "car_label",
			PHONE_NUM = "phone_num";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRoot = addContentLayout(R.layout.activity_illegal_query);

		mResult = getIntent().getBooleanExtra("result", false);

		mCarDao = new CarDao(context);

		edit_input_car_num = (EditText) mRoot
				.findViewById(R.id.edit_input_car_num);
		edit_input_phone_num = (EditText) mRoot
				.findViewById(R.id.edit_input_phone_num);
		btn_submit = (ImageButton) mRoot.findViewById(R.id.btn_submit);
		btn_car_label = (Button) mRoot.findViewById(R.id.btn_car_label);

		btn_submit.setOnClickListener(this);
		btn_car_label.setOnClickListener(this);

		init();
	}

	private void init() {
		String carNum = SharedPrefUtil.getString(context, "last_input_car_num", "");
		edit_input_car_num.setText(carNum);
		String phoneNum = SharedPrefUtil.getString(context, "last_input_phone_num", "");
		// Only when no phone number was saved earlier does it ask the telephony service for the
		// SIM line number, which can come back empty.
		if (TextUtils.isEmpty(phoneNum)) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			phoneNum = tm.getLine1Number();
			// 检查手机号码是否是+86开头 如果是 去掉
			if (!TextUtils.isEmpty(phoneNum) && phoneNum.startsWith("+86")) {
				// For example, "+86" followed by 11 digits leaves just the 11 digits.
				phoneNum = phoneNum.substring(3);
			}
		}
		
		edit_input_phone_num.setText(phoneNum);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mResult = intent.getBooleanExtra("result", false);
	}

	@Override
	protected int getLeftImgResId() {
		return R.drawable.btn_back;
	}

	@Override
	protected boolean hasLeftImg() {
		return true;
	}

	@Override
	protected int getRightImgResId() {
		return 0;
	}

	@Override
	protected boolean hasRightImg() {
		return false;
	}

	@Override
	protected void onLeftImgClick(View v) {
		finish();
	}

	@Override
	protected void onRightImgClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_car_label:
			selectCarLabel();
			break;
		case R.id.btn_submit:
			queryIllegalInfo();
			break;
		default:
			break;

		}
	}

	private void queryIllegalInfo() {
		String carNum = edit_input_car_num.getText().toString();
		String phoneNum = edit_input_phone_num.getText().toString();
		if (TextUtils.isEmpty(carNum)) {
			ToastUtil.show(context, R.string.input_correct_car_num);
			// The car number is checked before the phone, so focus lands on the first bad field;
			// focusable is set first because requestFocus has no effect on a view that cannot take
			// focus.
			edit_input_car_num.setFocusable(true);
			edit_input_car_num.requestFocus();
		} else if (TextUtils.isEmpty(phoneNum) || !CommonUtil.isPhoneNum(phoneNum)) {
			ToastUtil.show(context, R.string.input_correct_phone_num);
			edit_input_phone_num.setFocusable(true);
			edit_input_phone_num.requestFocus();
		} else {
			// Uppercasing here means both the saved preference and the stored Car hold the
			// upper-case form, so the next prefill shows it that way.
			saveInput(carNum.toUpperCase(), phoneNum);
			// 跳转查询结果页面
			Intent intent = new Intent(context, QueryResultActivity.class);
			if (mResult) {
				intent.putExtra("result", true);
				// Result code 0 with the "result" extra goes back to whoever started this screen;
				// the intent's target class is not used on this path.
				setResult(0, intent);
				finish();
			} else {
				startActivity(intent);
			}
		}

	}

	private void saveInput(String carNum, String phoneNum) {
		SharedPrefUtil.putString(context, "last_input_car_num", carNum);
		SharedPrefUtil.putString(context, "last_input_phone_num", phoneNum);
		// Index plus one: picking the second label (which = 1) stores label 2.
		Car toDb = new Car(carNum, mCurSelectLabel + 1, phoneNum);
		mCarDao.save(toDb);
	}

	private void selectCarLabel() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setSingleChoiceItems(R.array.car_label, mCurSelectLabel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCurSelectLabel = which;
						// The button text comes from the same array the dialog lists, so it always
						// matches the checked item.
						String carLabel = context.getResources()
								.getStringArray(R.array.car_label)[which];
						btn_car_label.setText(carLabel);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
