package com.lorrelix.traffic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lorrelix.traffic.db.DbHelper;
import com.lorrelix.traffic.engine.BaseEngine;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * What the tests share: the stand-in server on 127.0.0.1 reset to its data, a fresh database
 * helper, and a wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	protected Context app;

	@Before
	public void resetServerAndDb() throws Exception {
		DbHelper.instance = null;
		StubServer.start(BaseEngine.BASE_URL);
		StubServer.paid = false;
		StubServer.failing = false;
		StubServer.data.clear();
		StubServer.views.clear();
		StubServer.lastQuery.clear();
		app = RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until done holds, while background threads work. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits until the AsyncTasks queued so far have run, so that the test may use the database. */
	protected static void settle() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitFor(() -> done.getCount() == 0);
	}

	protected static <T extends Activity> ActivityController<T> start(Class<T> clazz, Intent intent) {
		return Robolectric.buildActivity(clazz, intent).setup();
	}

	/** MainActivity as the launcher intent of the manifest starts it. */
	protected ActivityController<MainActivity> startMain() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(MainActivity.class, intent);
	}

	protected void setSimNumber(String number) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
