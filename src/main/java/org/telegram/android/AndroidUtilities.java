package org.telegram.android;

import org.telegram.messenger.ApplicationLoader;

public class AndroidUtilities {

    /**
     * Rounds up, as the other dp helpers do: at density 1.5, dp(5) = ceil(7.5) = 8.
     */
    public static int dp(float value) {
        return (int) Math.ceil(ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density * value);
    }
}
