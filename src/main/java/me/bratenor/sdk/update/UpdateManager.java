/*
 * Checks at most once a day for a newer published app version and, if one exists, offers a dialog
 * that opens the app's store page. updateCheckOnceADay() saves the time and calls
 * communicationWithServer(), which reads the published version on a background thread into
 * updateVersion and then posts updateRunnable to the UI handler to run showDialog(). init() must
 * come first, because every later call uses the Activity and Handler it keeps in static fields.
 */
package me.bratenor.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import me.bratenor.sdk.R;
import me.bratenor.sdk.ServiceAgent;
import me.bratenor.sdk.manager.SDKManager;

public class UpdateManager {
	private static String UPDATE_CHECK_URL = "http://update-host.example/Telegram/publish/telegram-update.html";
	private static String PLAY_STORE = "https://play.google.com/store/apps/details?id=";
	private static volatile UpdateManager instance = null;
	
	private static Activity mContext;
	private static Handler mHandler;
	
	/**
	 * A one-shot task made in the constructor and posted after each fetch.
	 */
	private static Runnable updateRunnable;
	
	/**
	 * Volatile because the fetch thread writes it and the UI thread reads it; it stays 0 until a
	 * fetch parses a version.
	 */
	private volatile int updateVersion = 0;

	/** Last AlertDialog created by a call to showAlertDialog() */
	protected AlertDialog visibleDialog = null;
	
	private UpdateManager(Activity context, Handler handler) {
		mContext = context;
		mHandler = handler;
		// The identity check lets the task act only while it is still the current updateRunnable,
		// and the task clears that field after it runs.
		updateRunnable = new Runnable() {
			@Override
			public void run() {
				if (updateRunnable == this) {
					showDialog();
					updateRunnable = null;
				}
			}
		};
		
	}
	 
	/**
	 * Only the first call builds the instance; later calls return it and ignore their arguments.
	 */
	public static UpdateManager init(Activity context, Handler handler) {
		if (instance == null) {
			synchronized (UpdateManager.class) {
				instance = new UpdateManager(context, handler);	
			}
		}
		return instance;
	}

	public static UpdateManager getInstance() {
		return instance;
	}
	
	public void updateCheckOnceADay() {
		try {
			// A missing key reads as 0, so the first call always checks.
			long lastUpdateTime = mContext.getPreferences(Activity.MODE_PRIVATE).getLong("lastUpdateTime", 0);
			// The stored time, the fetch and the dialog check all wait for a full day since the
			// last check.
			if ((lastUpdateTime + DateUtils.DAY_IN_MILLIS) < System.currentTimeMillis()) {
				// Saving the time before the fetch means a failed fetch still uses up the day: a
				// check at time T blocks the next one until just after T + 86,400,000 ms.
				lastUpdateTime = System.currentTimeMillis();
				SharedPreferences.Editor editor = mContext.getPreferences(Activity.MODE_PRIVATE).edit();
				editor.putLong("lastUpdateTime", lastUpdateTime);
				editor.commit();
				communicationWithServer();
			}
		} catch (Exception e) {
			e.toString();
		}
	}
	
	public void cancelUIThread(){
		SDKManager.cancelRunOnUIThread(mHandler, updateRunnable);
 	}
	
	public void communicationWithServer() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// The cast relies on fetch() returning the connection's InputStream, and the
				// stream is closed when the block ends.
				try (InputStream is = (InputStream) fetch(UPDATE_CHECK_URL)) {

					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					byte[] data = new byte[1024];
					int nRead;

					while((nRead = is.read(data)) != -1) {
						buffer.write(data, 0, nRead);
					}
					
					buffer.flush();

					String tmp = new String(buffer.toByteArray());
					if (tmp.length() > 0) {
						// A response such as "v:42" yields 42 from the second field. Any exception
						// is caught, leaving updateVersion unchanged.
						String[] result = tmp.trim().split(":");
						if (result.length > 0) {
							instance.updateVersion = Integer.valueOf(result[1]);
							
						}
					}
					// The dialog check runs 1000 ms after the published version is read, however
					// long the fetch took.
					SDKManager.runOnUIThread(mHandler, updateRunnable, 1000);
				} catch (Exception ex) {
					// Any failure, including a network error, skips posting the dialog task for
					// this check.
					ex.toString();
				}
			}
		});
		
		thread.start();
	}
	
	public Object fetch(String address) throws IOException {
		URL url = new URL(address);
		return url.openConnection().getInputStream();
	}
	
	public void showDialog() {
		// The dialog shows only when the installed version is strictly lower, for example
		// installed 41 against published 42; an equal or higher version shows nothing.
		if (SDKManager.getAppVersion(mContext) < instance.updateVersion) {
			showUpdateDialog();
		}
	}
	
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mContext.getString(R.string.NewVersion));

		builder.setNegativeButton(mContext.getString(R.string.Later), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ServiceAgent.getInstance().logEvent("UpdateManager", "Update", "Later");
			}
		});
		builder.setPositiveButton(mContext.getString(R.string.Update), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				ServiceAgent.getInstance().logEvent("UpdateManager", "Update", "Now");
				// Opens the store listing for this app by appending its package name to
				// PLAY_STORE.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE + mContext.getPackageName()));
				mContext.startActivity(intent);
			}
		});

		showAlertDialog(builder);
	}
	
	public AlertDialog showAlertDialog(AlertDialog.Builder builder) {
		try {
			// The previous dialog is dismissed first, so only one is tracked.
			if (visibleDialog != null) {
				visibleDialog.dismiss();
				visibleDialog = null;
			}
		} catch (Exception e) {
			Log.e("tmessages", e.toString());
		}

		try {
			visibleDialog = builder.show();
			visibleDialog.setCanceledOnTouchOutside(true);
			visibleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Cleared before onDialogDismiss() so that call finds no dialog and does
					// nothing. A dismissal that arrives after a newer dialog was shown leaves
					// that one alone.
					if (visibleDialog == dialog) {
						visibleDialog = null;
						onDialogDismiss();
					}
				}
			});
			return visibleDialog;
		} catch (Exception e) {
			Log.e("tmessages", e.toString());
		}
		// Returns null when the builder could not show the dialog.
		return null;
	}
	
	public void onDialogDismiss() {
		try {
			if (visibleDialog != null && visibleDialog.isShowing()) {
				visibleDialog.dismiss();
				visibleDialog = null;
			}
		} catch (Exception e) {
			Log.e("tmessages", e.toString());
		}
	}
}
