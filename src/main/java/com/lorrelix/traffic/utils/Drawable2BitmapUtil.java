/*
 * Returns the Bitmap held by a BitmapDrawable, and any other Drawable type makes the cast throw
 * ClassCastException.
 */
package com.lorrelix.traffic.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class Drawable2BitmapUtil {

	public static Bitmap convertDrawable2BitmapSimple(Drawable drawable) {

		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}
}
