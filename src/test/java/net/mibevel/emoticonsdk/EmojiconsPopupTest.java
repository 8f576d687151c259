/*
 * Drives EmojiconsPopup through ChatScreen the way a user would, by tapping the emoji button,
 * tabs, emoji cells and the backspace key, then checks the pager, tab strip, edit text and
 * recents. Host.resetSingletons runs before each test and again partway through some of them. A
 * popup or recents manager built after that call reads what was stored, not what an earlier
 * instance held in memory.
 */
package net.mibevel.emoticonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.time.Duration;

import net.mibevel.emoticonsdk.component.PagerSlidingTabStripEx;
import net.mibevel.emoticonsdk.emoji.Emojicon;
import net.mibevel.emoticonsdk.emoji.People;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.Host;

@RunWith(RobolectricTestRunner.class)
public class EmojiconsPopupTest {

    ChatScreen screen;
    ImageView emojiButton;
    EmojiconEditText editText;

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
        screen = new ChatScreen();
        emojiButton = screen.emojiButton;
        editText = screen.editText;
    }

    /** A popup made as a chat screen makes it. */
    EmojiconsPopup chatPopup() {
        // Chat mode with no item shop and no user stickers, which gives nine pages with recents
        // first.
        return screen.popup(true, false, null);
    }

    @Test
    public void emojiButtonOpensPopupWithPagesInTabOrderAndDismissRestoresSmile() {
        EmojiconsPopup popup = chatPopup();

        // The first tap swaps the button to the keyboard icon. The test drains what the tap
        // posted, then shows the popup directly.
        emojiButton.performClick();
        assertEquals(R.drawable.ic_msg_panel_kb, ChatScreen.iconRes(emojiButton));
        shadowOf(Looper.getMainLooper()).idle();
        popup.showAtBottom();
        assertTrue(popup.isShowing());

        EmoticonPagerAdapter adapter = (EmoticonPagerAdapter) ChatScreen.pager(popup).getAdapter();
        PagerSlidingTabStripEx tabs = Host.find(popup.getContentView(), PagerSlidingTabStripEx.class);
        ViewGroup tabRow = (ViewGroup) tabs.getChildAt(0);
        // The nine pages are recents, three bundled sticker sets, then five emoji categories. Each
        // tab must hold the adapter's own drawable instance for its page, not a copy.
        int[] icons = {R.drawable.ic_emoji_recent, R.drawable.ic_sticker_type_a, R.drawable.ic_sticker_type_b,
                R.drawable.ic_sticker_nuksal, R.drawable.ic_emoji_smile, R.drawable.ic_emoji_flower,
                R.drawable.ic_emoji_bell, R.drawable.ic_emoji_car, R.drawable.ic_emoji_symbol};
        assertEquals(icons.length, adapter.getCount());
        assertEquals(icons.length, tabRow.getChildCount());
        for (int i = 0; i < icons.length; i++) {
            ImageView tab = (ImageView) tabRow.getChildAt(i);
            assertSame(adapter.getPageIconDrawable(i), tab.getDrawable());
            assertEquals(icons[i], ChatScreen.iconRes(tab));
        }
        // Without the item shop the bar holds the tab strip, then the backspace button.
        ViewGroup bar = (ViewGroup) tabs.getParent();
        assertEquals(R.drawable.sym_keyboard_delete_holo_dark, ChatScreen.iconRes((ImageView) bar.getChildAt(1)));

        // With no recents the popup started on page 1, so checking that tab 1 is no longer
        // selected proves the selection moved rather than was added.
        tabRow.getChildAt(5).performClick();
        assertEquals(5, ChatScreen.pager(popup).getCurrentItem());
        assertTrue(tabRow.getChildAt(5).isSelected());
        assertFalse(tabRow.getChildAt(1).isSelected());

        // Moving the pager to the last page scrolls the strip so that its tab shows.
        Host.layout(popup.getContentView(), 480, 400);
        View lastTab = tabRow.getChildAt(icons.length - 1);
        assertTrue(lastTab.getRight() > tabs.getWidth());
        ChatScreen.pager(popup).setCurrentItem(icons.length - 1);
        assertTrue(lastTab.getLeft() >= tabs.getScrollX());
        assertTrue(lastTab.getRight() <= tabs.getScrollX() + tabs.getWidth());

        // A second tap on the button dismisses the popup and puts the smile icon back.
        emojiButton.performClick();
        assertFalse(popup.isShowing());
        assertEquals(R.drawable.ic_msg_panel_smiles, ChatScreen.iconRes(emojiButton));
    }

    @Test
    public void pickedEmojiGoesToEditTextAndRecentsThatComeBackInANewPopup() throws Exception {
        EmojiconsPopup popup = chatPopup();
        assertEquals("no recents: opens on page 1", 1, ChatScreen.pager(popup).getCurrentItem());

        // Page 4 is the smile tab, the People grid. Clicking cell 2 inserts People.DATA[2], and
        // because the field was empty the whole text equals that emoji.
        GridView people = (GridView) ChatScreen.page(popup, 4);
        people.performItemClick(people.getChildAt(2), 2, 2);
        Emojicon picked = People.DATA[2];
        assertEquals(picked.getEmoji(), editText.getText().toString());
        EmojiconRecentsGridView recents = ((EmoticonPagerAdapter) ChatScreen.pager(popup).getAdapter()).getRecentFragment();
        // The recents grid gets the very same Emojicon instance at its front.
        assertSame(picked, ((GridView) recents.rootView).getAdapter().getItem(0));

        // Showing, dismissing and then dropping singletons makes the next popup read recents back
        // from storage. With a stored recent it opens on page 0 instead of 1, and its first cell
        // is compared by emoji text, not identity.
        popup.showAtBottom();
        popup.dismiss();
        Host.resetSingletons();

        EmojiconsPopup again = chatPopup();
        assertEquals(0, ChatScreen.pager(again).getCurrentItem());
        GridView recentGrid = (GridView) ChatScreen.page(again, 0);
        assertEquals(picked.getEmoji(), ((Emojicon) recentGrid.getAdapter().getItem(0)).getEmoji());
    }

    @Test
    public void backspaceDeletesOneCharacterPerTapAndRepeatsWhileHeld() {
        EmojiconsPopup popup = chatPopup();
        PagerSlidingTabStripEx tabs = Host.find(popup.getContentView(), PagerSlidingTabStripEx.class);
        View backspace = ((ViewGroup) tabs.getParent()).getChildAt(1);
        editText.setText("abcdefgh");
        editText.setSelection(8);

        long now = SystemClock.uptimeMillis();
        // Pressing deletes one character at once. The next deletion comes only at 1000 ms of hold
        // (none at 999), and two more follow within the next 100 ms. Releasing stops the repeat,
        // so a further second of idle leaves "abcd".
        backspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("abcdefg", editText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals("abcdefg", editText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("abcdef", editText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("abcd", editText.getText().toString());
        backspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("abcd", editText.getText().toString());
    }

    @Test
    public void recentsMoveToFrontWithoutDuplicatesUpToTheCapAndAreSavedInOrder() throws Exception {
        // Pushing an emoji that is already present moves it to the front instead of adding a copy,
        // so a, b, a leaves [a, b].
        EmojiconRecentsManager recents = EmojiconRecentsManager.getInstance(screen.activity);
        recents.push(new Emojicon("a"));
        recents.push(new Emojicon("b"));
        recents.push(new Emojicon("a"));
        assertEquals(2, recents.size());
        assertEquals("a", recents.get(0).getEmoji());
        assertEquals("b", recents.get(1).getEmoji());

        // Two entries plus 50 pushes give 52 distinct emoji, trimmed to the cap of 40. The newest,
        // e49, comes first and e10 last, so a, b and e0 to e9 are dropped.
        for (int i = 0; i < 50; i++) {
            recents.push(new Emojicon("e" + i));
        }
        assertEquals(40, recents.size());
        assertEquals("e49", recents.get(0).getEmoji());
        assertEquals("e10", recents.get(39).getEmoji());

        // After saving, a fresh manager built once singletons are dropped reads the same 40 in the
        // same order and reports page 0 as its recent page.
        recents.saveRecents();
        Host.resetSingletons();
        EmojiconRecentsManager read = EmojiconRecentsManager.getInstance(screen.activity);
        assertEquals(40, read.size());
        assertEquals("e49", read.get(0).getEmoji());
        assertEquals("e10", read.get(39).getEmoji());
        assertEquals(0, read.getRecentPage());
    }
}
