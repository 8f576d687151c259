package org.telegram.messenger;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for the helpers that need one.
 */
public class ApplicationLoader extends Application {

    public static volatile Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }
}
