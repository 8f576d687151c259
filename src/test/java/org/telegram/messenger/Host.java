package org.telegram.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

import me.bratenor.sdk.theme.ThemeManager;
import me.bratenor.sdk.update.UpdateManager;
import net.mibevel.emoticonsdk.EmojiconRecentsManager;
import net.mibevel.emoticonsdk.EmoticonTabOrder;
import net.mibevel.emoticonsdk.ItemManager;
import net.mibevel.emoticonsdk.core.ImageCache;

import org.robolectric.shadows.ShadowDisplay;

/**
 * Test helpers: a fresh start of the app's singletons for each test, view lookups and the soft
 * keyboard's stand-in.
 */
public class Host {

    /**
     * Robolectric keeps static fields between tests, so each test starts the app's singletons anew.
     */
    public static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[] {EmoticonTabOrder.class, EmojiconRecentsManager.class,
                ImageCache.class, ItemManager.class, UpdateManager.class, ThemeManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        ThemeManager.currentPackageName = null;
    }

    /**
     * The first view of that type, depth first.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Stands in for the device's soft keyboard, which Robolectric lacks: while the app has the
     * keyboard shown, the default display, and so the visible display frame, is that much shorter.
     */
    public static void softKeyboard(Activity activity, int height) {
        Display display = ShadowDisplay.getDefaultDisplay();
        int fullHeight = display.getHeight();
        shadowOf(activity.getSystemService(InputMethodManager.class)).setSoftInputVisibilityHandler(shown -> {
            shadowOf(display).setHeight(shown ? fullHeight - height : fullHeight);
            activity.getWindow().getDecorView().requestLayout();
        });
    }

    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}
