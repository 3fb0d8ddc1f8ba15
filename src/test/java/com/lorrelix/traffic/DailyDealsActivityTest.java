/*
 * Robolectric tests for the deals screen, run against StubServer's coupon data. startDeals opens
 * DailyDealsActivity with the argu extra and waits until its loading view hides. The tests then
 * read the page views through reflection and drive the buy dialog, which checks the phone,
 * remembers it and sends the price in fen. They also cover the failure state, pages reaching the
 * pager only on the UI thread, the one-time guide, and the Tenpay call.
 */
package com.lorrelix.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrelix.traffic.db.BusinessesDao;
import com.lorrelix.traffic.domain.Businesses;
import com.lorrelix.traffic.engine.TenpayEngine;
import com.lorrelix.traffic.utils.SharedPrefUtil;
import com.lorrelix.traffic.variable.BaseVariable;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

public class DailyDealsActivityTest extends AppCase {

	private DailyDealsActivity startDeals(int argu) throws Exception {
		Intent intent = new Intent(app, DailyDealsActivity.class).putExtra("argu", argu);
		DailyDealsActivity deals = start(DailyDealsActivity.class, intent).get();
		// waitFor keeps idling the main looper, so results posted back to the UI thread are
		// delivered while it waits.
		waitFor(() -> !shown(deals.findViewById(R.id.iv_load)));
		return deals;
	}

	private static List<View> pages(DailyDealsActivity deals) {
		// dailyViews is a private field of the activity, read by reflection and cast to the
		// caller's list type.
		return ReflectionHelpers.getField(deals, "dailyViews");
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void normalDealsReplaceStoredOnesAndShowOnePageEach() throws Exception {
		Businesses old = new Businesses();
		old.setAutocom_name("旧商家");
		// A business saved before the start must be gone afterwards, since the store must then
		// hold exactly the two loaded ones.
		new BusinessesDao(app).save(old);
		DailyDealsActivity deals = startDeals(BaseVariable.NORMAL_YOUHUI);

		List<View> pages = pages(deals);
		assertEquals(2, pages.size());
		assertFalse(shown(deals.findViewById(R.id.rl_loading)));
		View first = pages.get(0);
		assertEquals("顺通洗车", text(first, R.id.tv_name));
		assertEquals("精洗一次", text(first, R.id.tv_price_description));
		assertTrue(shown(first.findViewById(R.id.rl_price)));
		assertEquals("19.9", text(first, R.id.tv_price_now));
		assertEquals("东风路18号", text(first, R.id.tv_address));
		assertEquals("0371-66001234", text(first, R.id.tv_phone).trim());
		assertEquals("13900139000", text(first, R.id.tv_phone2));
		assertTrue(shown(first.findViewById(R.id.btn_call2)));
		assertEquals("十年老店，手工精洗。", text(first, R.id.tv_introduce));
		assertFalse(shown(pages.get(1).findViewById(R.id.btn_call2)));

		List<Businesses> stored = new BusinessesDao(app).getAll();
		assertEquals(2, stored.size());
		// Stored order matches page order, with the first page's business at index 0.
		assertEquals("顺通洗车", stored.get(0).getAutocom_name());

		ImageView picture = (ImageView) first.findViewById(R.id.iv_business);
		// The picture arrives separately from the text, so the test waits again for its drawable.
		waitFor(() -> picture.getDrawable() != null);
	}

	@Test
	public void freeDealsHaveNoPriceRow() throws Exception {
		DailyDealsActivity deals = startDeals(BaseVariable.FREE_YOUHUI);
		// lastQuery maps a request path to its query string, so this checks the coupon type sent
		// to /coupon_list.
		assertTrue(StubServer.lastQuery.get("/coupon_list").contains("coupon_type=" + BaseVariable.FREE_YOUHUI));
		assertEquals(1, pages(deals).size());
		assertEquals("畅行轮胎", text(pages(deals).get(0), R.id.tv_name));
		assertFalse(shown(pages(deals).get(0).findViewById(R.id.rl_price)));
	}

	@Test
	public void failureShowsEmptyState() throws Exception {
		// With StubServer.failing set, the screen must keep the loading area up, show the empty
		// text and build no pages.
		StubServer.failing = true;
		DailyDealsActivity deals = startDeals(BaseVariable.NORMAL_YOUHUI);
		assertTrue(shown(deals.findViewById(R.id.rl_loading)));
		assertTrue(shown(deals.findViewById(R.id.tv_empty)));
		assertTrue(pages(deals).isEmpty());
	}

	@Test
	public void pagerCountChangesOnlyWhenTheLoadIsHandedOnTheUiThread() throws Exception {
		// gate holds the serial AsyncTask executor; loaded marks when everything queued before it
		// has run.
		CountDownLatch gate = new CountDownLatch(1), loaded = new CountDownLatch(1);
		// This blocker is queued first, so the activity's load task lines up behind it and cannot
		// start until gate opens.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
			}
		});
		Intent intent = new Intent(app, DailyDealsActivity.class).putExtra("argu", BaseVariable.NORMAL_YOUHUI);
		DailyDealsActivity deals = start(DailyDealsActivity.class, intent).get();
		// Queued after the load, so loaded counts down only after the load's doInBackground has
		// finished.
		AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
		gate.countDown();
		// the load's background work is done and its onPostExecute still waits on the main looper
		assertTrue(loaded.await(10, TimeUnit.SECONDS));
		ViewPager pager = (ViewPager) deals.findViewById(R.id.daily_view_pager);
		// The background work is done but the main looper has not been idled, so the pager must
		// still be empty; it reaches 2 pages only once waitFor runs the posted result.
		assertEquals(0, pager.getAdapter().getCount());
		waitFor(() -> pager.getAdapter().getCount() == 2);
	}

	@Test
	public void guideShowsOnceAndHidesOnTouch() throws Exception {
		View guide = startDeals(BaseVariable.NORMAL_YOUHUI).findViewById(R.id.guide_business);
		assertTrue(shown(guide));
		// obtain(downTime 0, eventTime now, ACTION_DOWN, x 1, y 1, metaState 0) builds a single
		// press on the guide.
		guide.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(shown(guide));
		// A second start in the same test must not show the guide, so its dismissal outlives the
		// activity.
		assertFalse(shown(startDeals(BaseVariable.NORMAL_YOUHUI).findViewById(R.id.guide_business)));
	}

	/** Clicks the buy button of the given page and returns the payment dialog. */
	private static Dialog buy(DailyDealsActivity deals, int page) {
		pages(deals).get(page).findViewById(R.id.btn_buy).performClick();
		// getLatestDialog returns whichever dialog opened last, so this relies on the click
		// opening the payment dialog.
		return ShadowDialog.getLatestDialog();
	}

	private static void confirm(Dialog dialog, String phone) {
		((EditText) dialog.findViewById(R.id.phone_num)).setText(phone);
		dialog.findViewById(R.id.confirm_payment).performClick();
	}

	@Test
	public void buyChecksPhoneAndSendsPriceInFenUnpaidFails() throws Exception {
		// The SIM number's +86 prefix must be dropped when it fills the phone field.
		setSimNumber("+8613911112222");
		DailyDealsActivity deals = startDeals(BaseVariable.NORMAL_YOUHUI);
		Dialog dialog = buy(deals, 0);
		assertEquals("13911112222", ((EditText) dialog.findViewById(R.id.phone_num)).getText().toString());

		// A blank entry and a ten-digit number each add a toast and leave the dialog open; only a
		// valid number closes it.
		confirm(dialog, " ");
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(dialog.isShowing());
		confirm(dialog, "1391111222");
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(dialog.isShowing());

		confirm(dialog, "13800138000");
		assertFalse(dialog.isShowing());
		// The accepted number is saved under payment_phone, which prefills the next dialog, as
		// paidBuyShowsSuccessOfItsType shows.
		assertEquals("13800138000", SharedPrefUtil.getString(app, "payment_phone", ""));
		// StubServer answers unpaid unless paid is set, so this buy ends with the fail toast.
		waitFor(() -> ShadowToast.showedToast(app.getString(R.string.buy_fail)));
		String query = StubServer.lastQuery.get("/MobileBuy2");
		assertTrue(query, query.contains("mobile=13800138000"));
		// The first deal's price of 19.9 is sent as 1990, that is 19.9 × 100.
		assertTrue(query, query.contains("price=1990"));
		assertTrue(query, query.contains("autoid=201"));
		// Matching on =P201 checks a value without fixing its parameter's name.
		assertTrue(query, query.contains("=P201"));
	}

	@Test
	public void paidBuyShowsSuccessOfItsType() throws Exception {
		// paid makes buys succeed, and the saved phone must prefill the dialog.
		StubServer.paid = true;
		SharedPrefUtil.putString(app, "payment_phone", "13800138000");
		Dialog dialog = buy(startDeals(BaseVariable.NORMAL_YOUHUI), 1);
		assertEquals("13800138000", ((EditText) dialog.findViewById(R.id.phone_num)).getText().toString());
		confirm(dialog, "13800138000");
		waitFor(() -> ShadowToast.showedToast(app.getString(R.string.buy_success)));
		// 12000 is the second deal's price in fen.
		assertTrue(StubServer.lastQuery.get("/MobileBuy2").contains("price=12000"));

		// A free deal bought the same way ends with its own success toast, fres_buy_success.
		confirm(buy(startDeals(BaseVariable.FREE_YOUHUI), 0), "13800138000");
		waitFor(() -> ShadowToast.showedToast(app.getString(R.string.fres_buy_success)));
	}

	@Test
	public void tenpayAsksTheBackendForATokenAndReportsTheCancelledInstall() throws Exception {
		DailyDealsActivity deals = startDeals(BaseVariable.NORMAL_YOUHUI);
		// mBusinesses is read by reflection to hand TenpayEngine a loaded business.
		List<Businesses> businesses = ReflectionHelpers.getField(deals, "mBusinesses");
		new TenpayEngine(deals, businesses.get(0)).pay();
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		// pay() must ask /Tenpay with total_fee=1 and show one toast.
		assertTrue(StubServer.lastQuery.get("/Tenpay").contains("total_fee=1"));
		assertEquals("用户取消了安装，可以在这里做一些想做的逻辑！", ShadowToast.getTextOfLatestToast());

		// With the server failing, pay() still shows exactly one more toast.
		StubServer.failing = true;
		new TenpayEngine(deals, businesses.get(0)).pay();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("", ShadowToast.getTextOfLatestToast());
	}
}
