/*
 * Robolectric tests that drive the app services end to end: the crash handler leading to the crash
 * screen and its mail report, the daily update check, and ThemeManager's package queries, lookups
 * and dialogs. For the update check, a local HTTP server acts as proxy and holds each reply until
 * a latch opens. The test advances the main looper by hand to time when a dialog appears. Each
 * test gets a fresh activity. Logged events are read back through ShadowLog under ServiceAgent's
 * tag.
 */
package me.bratenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import me.bratenor.sdk.theme.ThemeAppInfo;
import me.bratenor.sdk.theme.ThemeManager;
import me.bratenor.sdk.update.UpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.telegram.messenger.Host;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    /**
     * The managers are initialised against this activity, and its private preferences hold
     * lastUpdateTime.
     */
    Activity activity;
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // publish sets the proxy properties together with the server, so they are cleared only
        // when a server was started. stop(0) does not wait for open exchanges to finish.
        if (server != null) {
            server.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /**
     * Returns the message of the last entry logged under ServiceAgent's tag, or null when nothing
     * was logged. The button tests use it to see which choice was reported.
     */
    static String lastLog() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ServiceAgent.TAG);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void crashGoesThroughTheAppsHandlerToTheCrashScreenWhoseReportMailsTheFile() throws Exception {
        // Calls the installed default handler directly; the test expects it to be the one set in
        // ApplicationLoader.onCreate. The exception is created in this method, so its trace names
        // this method.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        String trace = intent.getStringExtra("info");
        assertTrue(trace.contains("at " + AppServicesTest.class.getName() + ".crashGoesThrough"));
        String file = intent.getStringExtra("file");
        // The file must hold exactly the same UTF-8 text as the info extra.
        assertEquals(trace, new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));

        ErrorActivity crash = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        // Expects the class name, a colon and the message, then a blank line, then the trace.
        assertEquals("java.lang.IllegalStateException: boom\n\n" + trace,
                ((TextView) crash.findViewById(R.id.crash_msg)).getText().toString());

        crash.findViewById(R.id.crash_report).performClick();
        Intent mail = shadowOf(crash).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Expects the subject to contain "v1.0 (1)" and the attachment to be the crash file's
        // file: URI. The screen finishes after sending.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("v1.0 (1)"));
        assertEquals(Uri.parse("file://" + file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(crash.isFinishing());

        // Without the info extra, only the class and message line is shown.
        intent.removeExtra("info");
        ErrorActivity bare = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        assertEquals("java.lang.IllegalStateException: boom", ((TextView) bare.findViewById(R.id.crash_msg)).getText().toString());
    }

    /**
     * Publishes the line at the update URL through a proxy on this machine, answering once the
     * latch opens; counts the fetches.
     */
    int[] publish(String published, CountDownLatch answer) throws Exception {
        // A one-element array, because the lambda cannot assign to a local int.
        int[] fetches = new int[1];
        // Port 0 lets the system pick a free port, which is read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // With the HTTP proxy pointed here, a plain-HTTP request for this path on any host reaches
        // this handler.
        server.createContext("/Telegram/publish/telegram-update.html", exchange -> {
            fetches[0]++;
            try {
                // Holds the request until the test opens the latch, so the test can check state
                // while the fetch is still pending. A latch of 0 answers at once.
                answer.await();
            } catch (InterruptedException e) {
                // handle may throw only IOException, so the interrupt is wrapped in one.
                throw new IOException(e);
            }
            byte[] body = published.getBytes(StandardCharsets.UTF_8);
            // The length must equal the number of body bytes; "version:2" is 9 bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Only the plain-HTTP proxy is set, so only http: URLs are sent here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return fetches;
    }

    /**
     * Publishes the line, then runs the daily check; the server answers only after more than a
     * second, as a slow network does.
     */
    AlertDialog updateCheck(String published) throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        publish(published, answer);
        // The Handler uses the main looper, whose paused clock the test moves forward itself.
        UpdateManager.init(activity, new Handler(Looper.getMainLooper())).updateCheckOnceADay();
        // Expects the check time to be saved at once, before any reply arrives.
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getLong("lastUpdateTime", 0) > 0);
        // While the server still holds the request, 1.5 s of looper time passes with no dialog
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        answer.countDown();
        // Polls real time for at most 200 × 25 ms = 5 s, until the background fetch posts work to
        // the main looper. A zero next-task time means nothing is queued yet.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(25);
        }
        // No dialog after 999 ms, then a dialog after one more millisecond. So the dialog is
        // expected exactly 1000 ms after the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerPublishedVersionShowsDialogWhoseUpdateOpensTheStore() throws Exception {
        // Version 2 is above the installed version, so a dialog is expected.
        AlertDialog dialog = updateCheck("version:2");
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.NewVersion), shadowOf(dialog).getMessage().toString());

        // Update is expected to log an event, open the store page with ACTION_VIEW and close the
        // dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("UpdateManager Update Now", lastLog());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.telegram.messenger", store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterLogsAndCloses() throws Exception {
        AlertDialog dialog = updateCheck("version:3");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("UpdateManager Update Later", lastLog());
        assertFalse(dialog.isShowing());
        // Choosing Later starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void publishedVersionNotAboveInstalledShowsNoDialog() throws Exception {
        // Version 1 is not above the installed version, so no dialog appears and null is returned.
        assertNull(updateCheck("version:1"));
    }

    @Test
    public void checkedLessThanADayAgoFetchesNothingAndShowsNoDialog() throws Exception {
        // Two hours, 7,200,000 ms, is inside the one-day window, so the check must skip the fetch.
        long twoHoursAgo = System.currentTimeMillis() - 2 * 3600 * 1000;
        activity.getPreferences(Context.MODE_PRIVATE).edit().putLong("lastUpdateTime", twoHoursAgo).commit();
        // With a latch of 0, any request would be answered at once and counted.
        int[] fetches = publish("version:2", new CountDownLatch(0));
        UpdateManager.init(activity, new Handler(Looper.getMainLooper())).updateCheckOnceADay();
        // Waits in real time for any background fetch, then runs looper time for any dialog it
        // might post.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, fetches[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The stored time is left unchanged, so a skipped check does not restart the day.
        assertEquals(twoHoursAgo, activity.getPreferences(Context.MODE_PRIVATE).getLong("lastUpdateTime", 0));
    }

    /**
     * Builds a package carrying the theme name and author meta-data. The system argument sets
     * FLAG_SYSTEM, and permissions become the package's requested permissions.
     */
    static PackageInfo themePackage(String name, boolean system, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "2.0";
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("org.telegramkr.theme.name", name + " theme");
        info.applicationInfo.metaData.putString("org.telegramkr.theme.author", "Kim");
        return info;
    }

    @Test
    public void themeAliveCheckAndInstalledThemeList() {
        ThemeManager.init(activity);
        // Before any theme package is set, the check fails and logs "default".
        assertFalse(ThemeManager.isAliveThemeApplication(Activity.class));
        assertEquals("Theme AlivePackage default", lastLog());

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Installs three packages: a non-system one and a system one that both request the theme
        // permission, and a plain one that requests none.
        packages.installPackage(themePackage(ThemeManager.TELEGRAM_THEME_BLACK, false, "org.telegramkr.theme.users"));
        packages.installPackage(themePackage("com.example.system", true, "org.telegramkr.theme.users"));
        packages.installPackage(themePackage("com.example.plain", false));
        ThemeManager.setThemePackageName(ThemeManager.TELEGRAM_THEME_BLACK);
        assertTrue(ThemeManager.isAliveThemeApplication(Activity.class));
        assertEquals("Theme AlivePackage " + ThemeManager.TELEGRAM_THEME_BLACK, lastLog());
        assertEquals(ThemeManager.TELEGRAM_THEME_BLACK, ThemeManager.currentPackageName);
        assertTrue(ThemeManager.isEnableTheme(ThemeManager.TELEGRAM_THEME_BLACK));
        assertTrue(ThemeManager.isExistApp("com.example.plain"));
        assertFalse(ThemeManager.isExistApp("com.example.missing"));

        ArrayList<ThemeAppInfo> themes = ThemeManager.getInstalledApps();
        // Only the non-system package that requests the permission is listed, with its name,
        // author and versionName.
        assertEquals(1, themes.size());
        assertEquals(ThemeManager.TELEGRAM_THEME_BLACK, themes.get(0).packageName);
        assertEquals(ThemeManager.TELEGRAM_THEME_BLACK + " theme", themes.get(0).themeName);
        assertEquals("Kim", themes.get(0).themeAuthor);
        assertEquals("2.0", themes.get(0).versionName);
    }

    @Test
    public void remoteLookupsFallBackWithoutATheme() {
        ThemeManager.init(activity);
        // Without a theme, lookups by name give -1 for colours and ids and null for drawables.
        assertEquals(-1, ThemeManager.getRemoteResourceColor("bg"));
        assertEquals(-1, ThemeManager.getRemoteResource("bg"));
        assertNull(ThemeManager.getRemoteDrawableWithId(1));
        assertNull(ThemeManager.getRemoteResourceDrawable("bg"));
        assertNull(ThemeManager.getRemoteResourceDrawable("com.example.missing", "bg"));
        int local = net.mibevel.emoticonsdk.R.drawable.ic_emoji_smile;
        // The chat cell lookup falls back to the local drawable it was given.
        assertEquals(local, shadowOf(ThemeManager.getChatCellRemoteResource("bg", local)).getCreatedFromResId());
        // The attach lookup falls back to the local bitmap for ic_attach_photo only; other names
        // give null.
        assertNotNull(ThemeManager.getAttachRemoteBitmap("ic_attach_photo", local));
        assertNull(ThemeManager.getAttachRemoteBitmap("ic_other", local));
    }

    @Test
    public void themeDialogsUninstallAndColour() {
        ThemeManager.init(activity);
        ThemeManager.applyThemePackage(activity, Activity.class, "Apply", "Use black?", ThemeManager.TELEGRAM_THEME_BLACK);
        AlertDialog apply = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Use black?", shadowOf(apply).getMessage().toString());
        // Cancelling leaves the theme package name empty.
        apply.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(apply.isShowing());
        assertEquals("", ThemeManager.getThemePackageName());

        ThemeManager.searchOnMarket(activity, "Market", "Find it?", "market://details?id=x");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult market = shadowOf(activity).getNextStartedActivityForResult();
        // The market intent is started for a result, with request code 99.
        assertEquals(99, market.requestCode);
        assertEquals("market://details?id=x", market.intent.getDataString());

        ThemeManager.uninstallThemeApplication("com.example.plain");
        // Uninstall starts ACTION_DELETE with a package: URI.
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.plain", delete.getDataString());

        // The default colour is 0xFF54759E. A stored 5 still gives the default, while a stored
        // 0xFF000000 is returned as it is.
        assertEquals(0xFF54759E, ThemeManager.getThemeColor());
        activity.getSharedPreferences(ThemeManager.PREF_MAIN, Context.MODE_PRIVATE).edit().putInt("theme", 5).commit();
        assertEquals(0xFF54759E, ThemeManager.getThemeColor());
        activity.getSharedPreferences(ThemeManager.PREF_MAIN, Context.MODE_PRIVATE).edit().putInt("theme", 0xFF000000).commit();
        assertEquals(0xFF000000, ThemeManager.getThemeColor());
    }
}
