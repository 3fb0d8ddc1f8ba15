/*
 * Robolectric tests for the purchase history screen, run on AppCase's fresh database. They seed
 * buys through BuyDao or leave it empty, start BuyHistoryActivity and read rows straight from the
 * list adapter. The checks cover row order, the icon that toggles a buy's stored status, and the
 * nine sample rows that fill an empty store.
 */
package com.lorrelix.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrelix.traffic.db.BuyDao;
import com.lorrelix.traffic.domain.Buy;

import java.util.List;

import org.junit.Test;

public class BuyHistoryActivityTest extends AppCase {

	private BuyHistoryActivity startHistory() {
		return start(BuyHistoryActivity.class, new Intent(app, BuyHistoryActivity.class)).get();
	}

	private static View row(BuyHistoryActivity history, int position) {
		ListView list = (ListView) history.findViewById(R.id.lv_buy_history);
		// getView with a null convertView inflates a new row, so no layout pass of the ListView is
		// needed.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void storedBuysNewestFirstAndIconTogglesUsed() {
		BuyDao dao = new BuyDao(app);
		for (String number : new String[] { "1001", "1002" }) {
			Buy buy = new Buy();
			buy.name = "洗车";
			buy.number = number;
			buy.time = "2026-12-01";
			dao.save(buy);
		}
		BuyHistoryActivity history = startHistory();
		assertEquals(2, ((ListView) history.findViewById(R.id.lv_buy_history)).getAdapter().getCount());
		View first = row(history, 0);
		// 1002 was saved last yet is row 0, so the list shows newest first.
		assertEquals("1002", ((TextView) first.findViewById(R.id.tv_number)).getText().toString());
		assertTrue(((TextView) first.findViewById(R.id.tv_info)).getText().toString().contains("2026-12-01"));

		View icon = first.findViewById(R.id.iv_use);
		assertEquals(R.drawable.right, shadowOf(icon.getBackground()).getCreatedFromResId());
		icon.performClick();
		assertEquals(R.drawable.used, shadowOf(icon.getBackground()).getCreatedFromResId());
		// getAll is also newest first, so index 0 is the clicked buy and index 1 stays unused.
		assertEquals(1, dao.getAll().get(0).status);
		assertEquals(0, dao.getAll().get(1).status);
		icon.performClick();
		assertEquals(0, dao.getAll().get(0).status);

		click(history, R.id.left_img);
		assertTrue(history.isFinishing());
	}

	@Test
	public void noBuysShowsSampleRows() {
		BuyHistoryActivity history = startHistory();
		assertEquals(9, ((ListView) history.findViewById(R.id.lv_buy_history)).getAdapter().getCount());
		List<Buy> buys = new BuyDao(app).getAll();
		assertEquals(9, buys.size());
		// The higher id comes first, the same newest-first order as the list.
		assertTrue(buys.get(0).id > buys.get(8).id);
	}
}
