/*
 * Runs the app's start as a test with no assertions, so its outcome is the saved picture. NATIVE
 * graphics mode makes drawing produce real pixels rather than empty bitmaps.
 */
package com.lorrelix.traffic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lorrelix.traffic.engine.BaseEngine;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The host's part of a start: the stand-in servers, MainActivity from the launcher intent, its
 * background work, then a picture of the screen in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		StubServer.start(BaseEngine.BASE_URL);
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity class is taken from the launcher intent's component by reflection, so
		// whichever activity the manifest names is started.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		ImageView ad = (ImageView) activity.findViewById(R.id.temp_advertisement);
		// Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 s in all, ending
		// early once the ad has a drawable; running out is not a failure.
		for (int i = 0; i < 500 && ad.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more second of simulated time lets posted UI work and delayed callbacks finish
		// before drawing.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, whose target folder must exist.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
