/*
 * Checks the sticker side of the popup: bundled and WebP sticker grids, downloaded packs, the
 * user-sticker page and shop button, the saved tab order and the preview panel. It also checks the
 * zip, file and bitmap caches behind them. Native graphics mode makes Robolectric decode real
 * bitmaps, so sizes and non-null bitmaps can be asserted. Every popup built through popup(...)
 * routes plain sticker taps into the one-slot clicked array, which tests read after a click.
 * Singletons are dropped before each test.
 */
package net.mibevel.emoticonsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.mibevel.emoticonsdk.component.PagerSlidingTabStripEx;
import net.mibevel.emoticonsdk.component.StickersPreviewPanel;
import net.mibevel.emoticonsdk.core.CacheStorage;
import net.mibevel.emoticonsdk.core.ImageCache;
import net.mibevel.emoticonsdk.core.StickerUtils;
import net.mibevel.emoticonsdk.core.ZipDecompress;
import net.mibevel.emoticonsdk.sticker.Sticker;
import net.mibevel.emoticonsdk.sticker.StickerWebP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.messenger.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPagesTest {

    ChatScreen screen;
    /**
     * One slot that the sticker listeners fill with the last sticker tapped; it stays null until a
     * tap.
     */
    Sticker[] clicked = new Sticker[1];

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
        screen = new ChatScreen();
    }

    EmojiconsPopup popup(boolean hasItemShop, StickerUsersGridView userStickers) {
        EmojiconsPopup popup = screen.popup(true, hasItemShop, userStickers);
        popup.setOnStickerClickedListener(sticker -> clicked[0] = sticker);
        return popup;
    }

    @Test
    public void bundledStickerTapReachesListenerAsLocalSticker() {
        // Page 2 is the second bundled set, the one the sticker names tie to StickerWebP.TERRY.
        // Its grid has 16 cells, and the first already shows a decoded bitmap after layout.
        GridView grid = Host.find(ChatScreen.page(popup(false, null), 2), GridView.class);
        assertEquals(16, grid.getAdapter().getCount());
        assertNotNull(((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap());

        // Cell 2 gives index 2, and the full name is 1-based and zero-padded, so index 2 becomes
        // "sticker_type_b_03", matching the drawable resource of that name.
        grid.getChildAt(2).performClick();
        assertEquals(StickerWebP.TERRY, clicked[0].getStickerName());
        assertEquals(2, clicked[0].getStickerIndex());
        assertEquals(Sticker.TYPE_LOCAL, clicked[0].getStickerType());
        assertEquals("sticker_type_b_03", clicked[0].getStickerFullName());
        assertEquals(R.drawable.sticker_type_b_03, Sticker.getStickerResId(clicked[0].getStickerName(), 2));
    }

    @Test
    public void stickerNameLookupsFallBackToNuksal() {
        // RABEE maps to the type_a names and NUKSAL to its own. DOWNLOAD and any unknown name such
        // as "other" fall back to the nuksal names, so DOWNLOAD index 4 reads "sticker_nuksal_05"
        // and "other" index 0 resolves R.drawable.sticker_nuksal_01. WebP lookups use raw
        // resources with the same numbering.
        assertEquals("sticker_type_a_01", new Sticker(StickerWebP.RABEE, 0, Sticker.TYPE_LOCAL).getStickerFullName());
        assertEquals("sticker_nuksal_22", new Sticker(StickerWebP.NUKSAL, 21, Sticker.TYPE_LOCAL).getStickerFullName());
        assertEquals("sticker_nuksal_05", new Sticker(StickerWebP.DOWNLOAD, 4, Sticker.TYPE_LOCAL).getStickerFullName());
        assertEquals(R.drawable.sticker_type_a_16, Sticker.getStickerResId(StickerWebP.RABEE, 15));
        assertEquals(R.drawable.sticker_nuksal_01, Sticker.getStickerResId("other", 0));
        assertEquals(R.raw.sticker_type_b_01, StickerWebP.getWebPResId(StickerWebP.TERRY, 0));
        assertEquals(R.raw.sticker_nuksal_02, StickerWebP.getWebPResId(StickerWebP.NUKSAL, 1));
    }

    @Test
    public void webPGridDecodesIntoCacheAndTapReachesWebPListener() throws Exception {
        EmojiconsPopup popup = popup(false, null);
        Object[] got = new Object[3];
        popup.setOnStickerWebPClickedListener((sticker, name, position) -> {
            got[0] = sticker;
            got[1] = name;
            got[2] = position;
        });
        // The grid is built directly from TERRY's TYPE_B list with the popup holding the
        // listeners. Laying it out binds the visible rows, which sets off their decodes.
        StickerWebPGridView webp = new StickerWebPGridView(screen.activity, StickerWebP.TYPE_B, StickerWebP.TERRY, null, popup);
        Host.layout(webp.rootView, 480, 400);
        GridView grid = Host.find(webp.rootView, GridView.class);
        ImageCache cache = ImageCache.getInstance(screen.activity);
        int resId = StickerWebP.TYPE_B[1].getStickerResId();
        // The decode result reaches the cache while the main thread sleeps, so it comes from
        // another thread. The test polls every 50 ms for up to 200 tries, about 10 seconds, then
        // drains the main looper so the posted result reaches the row.
        for (int i = 0; i < 200 && cache.getImage(resId) == null; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap decoded = cache.getImage(resId);
        // The bitmap is decoded at 80 by 80 pixels, and cell 1 must show that cached instance
        // itself.
        assertEquals(80, decoded.getWidth());
        assertEquals(80, decoded.getHeight());
        ImageView item = (ImageView) grid.getChildAt(1);
        assertSame(decoded, ((BitmapDrawable) item.getDrawable()).getBitmap());

        // The WebP listener receives the sticker object from TYPE_B, the set name and the
        // position.
        item.performClick();
        assertSame(StickerWebP.TYPE_B[1], got[0]);
        assertEquals(StickerWebP.TERRY, got[1]);
        assertEquals(1, got[2]);

        ((ArrayAdapter<?>) grid.getAdapter()).notifyDataSetChanged();
        Host.layout(webp.rootView, 480, 400);
        // Rebinding every row after the data-set change must leave the cached bitmap unrecycled;
        // drawing the grid would throw if a row held a recycled bitmap.
        assertFalse(decoded.isRecycled());
        webp.rootView.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));

        // A row rebound while the decode for its earlier sticker runs keeps the new sticker.
        StickerWebPAdapter rabee = new StickerWebPAdapter(screen.activity, StickerWebP.TYPE_A, StickerWebP.RABEE);
        // Binding position 0 starts its decode. Before that decode lands, the row is rebound to
        // position 1, whose bitmap is already cached and shows at once.
        ImageView row = (ImageView) rabee.getView(0, null, grid);
        Bitmap cached = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        cache.cacheImage(StickerWebP.TYPE_A[1].getStickerResId(), cached);
        rabee.getView(1, row, grid);
        // After position 0's decode reaches the cache and is delivered, the row must still show
        // position 1's bitmap. Rebinding to position 2, which has nothing cached, clears the image
        // instead of leaving the old one.
        for (int i = 0; i < 200 && cache.getImage(StickerWebP.TYPE_A[0].getStickerResId()) == null; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(cached, ((BitmapDrawable) row.getDrawable()).getBitmap());
        rabee.getView(2, row, grid);
        assertNull(row.getDrawable());
    }

    @Test
    public void downloadedPackShowsAfterRefreshAndTapGivesDownloadSticker() throws Exception {
        // With user stickers and the item shop, recents and the user page come first, so the
        // downloaded pack's tab lands at index 2.
        StickerUsersGridView users = new StickerUsersGridView(screen.activity, new GridView(screen.activity), R.drawable.ic_emoji_store);
        EmojiconsPopup popup = popup(true, users);
        int before = ChatScreen.pager(popup).getAdapter().getCount();

        // The pack zip goes under the external files dir plus the store zip path, which ends in a
        // separator. sticker.json names the two icon files and lists two stickers, s1 and s2,
        // matching the PNGs copied from bundled drawables.
        File external = screen.activity.getExternalFilesDir(null);
        File zip = new File(external, ItemManager.getItemStoreZipPath() + "pack1.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            put(out, "sticker.json", ("{\"icon_normal\":\"icon_normal.png\",\"icon_press\":\"icon_press.png\","
                    + "\"sticker_count\":2,\"sticker_list\":[\"s1\",\"s2\"]}").getBytes(StandardCharsets.UTF_8));
            put(out, "s1.png", png(R.drawable.sticker_type_a_01));
            put(out, "s2.png", png(R.drawable.sticker_type_a_02));
            put(out, "icon_normal.png", png(R.drawable.ic_sticker_type_a));
            put(out, "icon_press.png", png(R.drawable.ic_sticker_type_b));
        }
        // The download path starts with a separator, so plain string concatenation joins it to the
        // external dir. generateTabOrder puts pack1 first, and saveRefresh flags the popup to
        // rebuild.
        new ZipDecompress(zip, new File(external + ItemManager.getDownloadStickerPath() + File.separator + "pack1")).UnZip();
        EmoticonTabOrder.generateTabOrder("pack1");
        EmoticonTabOrder.saveRefresh(true);

        // Showing the popup consumes the refresh flag and rebuilds the pages with one more, for
        // pack1.
        popup.showEmojiPopup();
        assertFalse(EmoticonTabOrder.isRefresh());
        EmoticonPagerAdapter adapter = (EmoticonPagerAdapter) ChatScreen.pager(popup).getAdapter();
        assertEquals(before + 1, adapter.getCount());
        // The pack's tab icon is a state list built from the two icon files, and tab 2 in the
        // strip holds that same drawable.
        StateListDrawable icon = (StateListDrawable) adapter.getPageIconDrawable(2);
        assertNotNull(((BitmapDrawable) icon.getCurrent()).getBitmap());
        PagerSlidingTabStripEx tabs = Host.find(popup.getContentView(), PagerSlidingTabStripEx.class);
        assertSame(icon, ((ImageView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(2)).getDrawable());

        GridView grid = Host.find(ChatScreen.page(popup, 2), GridView.class);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping cell 1 yields a download-type sticker whose model is named pack1 and whose path
        // holds the PNG for index 1.
        grid.getChildAt(1).performClick();
        assertEquals(Sticker.TYPE_DOWNLOAD, clicked[0].getStickerType());
        assertEquals(1, clicked[0].getStickerIndex());
        assertEquals("pack1", clicked[0].getStickerModel().getStickerName());
        assertTrue(new File(clicked[0].getStickerModel().getPath(), clicked[0].getStickerModel().toStickerPNG(1)).isFile());
    }

    /**
     * Writes one complete entry; the caller owns the stream and closes it.
     */
    static void put(ZipOutputStream out, String name, byte[] data) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }

    /**
     * Returns the packaged bytes of a drawable resource, so the zip holds real image data.
     */
    byte[] png(int resId) throws Exception {
        try (InputStream in = screen.activity.getResources().openRawResource(resId)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void userStickerPageFollowsRecentsAndShopButtonCallsItsListener() {
        // The caller's grid supplies page 1, after recents. Its adapter instance is reused as is,
        // and the page icon comes from the resource id given to StickerUsersGridView.
        GridView callerGrid = new GridView(screen.activity);
        ArrayAdapter<String> userAdapter = new ArrayAdapter<>(screen.activity, android.R.layout.simple_list_item_1, new String[] {"mine"});
        callerGrid.setAdapter(userAdapter);
        EmojiconsPopup popup = popup(true, new StickerUsersGridView(screen.activity, callerGrid, R.drawable.ic_emoji_store));
        boolean[] shop = new boolean[1];
        popup.setOnItemStoreClickedListener(() -> shop[0] = true);

        assertSame(userAdapter, Host.find(ChatScreen.page(popup, 1), GridView.class).getAdapter());
        assertEquals(R.drawable.ic_emoji_store, shadowOf(((EmoticonPagerAdapter) ChatScreen.pager(popup).getAdapter())
                .getPageIconDrawable(1)).getCreatedFromResId());

        PagerSlidingTabStripEx tabs = Host.find(popup.getContentView(), PagerSlidingTabStripEx.class);
        // With the item shop on, the bar's first child is the shop button instead of the tab
        // strip.
        View shopButton = ((ViewGroup) tabs.getParent()).getChildAt(0);
        shopButton.performClick();
        assertTrue(shop[0]);
    }

    @Test
    public void tabOrderPutsANewPackFirstOnceAndSavesResetsAndFlagsRefresh() {
        // Loading the order gives eight default entries, one fewer than the nine pages of the
        // plain popup. Adding pack1 twice inserts it only once, at the front, ahead of the former
        // first entry basic_sticker_rabee.
        EmoticonTabOrder.getInstance(screen.activity);
        assertEquals(8, EmoticonTabOrder.toArray().length);
        EmoticonTabOrder.generateTabOrder("pack1");
        EmoticonTabOrder.generateTabOrder("pack1");
        String[] order = EmoticonTabOrder.toArray();
        assertEquals(9, order.length);
        assertEquals("pack1", order[0]);
        assertEquals("basic_sticker_rabee", order[1]);
        assertTrue(EmoticonTabOrder.isDownloaded("pack1"));
        // isDownloaded matches names exactly, so case counts.
        assertFalse(EmoticonTabOrder.isDownloaded("Pack1"));

        // save replaces the whole order, and resetTab restores the eight defaults, dropping pack1.
        EmoticonTabOrder.save(new String[] {"basic_smile", "pack1"});
        assertArrayEquals(new String[] {"basic_smile", "pack1"}, EmoticonTabOrder.toArray());
        EmoticonTabOrder.resetTab();
        assertEquals("basic_sticker_rabee", EmoticonTabOrder.toArray()[0]);
        assertEquals(8, EmoticonTabOrder.toArray().length);

        // The refresh flag is false here and then reads back whatever saveRefresh stored.
        assertFalse(EmoticonTabOrder.isRefresh());
        EmoticonTabOrder.saveRefresh(true);
        assertTrue(EmoticonTabOrder.isRefresh());

        // After an empty order is saved, pack1 is no longer known, and adding it gives a one-entry
        // order: the defaults do not come back.
        EmoticonTabOrder.save(new String[0]);
        assertFalse(EmoticonTabOrder.isDownloaded("pack1"));
        EmoticonTabOrder.generateTabOrder("pack1");
        assertArrayEquals(new String[] {"pack1"}, EmoticonTabOrder.toArray());
    }

    @Test
    public void previewPanelSendsOnImageTapAndCancelsOnCloseIcon() {
        // setSticker makes the panel visible with a sticker. Child 1 is the image and child 0 the
        // close icon.
        StickersPreviewPanel panel = new StickersPreviewPanel(screen.activity);
        Boolean[] closed = new Boolean[1];
        panel.setOnStickerPreviewClickedListener(sticker -> clicked[0] = sticker);
        panel.setOnStickerPreviewClosedListener(isCancel -> closed[0] = isCancel);
        Sticker sticker = new Sticker(StickerWebP.RABEE, 3, Sticker.TYPE_LOCAL);

        panel.setSticker(sticker, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.hasSticker());
        // An image tap passes the sticker to the click listener, then hides the panel and clears
        // its sticker.
        panel.getChildAt(1).performClick();
        assertSame(sticker, clicked[0]);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(panel.hasSticker());

        panel.setSticker(sticker, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        clicked[0] = null;
        // The close icon hides and clears the panel the same way, but reports false to the close
        // listener and sends nothing.
        panel.getChildAt(0).performClick();
        assertEquals(Boolean.FALSE, closed[0]);
        assertNull(clicked[0]);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(panel.hasSticker());
    }

    @Test
    public void zipExtractsFilesInFoldersAndSkipsEntriesThatWouldLandOutsideItsFolder() throws Exception {
        // The target folder is base/pack, so "../evil.txt" would resolve one level up, to
        // base/evil.txt, and must not be written. Entries inside the folder are extracted,
        // including one in a subfolder whose directory gets created.
        File base = new File(screen.activity.getCacheDir(), "unzip");
        File zip = new File(screen.activity.getCacheDir(), "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            put(out, "../evil.txt", new byte[] {1});
            put(out, "ok.txt", "fine".getBytes(StandardCharsets.UTF_8));
            put(out, "icons/inner.txt", "in".getBytes(StandardCharsets.UTF_8));
        }
        new ZipDecompress(zip, new File(base, "pack")).UnZip();
        assertFalse(new File(base, "evil.txt").exists());
        assertEquals("fine", new String(Files.readAllBytes(new File(base, "pack/ok.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("in", new String(Files.readAllBytes(new File(base, "pack/icons/inner.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void cachesWriteReadDeleteAndKeepTheFirstImage() throws Exception {
        // The constructor names the default cache file, and content written there comes back with
        // its line break dropped, so "line1\nline2" reads as "line1line2". A second, named file
        // sits beside it.
        CacheStorage storage = new CacheStorage(screen.activity, "sticker.webp");
        storage.generateCacheFile(new ByteArrayInputStream("line1\nline2".getBytes(StandardCharsets.UTF_8)));
        storage.generateCacheFile("note.txt", new ByteArrayInputStream("x".getBytes(StandardCharsets.UTF_8)));
        assertTrue(storage.exists());
        assertEquals("line1line2", storage.getCacheFile());
        // clearStickerCache removes the default file but leaves note.txt. A missing file reads as
        // an empty string, and deleting note.txt succeeds once, then returns false.
        CacheStorage.clearStickerCache(screen.activity);
        assertFalse(storage.exists());
        assertEquals("", storage.getCacheFile());
        assertEquals("x", storage.getCacheFile("note.txt"));
        assertTrue(CacheStorage.deleteCacheFile("note.txt"));
        assertFalse(CacheStorage.deleteCacheFile("note.txt"));

        // 3000 bytes land in a buffer of capacity 4096, with its position left at the end of the
        // data rather than flipped for reading.
        ByteBuffer read = StickerUtils.readInputStream(new ByteArrayInputStream(new byte[3000]));
        assertEquals(3000, read.position());
        assertEquals(4096, read.capacity());
        // Raw data is found by resource name: a packaged sticker gives a stream and an unknown
        // name gives null.
        try (InputStream raw = StickerUtils.getRawData(screen.activity, "sticker_type_a_01")) {
            assertNotNull(raw);
        }
        assertNull(StickerUtils.getRawData(screen.activity, "no_such_sticker"));

        // A 1 MB memory class gives a 128 KB cache: a third 64 KB bitmap pushes out the oldest.
        shadowOf(screen.activity.getSystemService(ActivityManager.class)).setMemoryClass(1);
        ImageCache cache = ImageCache.getInstance(screen.activity);
        // A second image under an existing key is ignored, so id 7 keeps the first bitmap.
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        cache.cacheImage(7, first);
        cache.cacheImage(7, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertSame(first, cache.getImage(7));
        // Each 128 by 128 ARGB_8888 bitmap takes 128 × 128 × 4 = 65,536 bytes, so two fill the 128
        // KB. Adding id 3 then evicts the least recently used entries, id 1 among them, while id 3
        // stays.
        for (int id = 1; id <= 3; id++) {
            cache.cacheImage(id, Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888));
        }
        assertNull(cache.getImage(1));
        assertNotNull(cache.getImage(3));
    }
}
