package me.bratenor.sdk;

import android.util.Log;

/**
 * Event log of the app services. No analytics service is named by the app, so each event is
 * written to the Android log under the tag "ServiceAgent".
 */
public class ServiceAgent {

	public static final String TAG = "ServiceAgent";
	private static final ServiceAgent instance = new ServiceAgent();

	public static ServiceAgent getInstance() {
		return instance;
	}

	public void logEvent(String category, String action, String label) {
		Log.i(TAG, category + " " + action + " " + label);
	}
}
