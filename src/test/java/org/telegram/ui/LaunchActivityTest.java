package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import me.bratenor.sdk.update.UpdateManager;
import net.mibevel.emoticonsdk.EmojiconEditText;
import net.mibevel.emoticonsdk.EmojiconsPopup;
import net.mibevel.emoticonsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.Host;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void emojiButtonOpensThePopupOverTheKeyboardAndClosingTheKeyboardClosesIt() throws Exception {
        // The reset runs before the activity is built, so setup() works on fresh singletons rather
        // than ones left by an earlier test.
        Host.resetSingletons();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewGroup root = (ViewGroup) activity.addMemberCell.getParent();
        // The row's parent is the activity's content view, so the child indices below follow the
        // order LaunchActivity adds its views.
        assertSame(activity.findViewById(android.R.id.content), root.getParent());
        assertNotNull(UpdateManager.getInstance());
        ViewGroup inputLine = (ViewGroup) root.getChildAt(1);
        ImageView emojiButton = (ImageView) inputLine.getChildAt(0);
        EmojiconEditText editText = (EmojiconEditText) inputLine.getChildAt(1);
        EmojiconsPopup popup = activity.emojiconsPopup;
        Host.softKeyboard(activity, 200);

        emojiButton.performClick();
        // idle() runs the layout pass that the visibility handler requested, so the popup's size
        // has settled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        assertTrue(editText.hasFocus());
        assertEquals(R.drawable.ic_msg_panel_kb, shadowOf(emojiButton.getDrawable()).getCreatedFromResId());
        // The keyboard's height less the status bar's, which the visible frame here does not hold.
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // The popup takes the keyboard's 200 px less the status bar; for example, a 24 px status
        // bar gives 176.
        assertEquals(200 - statusBar, popup.getHeight());
        assertEquals(200 - statusBar, popup.getContentView().getHeight());
        assertEquals(root.getWidth(), popup.getContentView().getWidth());

        activity.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(R.drawable.ic_msg_panel_smiles, shadowOf(emojiButton.getDrawable()).getCreatedFromResId());
    }
}
