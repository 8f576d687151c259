/*
 * In onCreate, stores the application context in a static field for helpers that have no context
 * of their own, and sets the right-to-left flag from the configuration. That flag is updated again
 * on every configuration change. onCreate also installs a default crash handler. The handler
 * writes the stack trace to a file, opens the crash screen in a new task and ends the process.
 */
package org.telegram.messenger;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import me.bratenor.sdk.ErrorActivity;

import org.telegram.android.LocaleController;

/**
 * The app's Application: keeps the application context for the helpers that need one, and hands
 * a crash on to the crash screen.
 */
public class ApplicationLoader extends Application {

    /**
     * This is null until onCreate runs, so dp and getString fail if they are called before then.
     * The volatile keyword makes the write visible to other threads.
     */
    public static volatile Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        LocaleController.applyConfiguration(getResources().getConfiguration());
        // This replaces the default handler without calling the previous one, so no system crash
        // dialog follows.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                // External files, so that the mail app the Report button opens can attach it.
                File file = new File(getExternalFilesDir(null), "crash.txt");
                // A write failure is swallowed, so the crash screen still starts, though with a
                // path to a file that may be missing or empty.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(trace.toString().getBytes("UTF-8"));
                } catch (IOException ignore) {
                }
                // The handler starts the screen from the application context rather than an
                // activity, so the screen needs the new-task flag.
                startActivity(new Intent(applicationContext, ErrorActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("exception", e.getClass().getName())
                        .putExtra("message", e.getMessage())
                        .putExtra("info", trace.toString())
                        .putExtra("file", file.getAbsolutePath()));
                // The process is ended right after the screen is requested, so that the app is not
                // left running in its crashed state.
                Process.killProcess(Process.myPid());
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps isRTL current when the locale changes while the app is running.
        LocaleController.applyConfiguration(newConfig);
    }
}
