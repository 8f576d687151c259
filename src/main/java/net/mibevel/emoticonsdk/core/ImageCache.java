/*
 * Keeps decoded bitmaps in one process-wide LRU memory cache keyed by resource id. getInstance
 * builds the single instance on its first call and keeps that call's context to size the cache;
 * contexts passed later are ignored. Entries are measured in kilobytes, and a put happens only
 * when the id is absent.
 */
package net.mibevel.emoticonsdk.core;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class ImageCache {
	private LruCache<Integer, Bitmap> mMemoryCache;
	private static ImageCache instance = null;
	private static Context mContext;
	
	public static ImageCache getInstance(Context context) {
		if (instance != null) {
			return instance;
		}
		mContext = context;
		instance = new ImageCache();
		instance.initializeCache();
		return instance;
	}

	protected void initializeCache() {
		final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		final int memoryClass = am.getMemoryClass();
		final int kbClass = 1024 * memoryClass;
		// The budget in KB is an eighth of the memory class: a 64 MB class gives 65536 / 8 = 8192
		// KB.
		final int cacheSize = kbClass / 8;

		mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(Integer key, Bitmap bitmap) {
				// Integer division: an 80x80 ARGB_8888 bitmap is 25600 bytes and counts as 25 KB,
				// while one under 1024 bytes counts as 0.
				return getBitmapSize(bitmap) / 1024;
			}
		};
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public static int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		// Older platforms lack getByteCount, so size is the bytes per row times the row count.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public Bitmap getImage(Integer resId) {
		return mMemoryCache.get(resId);
	}

	public void cacheImage(Integer resId, Bitmap image) {
		// The first bitmap stored for an id wins; a later one for the same id is not kept.
		if (getImage(resId) == null) {
			mMemoryCache.put(resId, image);
		}
	}
}
