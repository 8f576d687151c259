/*
 * Lets this app take its look from a separately installed theme app. The chosen theme's package
 * name is kept in a private preference, and the lookup methods load drawables, colors and resource
 * ids from that package's resources, falling back to null, -1 or a local resource when the package
 * or resource is missing. init must run first, since the static methods read the Context it
 * stores. isExistThemeApp, reached through isAliveThemeApplication, records the package in
 * currentPackageName, which gates the color, id and id-drawable lookups. Choosing or losing a
 * theme saves the new name and restarts the process through an alarm; dialogs go through one
 * shared, tracked dialog.
 */
package me.bratenor.sdk.theme;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.bratenor.sdk.R;
import me.bratenor.sdk.ServiceAgent;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class ThemeManager {

	public static final String TELEGRAM_THEME_BLACK = "me.bratenor.theme.black";
	public static final String TELEGRAM_THEME_WHITE = "me.bratenor.theme.white";
	public static final String TELEGRAM_THEME_STORE_DOODLE = "com.brainpub.doodledoodle";

	public static final String PREF_MAIN = "mainconfig";

	public static final String PREF_TELEGRAM = "telegram_theme";
	public static final String PREF_THEME_PACKAGE_NAME = "theme_package_name";

	/**
	 * Set only by the constructor, so static methods called before init throw a
	 * NullPointerException on this null Context.
	 */
	private static Context mContext;
	/**
	 * Stays null until isExistThemeApp finds an installed package; while it is null, the color, id
	 * and id-drawable lookups return their fallback at once.
	 */
	public static String currentPackageName;

	private volatile static ThemeManager instance = null;

	/**
	 * Returns null until init has run.
	 */
	public static ThemeManager getInstance() {
		return instance;
	}

	public static ThemeManager init(Context context) {
		if (instance == null) {
			synchronized (ThemeManager.class) {
				instance = new ThemeManager(context);
			}
		}
		return instance;
	}

	private ThemeManager(Context context) {
		mContext = context;
	}

	/**
	 * Any lookup failure, including the empty name that means no theme, counts as not installed;
	 * on success the name is also stored in currentPackageName.
	 */
	private static boolean isExistThemeApp(String package_name) {
		boolean result = false;
		PackageManager pm = mContext.getPackageManager();

		try {
			pm.getApplicationInfo(package_name, PackageManager.GET_META_DATA);
			currentPackageName = package_name;
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public static void setThemePackageName(String value) {
		SharedPreferences sharedPref = mContext.getSharedPreferences(PREF_TELEGRAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(PREF_THEME_PACKAGE_NAME, value);
		// commit writes synchronously, so the new name is saved before a following restart calls
		// System.exit.
		editor.commit();
	}

	public static void uninstallThemeApplication(String package_name) {
		try {
			if(package_name != null)	{
				Intent intent = new Intent(Intent.ACTION_DELETE);
				intent.setData(Uri.parse("package:" + package_name));
				mContext.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the stored package is installed. An empty name (no theme chosen) just
	 * yields false, while a stored name whose app is gone is cleared and the app restarted.
	 */
	public static boolean isAliveThemeApplication(Class<?> cls) {
		boolean result = true;

		String package_name = getThemePackageName();

		ServiceAgent.getInstance().logEvent("Theme", "AlivePackage", package_name.equals("") ? "default" : package_name);

		if (!isExistThemeApp(package_name)) {
			if (!package_name.equals("")) {
				result = false;
				setThemePackageName("");
				// restartApplication ends in System.exit, so this branch never reaches the return
				// below.
				restartApplication(cls);
			} else {
				result = false;
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Schedules cls to start 100 ms later through an RTC alarm, then ends the process, so the
	 * relaunch begins with fresh static state. FLAG_CANCEL_CURRENT with the fixed request code
	 * replaces any restart intent still pending from an earlier call.
	 */
	private static void restartApplication(Class<?> cls) {
		Intent mStartActivity = new Intent(mContext, cls);
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		System.exit(0);
	}

	public static String getThemePackageName() {
		SharedPreferences sharedPref = mContext.getSharedPreferences(PREF_TELEGRAM, Context.MODE_PRIVATE);
		// An empty string means no theme is chosen; callers compare against "" rather than null.
		String theme_package_name = sharedPref.getString(PREF_THEME_PACKAGE_NAME, "");

		return theme_package_name;
	}

	/**
	 * getIdentifier gives 0 for an unknown name, and getDrawable(0) then throws, as
	 * getResourcesForApplication does for an empty or uninstalled package; each such failure is
	 * swallowed and null returned.
	 */
	public static Drawable getRemoteResourceDrawable(String strDrawableName) {
		Drawable rd = null;

		try {
			String theme_package_name = ThemeManager.getThemePackageName();
			PackageManager pm = mContext.getPackageManager();
			Resources resources = pm.getResourcesForApplication(theme_package_name);
			int drawableId = resources.getIdentifier(strDrawableName, "drawable", theme_package_name);
			rd = resources.getDrawable(drawableId);
		} catch (Exception e2) {
		}

		return rd;
	}

	/**
	 * Same lookup as the overload above but for an explicit package, and without the
	 * currentPackageName gate.
	 */
	public static Drawable getRemoteResourceDrawable(String package_name, String strDrawableName) {
		Drawable rd = null;

		try {
			PackageManager pm = mContext.getPackageManager();
			Resources resources = pm.getResourcesForApplication(package_name);
			int drawableId = resources.getIdentifier(strDrawableName, "drawable", package_name);
			rd = resources.getDrawable(drawableId);
		} catch (Exception e2) {
		}

		return rd;
	}

	/**
	 * Returns -1 when no theme package has been confirmed, when the stored package is gone or when
	 * it lacks the named color.
	 */
	public static int getRemoteResourceColor(String strColorName) {
		int bColor = -1;
		if (currentPackageName == null) {
			return bColor;
		}

		try {
			String theme_package_name = ThemeManager.getThemePackageName();

			PackageManager pm = mContext.getPackageManager();
			Resources resources = pm.getResourcesForApplication(theme_package_name);
			int id = resources.getIdentifier(strColorName, "color", theme_package_name);
			bColor = resources.getColor(id);
		} catch (Exception e2) {
		}

		return bColor;
	}

	/**
	 * The id is looked up in the theme package's resources, not this app's, so it should come from
	 * that package, for example from getRemoteResource.
	 */
	public static Drawable getRemoteDrawableWithId(int id) {
		Drawable trd = null;
		if (currentPackageName == null) {
			return trd;
		}
		try {
			String theme_package_name = ThemeManager.getThemePackageName();

			PackageManager pm = mContext.getPackageManager();
			Resources resources = pm.getResourcesForApplication(theme_package_name);
			trd = resources.getDrawable(id);
		} catch (Exception e2) {
		}
		return trd;
	}

	/**
	 * Returns 0 when the theme lacks the name, and -1 when no theme is confirmed or the lookup
	 * throws; callers must treat both as absent.
	 */
	public static int getRemoteResource(String strDrawableName) {
		int id = -1;

		if (currentPackageName == null) {
			return id;
		}

		try {
			String theme_package_name = ThemeManager.getThemePackageName();
			PackageManager pm = mContext.getPackageManager();
			Resources resources = pm.getResourcesForApplication(theme_package_name);
			id = resources.getIdentifier(strDrawableName, "drawable", theme_package_name);
		} catch (Exception e2) {
		}
		return id;
	}

	/**
	 * A BitmapDrawable yields its own bitmap rather than a new one. Other drawables are drawn onto
	 * a new ARGB_8888 bitmap at their intrinsic size, with sizes of 0 or less clamped to 1, so a
	 * drawable reporting -1 for both becomes a 1x1 bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() <= 0 ? 1 : drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() <= 0 ? 1 : drawable
				.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Only six icon names are handled, all the same way: the theme's drawable if it has one,
	 * otherwise drawable_image decoded from this app's resources. Any other name returns null.
	 * Example: "ic_attach_video" with no such drawable in the theme gives the decoded local
	 * drawable_image.
	 */
	public static Bitmap getAttachRemoteBitmap(String strDrawableName, int drawable_image) {
		Bitmap bitmap = null;
		if ("ic_attach_photo".equals(strDrawableName)) {
			Drawable drawable = getRemoteResourceDrawable(ThemeManager.getThemePackageName(), strDrawableName);
			if (drawable != null) {
				bitmap = ThemeManager.drawableToBitmap(drawable);
			} else {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawable_image);
			}
		} else if ("ic_attach_gallery".equals(strDrawableName)) {
			Drawable drawable = getRemoteResourceDrawable(ThemeManager.getThemePackageName(), strDrawableName);
			if (drawable != null) {
				bitmap = ThemeManager.drawableToBitmap(drawable);
			} else {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawable_image);
			}
		} else if ("ic_attach_video".equals(strDrawableName)) {
			Drawable drawable = getRemoteResourceDrawable(ThemeManager.getThemePackageName(), strDrawableName);
			if (drawable != null) {
				bitmap = ThemeManager.drawableToBitmap(drawable);
			} else {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawable_image);
			}
		} else if ("ic_circle_smile".equals(strDrawableName)) {
			Drawable drawable = getRemoteResourceDrawable(ThemeManager.getThemePackageName(), strDrawableName);
			if (drawable != null) {
				bitmap = ThemeManager.drawableToBitmap(drawable);
			} else {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawable_image);
			}
		} else if ("ic_ab_doc".equals(strDrawableName)) {
			Drawable drawable = getRemoteResourceDrawable(ThemeManager.getThemePackageName(), strDrawableName);
			if (drawable != null) {
				bitmap = ThemeManager.drawableToBitmap(drawable);
			} else {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawable_image);
			}
		} else if ("ic_attach_location".equals(strDrawableName)) {
			Drawable drawable = getRemoteResourceDrawable(ThemeManager.getThemePackageName(), strDrawableName);
			if (drawable != null) {
				bitmap = ThemeManager.drawableToBitmap(drawable);
			} else {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawable_image);
			}
		}
		return bitmap;
	}

	public static Drawable getChatCellRemoteResource(String strDrawableName, int drawable_image) {
		// With no theme stored, the empty package name makes the lookup fail, so the local
		// drawable_image is used.
		Drawable drawable = getRemoteResourceDrawable(ThemeManager.getThemePackageName(), strDrawableName);
		if (drawable == null) {
			drawable = mContext.getResources().getDrawable(drawable_image);
		}
		return drawable;
	}

	/**
	 * Returns an empty list when no installed package qualifies; each entry is built by
	 * getThemeAppInfo.
	 */
	public static ArrayList<ThemeAppInfo> getInstalledApps() {
		ArrayList<ThemeAppInfo> res = new ArrayList<ThemeAppInfo>();
		PackageManager pm = mContext.getPackageManager();

		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo pk : packages) {
			// Only non-system apps holding the theme permission count as themes
			if ((pk.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				String permission = "org.telegramkr.theme.users";
				if (pm.checkPermission(permission, pk.packageName) == PackageManager.PERMISSION_GRANTED) {
					ThemeAppInfo app = getThemeAppInfo(pk, pm);
					res.add(app);
				}
			}
		}
		return res;
	}

	/**
	 * Fills the holder from the PackageInfo plus a second lookup that includes meta-data. A
	 * package without meta-data has a null bundle; the resulting exception is caught and logged,
	 * leaving themeName and themeAuthor null while the later fields are still filled.
	 */
	public static ThemeAppInfo getThemeAppInfo(PackageInfo pk, PackageManager pm) {
		ThemeAppInfo app = new ThemeAppInfo();
		app.applicationName = pk.applicationInfo.loadLabel(pm).toString();
		try {
			ApplicationInfo ai;

			ai = pm.getApplicationInfo(pk.packageName, PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			app.themeName = bundle.getString("org.telegramkr.theme.name");
			app.themeAuthor = bundle.getString("org.telegramkr.theme.author");
		} catch (Exception e) {
			Log.e("TelegramKr", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		}

		app.intro = "";
		app.expirationDate = "";
		app.packageName = pk.packageName;
		app.versionName = pk.versionName;
		app.targetSdkVersion = pk.applicationInfo.targetSdkVersion;
		// firstInstallTime and lastUpdateTime exist only after Froyo; on older devices they stay 0.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			app.firstInstallTime = pk.firstInstallTime;
			app.lastUpdateTime = pk.lastUpdateTime;
		}
		app.dataDir = pk.applicationInfo.dataDir;
		app.sourceDir = pk.applicationInfo.sourceDir;
		app.icon = pk.applicationInfo.loadIcon(pm);
		app.theme = pk.applicationInfo.theme;

		return app;
	}

	/**
	 * Tracks the one dialog last shown through showAlertDialog so the next call can dismiss it
	 * first.
	 */
	private static AlertDialog visibleDialog = null;

	/**
	 * Errors from dismissing the previous dialog are logged and ignored so that the new dialog is
	 * still shown.
	 */
	protected static void showAlertDialog(AlertDialog.Builder builder) {
		try {
			if (visibleDialog != null) {
				visibleDialog.dismiss();
				visibleDialog = null;
			}
		} catch (Exception e) {
			Log.e("bratenor", e.toString());
		}

		visibleDialog = builder.show();
		visibleDialog.setCanceledOnTouchOutside(true);
		// Clearing the reference on dismiss keeps a closed dialog from being dismissed again by
		// the next call; a dismissal that arrives after a newer dialog was shown leaves it tracked.
		visibleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (visibleDialog == dialog) {
					visibleDialog = null;
				}
				onDialogDismiss();
			}
		});
	}

	protected static void onDialogDismiss() {
	}

	/**
	 * theme_package is parsed as a URI for ACTION_VIEW, so it must be a full link rather than a
	 * bare package name; any result returns to the activity under request code 99.
	 */
	public static void searchOnMarket(final Activity context, String dialog_title, String dialog_msg, final String theme_package) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(dialog_title);
		builder.setMessage(dialog_msg);
		builder.setPositiveButton(context.getString(R.string.OK),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(theme_package));
					context.startActivityForResult(intent, 99);
				}
			});
		builder.setNegativeButton(context.getString(R.string.Cancel), null);

		showAlertDialog(builder);
	}

	/**
	 * OK saves apply_theme_package with commit and then restarts into cls through restartApp;
	 * Cancel only closes the dialog.
	 */
	public static void applyThemePackage(final Activity context, final Class<?> cls, String dialog_title, String dialog_msg, final String apply_theme_package) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(dialog_title);
		builder.setMessage(dialog_msg);
		builder.setPositiveButton(context.getString(R.string.OK),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					setThemePackageName(apply_theme_package);
					restartApp(cls);
					context.finish();
				}
			});
		builder.setNegativeButton(context.getString(R.string.Cancel), null);

		showAlertDialog(builder);
	}

	/**
	 * Public counterpart of restartApplication with the same request code, so a call here also
	 * replaces an alarm scheduled there.
	 */
	public static void restartApp(Class<?> cls) {
		Intent mStartActivity = new Intent(mContext, cls);
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		System.exit(0);
	}

	/**
	 * Unlike isExistThemeApp, this check leaves currentPackageName untouched.
	 */
	public static boolean isExistApp(String package_name) {
		boolean result = false;
		PackageManager pm = mContext.getPackageManager();

		try {
			pm.getApplicationInfo(package_name, PackageManager.GET_META_DATA);
			result = true;
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = mContext.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Exact match with the stored name, so passing "" returns true exactly when no theme is
	 * chosen.
	 */
	public static boolean isEnableTheme(String packageName) {
		String themePackageName = ThemeManager.getThemePackageName();
		if(themePackageName.equals(packageName)) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the int "theme" from the main preferences, separate from the theme package preference.
	 * A missing key and stored values 0 through 8 give the default color; any other int, negatives
	 * included, is returned as stored. Example: a stored 3 returns the default, a stored 9 returns
	 * 9.
	 */
	public static int getThemeColor() {
		SharedPreferences preferences = mContext.getSharedPreferences(PREF_MAIN, Context.MODE_PRIVATE);
		int themeColor = preferences.getInt("theme", 0xFF54759E);
		if (themeColor >= 0 && themeColor < 9) {
			themeColor = 0xFF54759E;
		}

		return themeColor;
	}
}
