package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import me.bratenor.sdk.update.UpdateManager;
import net.mibevel.emoticonsdk.EmojiconEditText;
import net.mibevel.emoticonsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.telegram.messenger.Host;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launcherJoinsCellEmojiButtonPopupAndUpdateCheck() throws Exception {
        Host.resetSingletons();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewGroup root = (ViewGroup) activity.addMemberCell.getParent();
        assertSame(activity.findViewById(android.R.id.content), root.getParent());
        assertNotNull(UpdateManager.getInstance());

        ViewGroup inputLine = (ViewGroup) root.getChildAt(1);
        ImageView emojiButton = (ImageView) inputLine.getChildAt(0);
        assertTrue(inputLine.getChildAt(1) instanceof EmojiconEditText);
        emojiButton.performClick();
        assertEquals(R.drawable.ic_msg_panel_kb, Shadows.shadowOf(emojiButton.getDrawable()).getCreatedFromResId());
        activity.emojiconsPopup.showAtBottom();
        assertTrue(activity.emojiconsPopup.isShowing());
    }
}
