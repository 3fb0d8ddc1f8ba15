/*
 * Robolectric tests for the main screen, run against StubServer. startWithAd waits until an ad
 * picture is shown and its view counted. clickAd sets a no-update version, picks an ad of one type
 * and clicks it. The tests cover the start tiles, the offline path, the kept picture when the ad
 * server fails, ad rotation on resume, call, download and link ads, the update offer and install,
 * tile navigation, and analytics logging.
 */
package com.lorrelix.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ImageView;

import com.lorrelix.traffic.app.TrafficApp;
import com.lorrelix.traffic.bean.AdBean;
import com.lorrelix.traffic.db.CarDao;
import com.lorrelix.traffic.domain.Car;
import com.lorrelix.traffic.utils.SharedPrefUtil;
import com.lorrelix.traffic.variable.BaseVariable;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class MainActivityTest extends AppCase {

	/**
	 * A version reply with number 1; tests that use it expect the no-update toast and no dialog.
	 */
	private static final String NO_UPDATE_VERSION = "<info><number>1</number><name>same</name></info>";

	private TrafficApp traffic() {
		return (TrafficApp) app;
	}

	/** Starts the main screen and waits until its ad is shown and counted. */
	private ActivityController<MainActivity> startWithAd() throws Exception {
		ActivityController<MainActivity> controller = startMain();
		ImageView ad = (ImageView) controller.get().findViewById(R.id.temp_advertisement);
		// Both are needed: the drawable shows the picture arrived, and views shows StubServer got
		// the view report.
		waitFor(() -> ad.getDrawable() != null && !StubServer.views.isEmpty());
		return controller;
	}

	private AdBean shownAd() {
		// getRan is the index of the ad currently shown in the app's ad list.
		return traffic().getListAdBeans().get(traffic().getRan());
	}

	@Test
	public void startShowsTilesAdAndUpdateCheck() throws Exception {
		// The device id is set before the start so that the view report can carry it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
		MainActivity main = startWithAd().get();

		assertTrue(shown(main.findViewById(R.id.title_bar)));
		assertTrue(shown(main.findViewById(R.id.illegal_query)));
		assertTrue(shown(main.findViewById(R.id.daily_offer)));
		assertTrue(shown(main.findViewById(R.id.free_daily_offer)));
		assertEquals(3, traffic().getListAdBeans().size());
		// The shown ad's picture URL is kept under image_url for later starts.
		assertEquals(shownAd().getAd_picture(), SharedPrefUtil.getString(main, "image_url", ""));
		assertEquals(Integer.valueOf(1), StubServer.views.get(String.valueOf(shownAd().getId())));
		assertTrue(StubServer.lastQuery.get("/api/update_views").contains("device_id=860001"));
		assertTrue(ShadowToast.showedToast("没有更新"));
		assertTrue(StubServer.lastQuery.containsKey("/version"));
	}

	@Test
	public void offlineShowsCheckNetworkAndSkipsVersionCheck() throws Exception {
		// A null active network makes CommonUtil.isNetConnected return false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		startMain();
		// Even offline the no-update toast appears, along with the check-network one, and /version
		// is never asked.
		waitFor(() -> ShadowToast.showedToast("没有更新"));
		assertTrue(ShadowToast.showedToast(app.getString(R.string.check_network)));
		assertFalse(StubServer.lastQuery.containsKey("/version"));
	}

	@Test
	public void failedAdServerShowsKeptPicture() throws Exception {
		StubServer.failing = true;
		// The kept URL points at a local file, so the picture can load while StubServer fails.
		SharedPrefUtil.putString(app, "image_url", new File("stubs/server/ad_web.png").toURI().toString());
		MainActivity main = startMain().get();
		ImageView ad = (ImageView) main.findViewById(R.id.temp_advertisement);
		waitFor(() -> ad.getDrawable() != null);
		// A failed list request leaves the ad list null.
		assertNull(traffic().getListAdBeans());
	}

	@Test
	public void resumeShowsNextAdAfterTheLastTheFirst() throws Exception {
		ActivityController<MainActivity> controller = startWithAd();
		StubServer.views.clear();
		// From index 2, the last of three ads, resume moves to 0 and then to 1.
		traffic().setRan(2);
		controller.pause().resume();
		assertEquals(0, traffic().getRan());
		controller.pause().resume();
		assertEquals(1, traffic().getRan());
		// views was cleared beforehand, so both view reports, keyed by ad id, must come from these
		// two resumes.
		waitFor(() -> StubServer.views.containsKey("11") && StubServer.views.containsKey("12"));
	}

	/** Shows the ad of the given type and clicks it. */
	private MainActivity clickAd(int type) throws Exception {
		// The default version data offers an update, whose dialog could otherwise become the
		// latest one instead of the ad's.
		StubServer.data.put("version.xml", NO_UPDATE_VERSION);
		MainActivity main = startWithAd().get();
		List<AdBean> ads = traffic().getListAdBeans();
		// The last ad of the given type wins; if none exists, the shown index stays.
		for (int i = 0; i < ads.size(); i++) {
			if (ads.get(i).getAd_type() == type) {
				traffic().setRan(i);
			}
		}
		click(main, R.id.temp_advertisement);
		return main;
	}

	@Test
	public void callAdDialsTheChosenNumber() throws Exception {
		// A type 4 ad opens a dialog with two numbers, and its second button starts ACTION_CALL on
		// that number.
		MainActivity main = clickAd(4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Button first = (Button) dialog.findViewById(R.id.btn_num_1);
		Button second = (Button) dialog.findViewById(R.id.btn_num_2);
		assertEquals("4008001234", first.getText().toString());
		assertEquals("13800138000", second.getText().toString());
		second.performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getDataString());
	}

	@Test
	public void downloadAdInstallsTheApk() throws Exception {
		MainActivity main = clickAd(5);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK is saved under the last segment of its URL, as AutoDownAndInstall names files.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "app.apk").isFile());
	}

	@Test
	public void otherAdOpensItsLink() throws Exception {
		// A type 1 ad starts ACTION_VIEW on its own link.
		MainActivity main = clickAd(1);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(shownAd().getAd_link(), view.getDataString());
	}

	@Test
	public void clickWithoutAdsDoesNothing() throws Exception {
		StubServer.failing = true;
		MainActivity main = startMain().get();
		// No picture will arrive, so the test waits for the ad list request instead.
		waitFor(() -> StubServer.lastQuery.containsKey("/api/get_list"));
		click(main, R.id.temp_advertisement);
		// Without an ad list, the click opens neither a dialog nor an activity.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void newerVersionOffersUpdateAndInstallsIt() throws Exception {
		MainActivity main = startMain().get();
		// The default version data is newer, so an update dialog appears; accepting it downloads
		// and installs.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The name comes from the download URL's last segment, as in AutoDownAndInstall.
		File apk = new File(Environment.getExternalStorageDirectory(), "traffic-2.apk");
		assertEquals(Uri.fromFile(apk), install.getData());
		assertTrue(apk.isFile());
	}

	@Test
	public void sameVersionOrNoAnswerOffersNoUpdate() throws Exception {
		StubServer.data.put("version.xml", NO_UPDATE_VERSION);
		startWithAd();
		waitFor(() -> ShadowToast.showedToast("没有更新"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the server failing, the version check gets no answer.
		StubServer.failing = true;
		startMain();
		waitFor(() -> StubServer.lastQuery.containsKey("/version"));
		// One more idle runs any result posted after the request, so the null check is not made
		// too early.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tilesOpenQueryOrResultsAndDeals() throws Exception {
		MainActivity main = startMain().get();
		click(main, R.id.illegal_query);
		assertEquals(IllegalQueryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Once a car is stored, the same tile opens the results screen.
		new CarDao(main).save(new Car("A12345", 1, "13800138000"));
		click(main, R.id.illegal_query);
		assertEquals(QueryResultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.daily_offer);
		assertEquals(BaseVariable.NORMAL_YOUHUI, shadowOf(main).getNextStartedActivity().getIntExtra("argu", -1));
		click(main, R.id.free_daily_offer);
		assertEquals(BaseVariable.FREE_YOUHUI, shadowOf(main).getNextStartedActivity().getIntExtra("argu", -1));
	}

	@Test
	public void everyScreenReportsToAnalytics() throws Exception {
		Class<?>[] screens = { MainActivity.class, IllegalQueryActivity.class, QueryResultActivity.class,
				DailyDealsActivity.class, BuyHistoryActivity.class };
		for (Class<?> screen : screens) {
			// Each screen starts with an empty intent and is paused, which must log onResume and
			// onPause with its simple name under the MobclickAgent tag.
			start(screen.asSubclass(android.app.Activity.class), new Intent()).pause();
			String name = screen.getSimpleName();
			assertTrue(name, hasLog("onResume " + name));
			assertTrue(name, hasLog("onPause " + name));
		}
		// One onError entry for MainActivity is also expected.
		assertTrue(hasLog("onError MainActivity"));
	}

	private static boolean hasLog(String msg) {
		// Only whole-message matches count.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}
}
