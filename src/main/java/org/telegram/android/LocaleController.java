package org.telegram.android;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import org.telegram.messenger.ApplicationLoader;

public class LocaleController {

    /**
     * True when the current locale is written right to left.
     */
    public static boolean isRTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

    /**
     * The app's string for res; key names it in the app's strings.
     */
    public static String getString(String key, int res) {
        return ApplicationLoader.applicationContext.getString(res);
    }
}
