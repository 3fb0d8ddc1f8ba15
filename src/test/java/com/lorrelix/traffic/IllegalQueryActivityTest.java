/*
 * Robolectric tests for the car entry screen opened from the illegal-query tile. enter fills the
 * plate and phone fields and presses submit. Valid input stores a Car through CarDao, remembers
 * the phone and opens QueryResultActivity; an empty plate or a bad phone only shows a toast. The
 * phone field prefers the last entered number over the SIM's.
 */
package com.lorrelix.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.lorrelix.traffic.db.CarDao;
import com.lorrelix.traffic.domain.Car;
import com.lorrelix.traffic.utils.SharedPrefUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class IllegalQueryActivityTest extends AppCase {

	private IllegalQueryActivity startEntry() {
		return start(IllegalQueryActivity.class, new Intent(app, IllegalQueryActivity.class)).get();
	}

	private static void enter(IllegalQueryActivity entry, String carNum, String phone) {
		((EditText) entry.findViewById(R.id.edit_input_car_num)).setText(carNum);
		((EditText) entry.findViewById(R.id.edit_input_phone_num)).setText(phone);
		click(entry, R.id.btn_submit);
	}

	@Test
	public void goodInputStoresCarAndOpensResults() {
		setSimNumber("+8613900001111");
		IllegalQueryActivity entry = startEntry();
		// The SIM number loses its +86 prefix when filled in.
		assertEquals("13900001111", ((EditText) entry.findViewById(R.id.edit_input_phone_num)).getText().toString());

		click(entry, R.id.btn_car_label);
		AlertDialog labels = ShadowAlertDialog.getLatestAlertDialog();
		// The third label in the list is chosen, and the button shows its text.
		shadowOf(labels).clickOnItem(2);
		assertEquals("黄牌", ((Button) entry.findViewById(R.id.btn_car_label)).getText().toString());

		enter(entry, "豫a12345", "13800138000");
		List<Car> cars = new CarDao(app).getAll();
		assertEquals(1, cars.size());
		// The lowercase a is stored uppercase.
		assertEquals("豫A12345", cars.get(0).num);
		// List position 2 is stored as label 3, so labels are numbered from 1.
		assertEquals(3, cars.get(0).label);
		assertEquals("13800138000", cars.get(0).phone);
		assertEquals("13800138000", SharedPrefUtil.getString(app, "last_input_phone_num", ""));
		assertEquals(QueryResultActivity.class.getName(),
				shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lastPhoneIsFilledInBeforeTheSims() {
		setSimNumber("+8613900001111");
		SharedPrefUtil.putString(app, "last_input_phone_num", "13700002222");
		IllegalQueryActivity entry = startEntry();
		assertEquals("13700002222", ((EditText) entry.findViewById(R.id.edit_input_phone_num)).getText().toString());
		// With nothing chosen, the button shows the default label.
		assertEquals("蓝牌", ((Button) entry.findViewById(R.id.btn_car_label)).getText().toString());
	}

	@Test
	public void emptyCarOrBadPhoneIsRefused() {
		IllegalQueryActivity entry = startEntry();
		enter(entry, "", "13800138000");
		assertEquals(app.getString(R.string.input_correct_car_num), ShadowToast.getTextOfLatestToast());
		// Once the plate is filled in, an empty phone fails with the phone message.
		enter(entry, "A12345", "");
		assertEquals(app.getString(R.string.input_correct_phone_num), ShadowToast.getTextOfLatestToast());
		// reset clears the toast history, so the next check cannot pass on the previous identical
		// toast.
		ShadowToast.reset();
		enter(entry, "A12345", "2380013800");
		assertEquals(app.getString(R.string.input_correct_phone_num), ShadowToast.getTextOfLatestToast());
		// After all three refusals nothing is stored and no screen was started.
		assertTrue(new CarDao(app).getAll().isEmpty());
		assertEquals(null, shadowOf(entry).getNextStartedActivity());
	}
}
