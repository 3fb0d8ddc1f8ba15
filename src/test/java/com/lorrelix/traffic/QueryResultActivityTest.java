/*
 * Robolectric tests of the results screen, which pages stored cars as cards and each card's
 * violations as a second set of pages. Before each test, storeCars saves two cars, the second one
 * being the newer, and three violations. The tests then start the screen, often with StubServer
 * set to fail so that the stored violations are shown. They wait for the private carViews and
 * illegalViews lists, read by reflection, and check texts, totals, deletes, reloads and the guide
 * that shows once. Most waits check both a page count and a hidden loading view.
 */
package com.lorrelix.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorrelix.traffic.db.CarDao;
import com.lorrelix.traffic.db.IllegalDetailDao;
import com.lorrelix.traffic.domain.Car;
import com.lorrelix.traffic.domain.IllegalDetail;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

public class QueryResultActivityTest extends AppCase {

	private int older, newer;
	private IllegalDetailDao illegals;

	@Before
	public void storeCars() {
		// Ids come back from save as longs and are narrowed to int, the type the tests pass as car
		// ids.
		CarDao cars = new CarDao(app);
		older = (int) cars.save(new Car("A11111", 1, "13800000001"));
		newer = (int) cars.save(new Car("B22222", 2, "13800000002"));
		illegals = new IllegalDetailDao(app);
		// The newer car gets one readable violation and one whose money "abc" and score "x" cannot
		// be read as numbers. The tests expect its totals to count only the first (200 and 3) and
		// its second page to show 未知.
		illegals.save(violation("人民路", "200", "3"), newer);
		illegals.save(violation("文化路", "abc", "x"), newer);
		// The older car gets one violation of 50 with score 0, the base for the refresh totals of
		// 80 and 2 later on.
		illegals.save(violation("中原路", "50", "0"), older);
	}

	private static IllegalDetail violation(String address, String money, String score) {
		IllegalDetail detail = new IllegalDetail();
		// The time is padded with spaces, and the first test expects it to be shown trimmed.
		detail.time = " 2026-10-01 08:00 ";
		detail.address = address;
		detail.detail = "闯红灯";
		detail.money = money;
		detail.score = score;
		return detail;
	}

	private QueryResultActivity startResults() {
		return start(QueryResultActivity.class, new Intent(app, QueryResultActivity.class)).get();
	}

	/**
	 * Reads a private list of the activity by reflection, so the field name passed in must match
	 * the activity's own field.
	 */
	private static List<View> views(QueryResultActivity results, String field) {
		return ReflectionHelpers.getField(results, field);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Waits until the violation pages are shown, count of them. */
	private static void waitForViolations(QueryResultActivity results, int count) throws Exception {
		// The wait ends only when the page count matches and the loading view is hidden as well,
		// so it ends after a load has finished and its pages are built.
		waitFor(() -> views(results, "illegalViews").size() == count
				&& !shown(results.findViewById(R.id.rl_loading)));
	}

	@Test
	public void showsCardsNewestFirstAndStoredViolationsWhenServerFails() throws Exception {
		StubServer.failing = true;
		QueryResultActivity results = startResults();
		// Two pages are expected, because the first card shown is the newer car, which has two
		// stored violations.
		waitForViolations(results, 2);

		List<View> cards = views(results, "carViews");
		assertEquals(2, cards.size());
		// Cards are expected newest first, so B22222, saved second, comes before A11111. Car type
		// 2 is expected to show the label 黑牌.
		assertEquals("B22222", text(cards.get(0), R.id.tv_car_num));
		assertEquals("黑牌", text(cards.get(0), R.id.tv_car_label));
		assertEquals("手机号：13800000002", text(cards.get(0), R.id.tv_phone_text));
		assertEquals("A11111", text(cards.get(1), R.id.tv_car_num));
		assertEquals("200", text(cards.get(0), R.id.tv_fk_total));
		assertEquals("3", text(cards.get(0), R.id.tv_kf_total));

		List<View> pages = views(results, "illegalViews");
		assertEquals("1", text(pages.get(0), R.id.tv_index));
		assertEquals("2026-10-01 08:00", text(pages.get(0), R.id.tv_time));
		assertEquals("人民路", text(pages.get(0), R.id.tv_address));
		assertEquals("闯红灯", text(pages.get(0), R.id.tv_content));
		assertEquals("200", text(pages.get(0), R.id.tv_money));
		assertEquals("3", text(pages.get(0), R.id.tv_koufen));
		assertEquals("2", text(pages.get(1), R.id.tv_index));
		// The unreadable money and score show 未知, and the score text is only checked to begin with
		// it.
		assertEquals("未知", text(pages.get(1), R.id.tv_money));
		assertTrue(text(pages.get(1), R.id.tv_koufen).startsWith("未知"));
	}

	@Test
	public void serverAnswerIsStoredAndNoViolationsShowEmpty() throws Exception {
		// With the server answering, the first card's violations come from the server's answer
		// instead of from storage.
		QueryResultActivity results = startResults();
		waitFor(() -> shown(results.findViewById(R.id.tv_empty)));
		settle();
		// The server's answer holds no violations and replaces the newer car's stored rows, and
		// the query reached the violation path. The older car keeps its one row.
		assertTrue(illegals.getByCarId(newer).isEmpty());
		assertTrue(StubServer.lastQuery.containsKey("/dzjc/servlet/q"));
		assertEquals(1, illegals.getByCarId(older).size());
	}

	/** Shows the stored violations, as when the server fails, and swipes to the second card. */
	private QueryResultActivity swipeToSecondCard() throws Exception {
		StubServer.failing = true;
		QueryResultActivity results = startResults();
		waitForViolations(results, 2);
		((ViewPager) results.findViewById(R.id.car_view_pager)).setCurrentItem(1);
		// After the swipe, the second card is the older car with its one stored violation, so the
		// wait is for exactly one page.
		waitForViolations(results, 1);
		return results;
	}

	@Test
	public void swipeLoadsThatCarAndRefreshReloadsIt() throws Exception {
		QueryResultActivity results = swipeToSecondCard();
		assertEquals("中原路", text(views(results, "illegalViews").get(0), R.id.tv_address));
		assertEquals("50", text(views(results, "carViews").get(1), R.id.tv_fk_total));

		// This adds a second stored violation for the older car. With the server still failing,
		// the refresh button reloads from storage, so the totals become 50 + 30 = 80 and 0 + 2 =
		// 2.
		illegals.save(violation("建设路", "30", "2"), older);
		click(results, R.id.right_img);
		waitForViolations(results, 2);
		assertEquals("80", text(views(results, "carViews").get(1), R.id.tv_fk_total));
		assertEquals("2", text(views(results, "carViews").get(1), R.id.tv_kf_total));

		// With every row of the older car deleted, a refresh is expected to show the empty view
		// and leave no pages.
		illegals.delete(older);
		click(results, R.id.right_img);
		waitFor(() -> shown(results.findViewById(R.id.tv_empty)));
		settle();
		assertTrue(views(results, "illegalViews").isEmpty());
	}

	@Test
	public void carAddedFromEntryReloadsOnTheFirstCard() throws Exception {
		QueryResultActivity results = swipeToSecondCard();
		// The car saved here is the newest, so after the reload it is expected on the first card,
		// ahead of the two earlier ones.
		int added = (int) new CarDao(app).save(new Car("C33333", 3, "13800000003"));
		illegals.save(violation("黄河路", "100", "1"), added);

		ViewPager pager = (ViewPager) results.findViewById(R.id.illegal_view_pager);
		// A reload sets a new adapter on the violation pager, so the wait compares against the
		// adapter held before the result arrives.
		Object shown = pager.getAdapter();
		// A result whose extra "result" is true is expected to make the screen reload its cards.
		// The request and result codes are 0 here.
		results.onActivityResult(0, 0, new Intent().putExtra("result", true));
		waitFor(() -> pager.getAdapter() != shown);
		assertEquals("黄河路", text(views(results, "illegalViews").get(0), R.id.tv_address));
		assertEquals("100", text(views(results, "carViews").get(0), R.id.tv_fk_total));
	}

	@Test
	public void longPressDeletesCarAndItsViolationsThenOpensEntry() throws Exception {
		StubServer.failing = true;
		QueryResultActivity results = startResults();
		waitForViolations(results, 2);
		View card = views(results, "carViews").get(0);
		View delete = card.findViewById(R.id.btn_delete);
		// The delete button stays hidden until a long press on its card.
		assertFalse(shown(delete));
		card.performLongClick();
		assertTrue(shown(delete));
		// Deleting the newer card is expected to remove its car row and its violations, leaving
		// the older card with its one page.
		delete.performClick();
		waitForViolations(results, 1);
		assertEquals(1, views(results, "carViews").size());
		settle();
		assertEquals(1, new CarDao(app).getAll().size());
		assertTrue(illegals.getByCarId(newer).isEmpty());

		View last = views(results, "carViews").get(0);
		// Deleting the last car is expected to close the screen and open the entry screen,
		// IllegalQueryActivity.
		last.performLongClick();
		last.findViewById(R.id.btn_delete).performClick();
		waitFor(results::isFinishing);
		settle();
		assertTrue(new CarDao(app).getAll().isEmpty());
		assertEquals(IllegalQueryActivity.class.getName(),
				shadowOf(results).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addOpensEntryAndListCloses() throws Exception {
		QueryResultActivity results = startResults();
		// The add button closes this screen and opens the entry screen, while the left title image
		// only closes it.
		click(results, R.id.btn_add);
		assertTrue(results.isFinishing());
		assertEquals(IllegalQueryActivity.class.getName(),
				shadowOf(results).getNextStartedActivity().getComponent().getClassName());
		QueryResultActivity again = startResults();
		click(again, R.id.left_img);
		assertTrue(again.isFinishing());
	}

	@Test
	public void guideShowsOnceAndHidesOnTouch() throws Exception {
		QueryResultActivity first = startResults();
		View guide = first.findViewById(R.id.guide_car);
		waitFor(() -> shown(guide));
		// A single ACTION_DOWN at (1, 1) is enough to hide the guide.
		guide.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(shown(guide));

		QueryResultActivity second = startResults();
		// The second start waits for both cards before checking, so the guide is not checked
		// before the screen is built. The guide is expected only on the first start.
		waitFor(() -> views(second, "carViews").size() == 2);
		assertFalse(shown(second.findViewById(R.id.guide_car)));
	}
}
