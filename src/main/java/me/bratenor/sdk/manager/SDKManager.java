/*
 * Static helpers that post and cancel a runnable on a given handler and read the app's installed
 * versionCode. Cancelling needs the same Runnable object that was posted, because removeCallbacks
 * matches by identity.
 */
package me.bratenor.sdk.manager;

import android.content.Context;
import android.os.Handler;

public class SDKManager {

	public static void runOnUIThread(Handler handler, Runnable runnable, long delayMs) {
		handler.postDelayed(runnable, delayMs);
	}

	public static void cancelRunOnUIThread(Handler handler, Runnable runnable) {
		handler.removeCallbacks(runnable);
	}

	/**
	 * The installed versionCode of this app; 0 when it can't be read.
	 */
	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
