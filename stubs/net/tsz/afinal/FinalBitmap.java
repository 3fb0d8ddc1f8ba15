// Small working replacement for the image loader: it loads the picture at a URL off the main
// thread, scales it to the given size and sets it on the view on the main thread. It keeps no
// disk cache.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class FinalBitmap {

	public static FinalBitmap create(Context context, String diskCachePath) {
		return new FinalBitmap();
	}

	public void display(final ImageView imageView, final String url, final int width, final int height) {
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					if (bitmap == null) {
						return;
					}
					final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(scaled);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
