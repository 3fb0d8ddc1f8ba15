/*
 * Unit and Robolectric tests of the app's small rules: phone-number checks, the MD5 and query
 * encoding of requests, parsing of coupon and version answers, the violation loader's fallback to
 * storage, DAO ordering and deletes, dialogs, and the image loader's caches. The network tests run
 * against StubServer. Its failing flag makes every request return 500, its data map replaces a
 * served file, and lastQuery shows what a request sent. The two loaders are started with execute()
 * and report through listeners, so the helpers wait for postLoad before returning.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import com.lorrelix.traffic.db.BusinessesDao;
import com.lorrelix.traffic.db.CarDao;
import com.lorrelix.traffic.db.IllegalDetailDao;
import com.lorrelix.traffic.domain.Businesses;
import com.lorrelix.traffic.domain.Car;
import com.lorrelix.traffic.domain.IllegalDetail;
import com.lorrelix.traffic.domain.IllegalInfo;
import com.lorrelix.traffic.domain.Version;
import com.lorrelix.traffic.engine.BaseEngine;
import com.lorrelix.traffic.engine.LoadIllegalInfo;
import com.lorrelix.traffic.engine.LoadImage;
import com.lorrelix.traffic.engine.QueryEngine;
import com.lorrelix.traffic.engine.VersionEngine;
import com.lorrelix.traffic.utils.CommonUtil;
import com.lorrelix.traffic.utils.DialogUtil;
import com.lorrelix.traffic.utils.HttpUtils;
import com.lorrelix.traffic.utils.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

public class RulesTest extends AppCase {

	@Test
	public void phoneNumbersAreElevenDigitsStartingWithOne() {
		// A phone number is expected to be exactly eleven digits with a leading 1. Ten or twelve
		// digits, a leading 2, a letter or a +86 prefix all fail.
		assertTrue(CommonUtil.isPhoneNum("13800138000"));
		assertFalse(CommonUtil.isPhoneNum("1380013800"));
		assertFalse(CommonUtil.isPhoneNum("138001380001"));
		assertFalse(CommonUtil.isPhoneNum("23800138000"));
		assertFalse(CommonUtil.isPhoneNum("1380013800a"));
		assertFalse(CommonUtil.isPhoneNum("+8613800138000"));
	}

	@Test
	public void requestsCarryMd5AndEncodedQuery() {
		// This is the MD5 of "abc" as lowercase hex, and the String and byte[] overloads must
		// agree.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.getMD5("abc"));
		assertEquals(Md5Util.getMD5("abc"), Md5Util.getMD5("abc".getBytes()));

		// The query sends "=" followed by the upper-case MD5 of number, type and phone joined with
		// no separator, here "A1" + "2" + "13800138000". lastQuery holds the raw query, so the key
		// before "=" is empty.
		IllegalInfo info = QueryEngine.getIllegalInfo("A1", 2, "13800138000");
		assertEquals("=" + Md5Util.getMD5("A1213800138000").toUpperCase(), StubServer.lastQuery.get("/dzjc/servlet/q"));
		// The stub's violation answer yields no details.
		assertTrue(info.details.isEmpty());

		assertNotNull(HttpUtils.get(BaseEngine.BASE_URL + "version", Collections.singletonMap("q", "a b&中")));
		// Encoding turns the space into +, & into %26 and 中 into its UTF-8 bytes %E4%B8%AD.
		assertEquals("q=a+b%26%E4%B8%AD", StubServer.lastQuery.get("/version"));
	}

	@Test
	public void couponsNeedStatusOneAndEveryField() {
		// coupons_1.json gives two businesses. Type 99 has no file, so the stub answers status 0
		// and the engine returns null.
		assertEquals(2, QueryEngine.getBusinesses(1).size());
		assertNull(QueryEngine.getBusinesses(99));
		// Replacing the file with an entry that lacks most fields makes the whole answer null, not
		// a shorter list.
		StubServer.data.put("coupons_1.json", "[{\"autocom_id\":\"1\",\"autocom_name\":\"x\"}]");
		assertNull(QueryEngine.getBusinesses(1));
		StubServer.failing = true;
		// With the server failing, the engine returns null.
		assertNull(QueryEngine.getBusinesses(2));
	}

	@Test
	public void versionIsReadFromItsTagsOrNull() {
		Version version = VersionEngine.getCurrentVersion();
		// The number, name and url come from their tags. The stub replaces {base} with its own
		// address, so the url equals BASE_URL plus the file path.
		assertEquals(2, version.number);
		assertEquals("traffic-2", version.name);
		assertEquals(BaseEngine.BASE_URL + "files/app.apk", version.url);
		// A number tag that is not an integer makes the whole version null.
		StubServer.data.put("version.xml", "<info><number>two</number></info>");
		assertNull(VersionEngine.getCurrentVersion());
		StubServer.failing = true;
		assertNull(VersionEngine.getCurrentVersion());
	}

	private List<IllegalDetail> load(Car car) throws Exception {
		AtomicReference<List<IllegalDetail>> loaded = new AtomicReference<List<IllegalDetail>>();
		// The loader runs with index 0 and both flags true, and the listener only records the
		// details it is handed.
		new LoadIllegalInfo(app, car, 0, true, true, new LoadIllegalInfo.LoadIllegalInfoListener() {
			public void preLoad() {
			}

			public void postLoad(Car c, int index, boolean refresh, boolean again, List<IllegalDetail> details) {
				loaded.set(details);
			}
		}).execute();
		// The helper waits for the listener, because the result arrives after execute() returns.
		waitFor(() -> loaded.get() != null);
		return loaded.get();
	}

	@Test
	public void loadIllegalInfoFallsBackToStoredOnlyWhenServerFails() throws Exception {
		Car car = new Car("A1", 1, "13800138000");
		car._id = (int) new CarDao(app).save(car);
		IllegalDetail stored = new IllegalDetail();
		stored.money = "100";
		new IllegalDetailDao(app).save(stored, car._id);

		StubServer.failing = true;
		// With the server failing, the loader falls back to the stored row of 100.
		assertEquals("100", load(car).get(0).money);
		StubServer.failing = false;
		// When the server answers, its empty answer replaces the stored rows: the result is empty
		// and the car's row is gone from storage.
		assertTrue(load(car).isEmpty());
		assertTrue(new IllegalDetailDao(app).getByCarId(car._id).isEmpty());
	}

	@Test
	public void daosOrderAndDeleteByTheirKeys() {
		CarDao cars = new CarDao(app);
		int first = (int) cars.save(new Car("A1", 1, "1"));
		int second = (int) cars.save(new Car("A2", 2, "2"));
		// getAll lists cars newest first, so A2, saved second, comes first.
		assertEquals("A2", cars.getAll().get(0).num);
		cars.delete(second);
		assertEquals(first, cars.getAll().get(0)._id);
		assertEquals(1, cars.getAll().size());

		IllegalDetailDao illegals = new IllegalDetailDao(app);
		IllegalDetail a = new IllegalDetail();
		a.address = "a";
		IllegalDetail b = new IllegalDetail();
		b.address = "b";
		// Details for one car come back in the order saved. delete takes a car id and removes only
		// that car's rows, leaving the copy of a saved under the second id.
		illegals.saveAll(java.util.Arrays.asList(a, b), first);
		illegals.save(a, second);
		assertEquals("a", illegals.getByCarId(first).get(0).address);
		assertEquals("b", illegals.getByCarId(first).get(1).address);
		illegals.delete(first);
		assertTrue(illegals.getByCarId(first).isEmpty());
		assertEquals(1, illegals.getByCarId(second).size());

		BusinessesDao businesses = new BusinessesDao(app);
		Businesses x = new Businesses();
		x.setAutocom_name("x");
		Businesses y = new Businesses();
		y.setAutocom_name("y");
		// Businesses come back in the order saved, and deleteAll leaves none.
		businesses.saveAll(java.util.Arrays.asList(x, y));
		assertEquals("x", businesses.getAll().get(0).getAutocom_name());
		businesses.deleteAll();
		assertTrue(businesses.getAll().isEmpty());
	}

	@Test
	public void dialDialogWithOneNumberHidesTheSecond() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With only one number, the first button shows it and the second is hidden.
		DialogUtil.showDialPhoneDialog(main, new String[] { "4008001234" });
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("4008001234", ((Button) dialog.findViewById(R.id.btn_num_1)).getText().toString());
		assertFalse(shown(dialog.findViewById(R.id.btn_num_2)));
	}

	@Test
	public void exitAndPaymentSelectDialogsRunWhenCalled() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DialogUtil.exitApp(main);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// This runs anything the click queued on the main looper before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// Exiting is expected to restart MainActivity with FLAG_ACTIVITY_CLEAR_TOP as its only
		// flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());

		List<Integer> chosen = new ArrayList<Integer>();
		// Each choice is handed to chosen::add and closes the dialog: the payment_msg row gives 1
		// and cancel gives 0.
		Dialog select = DialogUtil.createPaymentSelectDialog(main, chosen::add);
		select.findViewById(R.id.payment_msg).performClick();
		assertFalse(select.isShowing());
		select = DialogUtil.createPaymentSelectDialog(main, chosen::add);
		select.findViewById(R.id.cancel).performClick();
		assertFalse(select.isShowing());
		assertEquals(Arrays.asList(1, 0), chosen);
	}

	@Test
	public void loadImageKeepsThePictureOnDiskAndInMemory() throws Exception {
		String url = BaseEngine.BASE_URL + "files/ad_call.png";
		assertNotNull(loadImage(url));
		String dir = ReflectionHelpers.getStaticField(LoadImage.class, "cache_dir");
		// The disk copy is stored in the loader's static cache_dir and named by the MD5 of the
		// URL's bytes plus .png.
		assertTrue(new File(dir, Md5Util.getMD5(url.getBytes()) + ".png").isFile());
		StubServer.failing = true;
		// With the server failing, the second load still gets a picture, so it comes from a cache
		// rather than the network.
		assertNotNull(loadImage(url));
	}

	private Bitmap loadImage(String url) throws Exception {
		AtomicReference<Bitmap> loaded = new AtomicReference<Bitmap>();
		// A separate done flag lets the wait end even if postLoad is handed a null bitmap, which
		// waiting on the bitmap alone would not allow.
		boolean[] done = { false };
		new LoadImage(url, new ImageView(app), new LoadImage.LoadImageListener() {
			public void preLoad() {
			}

			public void postLoad(String u, ImageView iv, Bitmap bm) {
				loaded.set(bm);
				done[0] = true;
			}
		}).execute();
		waitFor(() -> done[0]);
		return loaded.get();
	}
}
