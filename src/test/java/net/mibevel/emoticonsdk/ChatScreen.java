/*
 * Builds a bare Robolectric activity with an image button and an EmojiconEditText under one
 * LinearLayout, and wires EmojiconsPopup instances to them. Its static helpers let tests reach the
 * popup's pager, move it to a page and read which drawable resource an ImageView was built from.
 */
package net.mibevel.emoticonsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.mibevel.emoticonsdk.ui.CustomViewPager;

import org.robolectric.Robolectric;
import org.telegram.messenger.Host;

/**
 * A chat screen as the app makes one: a root layout with the emoji button and the edit text, and
 * the popup over them.
 */
class ChatScreen {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final LinearLayout root = new LinearLayout(activity);
    final ImageView emojiButton = new ImageView(activity);
    final EmojiconEditText editText = new EmojiconEditText(activity);

    ChatScreen() {
        root.addView(emojiButton);
        root.addView(editText);
        activity.setContentView(root);
    }

    /**
     * isChat and hasItemShop pass straight through, and a null userStickers leaves the popup
     * without a user-sticker page.
     */
    EmojiconsPopup popup(boolean isChat, boolean hasItemShop, StickerUsersGridView userStickers) {
        return new EmojiconsPopup(root, activity, editText, emojiButton, isChat, false, hasItemShop, userStickers);
    }

    static CustomViewPager pager(EmojiconsPopup popup) {
        return Host.find(popup.getContentView(), CustomViewPager.class);
    }

    /** The page the pager shows after moving to it in the open popup. */
    static View page(EmojiconsPopup popup, int position) {
        CustomViewPager pager = pager(popup);
        if (!popup.isShowing()) {
            popup.showAtBottom();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Layout runs before and after the jump, which does not scroll smoothly. The pager has a
        // width when it scrolls, and the pages for the new position have bounds when they are
        // compared below.
        Host.layout(popup.getContentView(), 480, 400);
        pager.setCurrentItem(position, false);
        Host.layout(popup.getContentView(), 480, 400);
        // The page in view is the child whose left edge sits at the pager's scroll offset; null
        // means no child lined up.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Reads the resource id Robolectric recorded when the drawable was made, so tests check icons
     * without comparing pixels.
     */
    static int iconRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
