package org.telegram.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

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
 * The start command: runs the launcher on its host, Robolectric, opens the emoji popup and writes
 * what the screen and the popup show to target/screen.png and target/popup.png. Surefire's default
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
        activity.emojiconsPopup.showAtBottom();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        View popup = activity.emojiconsPopup.getContentView();
        Host.layout(popup, screen.getWidth(), popup.getResources().getDimensionPixelSize(
                net.mibevel.emoticonsdk.R.dimen.keyboard_height));
        write(screen, "target/screen.png");
        write(popup, "target/popup.png");

        System.out.println("cell label: " + ((android.widget.TextView) activity.addMemberCell.getChildAt(1)).getText());
        System.out.println("popup showing: " + activity.emojiconsPopup.isShowing() + ", pages: "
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
