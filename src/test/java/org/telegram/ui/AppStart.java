package org.telegram.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.mibevel.emoticonsdk.ui.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.telegram.messenger.Host;

/**
 * The start command: runs the launcher on its host, Robolectric, taps the emoji button, which opens
 * the popup over the soft keyboard's stand-in, and writes what the screen and the popup window show
 * to target/screen.png and target/popup.png. Surefire's default
 * test names leave it out; it runs only when named (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The emoji button, as a user taps it, over the soft keyboard's stand-in.
        Host.softKeyboard(activity, 200);
        ViewGroup inputLine = (ViewGroup) ((ViewGroup) activity.addMemberCell.getParent()).getChildAt(1);
        inputLine.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        View popup = activity.emojiconsPopup.getContentView();
        write(screen, "target/screen.png");
        write(popup.getRootView(), "target/popup.png");

        System.out.println("cell label: " + ((android.widget.TextView) activity.addMemberCell.getChildAt(1)).getText());
        System.out.println("popup showing: " + activity.emojiconsPopup.isShowing() + ", " + popup.getWidth() + "x"
                + popup.getHeight() + " px, pages: "
                + Host.find(popup, CustomViewPager.class).getAdapter().getCount());
        System.out.println("update dialog: " + (ShadowAlertDialog.getLatestAlertDialog() != null ? "shown" : "none"));
        System.out.println("wrote target/screen.png and target/popup.png");
    }

    static void write(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
