/*
 * Covers the store side: ItemManager's URLs, storage paths and string lookup, EmoticonModel parsed
 * from store JSON with Gson, the download progress dialog fragment and StickerStoreView. ITEM is a
 * store item template whose price and duration each case fills in. Singletons are dropped before
 * each test.
 */
package net.mibevel.emoticonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import net.mibevel.emoticonsdk.fragment.ProgressDialogFragment2;
import net.mibevel.emoticonsdk.model.EmoticonModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.Host;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * The two %d slots take price and then duration, and items holds two empty entries to match
     * item_count.
     */
    static final String ITEM = "{\"id\":7,\"title\":\"토끼\",\"title_en\":\"Rabbit\",\"company_name\":\"Acme\","
            + "\"description\":\"설명\",\"description_en\":\"About\",\"price\":%d,\"duration\":%d,"
            + "\"thumb_small_file_key\":\"s1\",\"thumb_big_file_key\":\"b1\",\"thumb_ad_file_key\":\"a1\","
            + "\"item_count\":2,\"items\":[{},{}],\"ad\":true}";

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
    }

    @Test
    public void itemManagerBuildsStoreUrlsAndPathsAndFindsStringsByName() {
        ChatScreen screen = new ChatScreen();
        // The key passed here goes into the query string that ends the personal URLs, along with
        // the app's package name. The store page and the image base URL carry no query.
        ItemManager items = ItemManager.getInstance(screen.activity, "key1");
        String auth = "/?PACKAGE_NAME=org.telegram.messenger&API_KEY=key1";
        assertEquals("http://api-item.example/api/v1/emoticon" + auth, items.getMyEmoticonUrl());
        assertEquals("http://api-item.example/api/v1/photo/7/" + auth, items.getMyItemsUrl("7"));
        assertEquals("http://api-item.example/media", items.getMyStoreUrl());
        assertEquals("http://api-item.example/link/media/download", ItemManager.getImageUrl());
        // The zip path is relative and ends in a separator, while the download path starts with
        // one, which is how StickerPagesTest joins them to directories.
        assertEquals("stickers/zip/", ItemManager.getItemStoreZipPath());
        assertEquals("/stickers/items", ItemManager.getDownloadStickerPath());
        assertEquals("/stickers/items/pack1/sticker.json", ItemManager.getStickerJSONPath("pack1"));
        // Strings are looked up by resource name, and a name with no string resource comes back
        // unchanged.
        assertEquals("Add member", ItemManager.getStringByName(screen.activity, "AddMember"));
        assertEquals("NoSuchString", ItemManager.getStringByName(screen.activity, "NoSuchString"));
    }

    @Test
    public void emoticonModelFromJsonGivesTextByLanguage() {
        // Price 2500 and duration 30 exercise the paid case.
        EmoticonModel paid = new Gson().fromJson(String.format(ITEM, 2500, 30), EmoticonModel.class);
        assertEquals(7, paid.getId());
        // "ko" picks the Korean fields, and any other language, "fr" included, gets the English
        // ones.
        assertEquals("토끼", paid.getTitle("ko"));
        assertEquals("Rabbit", paid.getTitle("en"));
        assertEquals("설명", paid.getDescription("ko"));
        assertEquals("About", paid.getDescription("fr"));
        // Korean shows the amount with a currency suffix and English shows dollars, 2500 giving
        // "$2". Duration likewise gets a Korean or an English unit.
        assertEquals("2500원", paid.getPrice("ko"));
        assertEquals("$2", paid.getPrice("en"));
        assertEquals("30 일", paid.getDuration("ko"));
        assertEquals("30 Days", paid.getDuration("en"));
        assertEquals("http://api-item.example/link/media/download/s1", paid.getThumb_small_file());
        assertEquals("http://api-item.example/link/media/download/b1", paid.getThumb_big_file());
        assertEquals("http://api-item.example/link/media/download/a1", paid.getThumb_ad_file());
        assertEquals("Copyright @ Acme All Rights Reserved.", paid.getCopyright());
        assertEquals(2, paid.getItems().size());
        assertTrue(paid.isAd());

        // Zero price and zero duration switch both languages to the free and unlimited wording.
        EmoticonModel free = new Gson().fromJson(String.format(ITEM, 0, 0), EmoticonModel.class);
        assertEquals("무료", free.getPrice("ko"));
        assertEquals("Free", free.getPrice("en"));
        assertEquals("유효기간 무제한", free.getDuration("ko"));
        assertEquals("Unlimited", free.getDuration("en"));
    }

    /**
     * Set by the cancel listener. It is static, so the lambda stored in the fragment arguments
     * captures nothing.
     */
    static boolean canceled;

    @Test
    public void progressDialogShowsMessageMovesAndCancels() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The arguments are changed after newInstance and before show, and the dialog shown
        // reflects them. CANCEL_BUTTON supplies the negative button's text.
        ProgressDialogFragment2 fragment = ProgressDialogFragment2.newInstance("Download", "Loading pack");
        fragment.getArguments().putBoolean(ProgressDialogFragment2.CANCELABLE, true);
        fragment.getArguments().putString(ProgressDialogFragment2.CANCEL_BUTTON, "Stop");
        fragment.getArguments().putSerializable(ProgressDialogFragment2.CANCEL_LISTENER,
                (ProgressDialogFragment2.CancelListener) dialog -> canceled = true);
        canceled = false;
        fragment.show(activity.getSupportFragmentManager(), "progress");
        // Running pending transactions and draining the looper lets the dialog be created and
        // shown before it is inspected.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        ProgressDialog dialog = (ProgressDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading pack", shadowOf(dialog).getMessage().toString());
        // updateProgress sets the dialog's progress directly, so 40 reads back as 40.
        fragment.updateProgress(40);
        assertEquals(40, dialog.getProgress());
        assertFalse(canceled);
        // Tapping the negative button calls the cancel listener once the looper is drained.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(canceled);
    }

    @Test
    public void storeViewShowsCentredTextAndTapReachesStoreListener() {
        ChatScreen screen = new ChatScreen();
        EmojiconsPopup popup = screen.popup(false, false, null);
        // The store view's root is a FrameLayout whose first child is the centred text.
        StickerStoreView store = new StickerStoreView(screen.activity, popup);
        TextView text = (TextView) ((FrameLayout) store.getView()).getChildAt(0);
        assertEquals(Gravity.CENTER, text.getGravity());
        // A tap before any listener is set must not throw. Assigning the onStoreClickedListener
        // field afterwards is enough for the next tap to reach it.
        store.getView().performClick();
        boolean[] opened = new boolean[1];
        popup.onStoreClickedListener = () -> opened[0] = true;
        store.getView().performClick();
        assertTrue(opened[0]);
    }
}
