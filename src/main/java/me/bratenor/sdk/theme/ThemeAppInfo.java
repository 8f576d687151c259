package me.bratenor.sdk.theme;

import android.graphics.drawable.Drawable;

/**
 * Holder filled by ThemeManager.getThemeAppInfo; intro and expirationDate are set to empty there.
 */
public class ThemeAppInfo {
	public String applicationName;
	public String themeName;
	public String themeAuthor;
	public String intro;
	public String expirationDate;
	public String packageName;
	public String sourceDir;
	public String versionName;
	public long targetSdkVersion;
	public long firstInstallTime;
	public long lastUpdateTime;
	public String dataDir;
	public Drawable icon;
	public int theme;
}
