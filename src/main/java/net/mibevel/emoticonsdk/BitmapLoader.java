package net.mibevel.emoticonsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapLoader {

	/**
	 * Decodes a raw WebP resource to a bitmap of the given size; null when it can't be read.
	 */
	public static Bitmap loadWebPBitmap(Context context, int resId, int width, int height) {
		try (InputStream data = context.getResources().openRawResource(resId)) {
			Bitmap bitmap = BitmapFactory.decodeStream(data);
			return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (Exception e) {
			return null;
		}
	}
}
