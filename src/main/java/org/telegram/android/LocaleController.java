package org.telegram.android;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import org.telegram.messenger.ApplicationLoader;

public class LocaleController {

    /**
     * True when the app's locale is written right to left.
     */
    public static boolean isRTL;

    /**
     * Follows the locale of the app's configuration: set when the app starts and again when its
     * configuration changes.
     */
    public static void applyConfiguration(Configuration configuration) {
        isRTL = TextUtils.getLayoutDirectionFromLocale(configuration.locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The app's string for res; key names it in the app's strings.
     */
    public static String getString(String key, int res) {
        return ApplicationLoader.applicationContext.getString(res);
    }
}
