/*
 * Builds the ordered list of pages for the emoticon popup's tab pager. generateEmojiTab clears the
 * list and adds a recents page first. If the popup is not encrypted and has an item shop, it next
 * adds the user sticker page. It then walks the saved tab order from EmoticonTabOrder, adding
 * built-in sticker pages, downloaded sticker pages parsed from JSON, and the five emoji category
 * pages. The popup's isChat, isEncrypt and hasItemShop flags decide which pages appear, and the
 * stored order decides their position.
 */
package net.mibevel.emoticonsdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import net.mibevel.emoticonsdk.emoji.Nature;
import net.mibevel.emoticonsdk.emoji.Objects;
import net.mibevel.emoticonsdk.emoji.People;
import net.mibevel.emoticonsdk.emoji.Places;
import net.mibevel.emoticonsdk.emoji.Symbols;
import net.mibevel.emoticonsdk.fragment.EmoticonPagerItemObject;
import net.mibevel.emoticonsdk.model.StickerModel;
import net.mibevel.emoticonsdk.sticker.Sticker;

public class EmoticonPagerManager {
    private ArrayList<EmoticonPagerItemObject> emoticonPagerList = new ArrayList<>();
    public float density = 1;
    private Context mContext;
    private EmojiconsPopup mPopup;

    /**
     * Null until setUserStickerGridView is called, and generateUserSticker reads it without a
     * check.
     */
    private StickerUsersGridView stickerUserGridView;

    public EmoticonPagerManager(Context context, EmojiconsPopup popup) {
        mContext = context;
        mPopup = popup;
    }

    public void setUserStickerGridView(StickerUsersGridView stickerUserGridView) {
        this.stickerUserGridView = stickerUserGridView;
    }

    public ArrayList<EmoticonPagerItemObject> getEmoticonPagerList() {
        return emoticonPagerList;
    }

    public void generateEmojiTab() {
        // Clearing first lets repeated calls rebuild the tabs instead of appending duplicates.
        emoticonPagerList.clear();

        // The popup is itself the EmojiconRecents store, so each emoji grid records recent picks
        // into the popup.
        EmojiconRecents mRecents = mPopup;

        // Add recent view
        emoticonPagerList.add(new EmoticonPagerItemObject(mContext, new EmojiconRecentsGridView(mContext, null, null, mPopup), R.drawable.ic_emoji_recent, EmoticonPagerItemObject.STATE.RECENT));

        // Add user sticker view
        if (!mPopup.isEncrypt() && mPopup.hasItemShop()) {
            generateUserSticker();
        }

        // Create list of sticker & emoticons order view
        EmoticonTabOrder.getInstance(mContext);
        // The getInstance call just above stores the context that toArray needs to read
        // SharedPreferences. Each saved name then yields at most one sticker page and at most one
        // emoji page, in saved order.
        for (String order_name: EmoticonTabOrder.toArray()) {

            // Add sticker view
            if ( mPopup.isChat() ) {
                // Built-in sticker pages appear only in chat mode and never when encrypted.
                if (order_name.equals("basic_sticker_rabee") && !mPopup.isEncrypt()) {
                    emoticonPagerList.add(new EmoticonPagerItemObject(mContext, new StickerGridView(mContext, Sticker.TYPE_A, "RABEE", null, mPopup), R.drawable.ic_sticker_type_a, EmoticonPagerItemObject.STATE.STICKER));
                }
                else if (order_name.equals("basic_sticker_terry") && !mPopup.isEncrypt()) {
                    emoticonPagerList.add(new EmoticonPagerItemObject(mContext, new StickerGridView(mContext, Sticker.TYPE_B, "TERRY", null, mPopup), R.drawable.ic_sticker_type_b, EmoticonPagerItemObject.STATE.STICKER));
                }
                else if (order_name.equals("basic_sticker_nuksal") && !mPopup.isEncrypt()) {
                    emoticonPagerList.add(new EmoticonPagerItemObject(mContext, new StickerGridView(mContext, Sticker.JINCO_NUKSAL, "NUKSAL", null, mPopup), R.drawable.ic_sticker_nuksal, EmoticonPagerItemObject.STATE.STICKER));
                }
                else if (!mPopup.isEncrypt() && mPopup.hasItemShop()) {
                    generateStickerDownload(order_name);
                }
            }

            // Add emoji views
            if (order_name.equals("basic_smile")) {
                emoticonPagerList.add(new EmoticonPagerItemObject(mContext, new EmojiconGridView(mContext, People.DATA, mRecents, mPopup), R.drawable.ic_emoji_smile, EmoticonPagerItemObject.STATE.EMOTICONS_BASIC));
            }
            else if (order_name.equals("basic_flower")) {
                emoticonPagerList.add(new EmoticonPagerItemObject(mContext, new EmojiconGridView(mContext, Nature.DATA, mRecents, mPopup), R.drawable.ic_emoji_flower, EmoticonPagerItemObject.STATE.EMOTICONS_BASIC));
            }
            else if (order_name.equals("basic_bell")) {
                emoticonPagerList.add(new EmoticonPagerItemObject(mContext, new EmojiconGridView(mContext, Objects.DATA, mRecents, mPopup), R.drawable.ic_emoji_bell, EmoticonPagerItemObject.STATE.EMOTICONS_BASIC));
            }
            else if (order_name.equals("basic_car")) {
                emoticonPagerList.add(new EmoticonPagerItemObject(mContext, new EmojiconGridView(mContext, Places.DATA, mRecents, mPopup), R.drawable.ic_emoji_car, EmoticonPagerItemObject.STATE.EMOTICONS_BASIC));
            }
            else if (order_name.equals("basic_symbol")) {
                emoticonPagerList.add(new EmoticonPagerItemObject(mContext, new EmojiconGridView(mContext, Symbols.DATA, mRecents, mPopup), R.drawable.ic_emoji_symbol, EmoticonPagerItemObject.STATE.EMOTICONS_BASIC));
            }

        }

    }

    /**
     * Requires setUserStickerGridView to have been called first; the tab icon comes from the
     * grid's own resource id.
     */
    public void generateUserSticker() {
        emoticonPagerList.add(new EmoticonPagerItemObject(mContext, stickerUserGridView, stickerUserGridView.getTabResIcon(), EmoticonPagerItemObject.STATE.STICKER_USERS));
    }

    public void generateStickerDownload(String downloadedFolderName) {
        try {
            // If no JSON file exists for the folder name, nothing is added and no error is logged.
            File sticker_json = Sticker.getDownloadStickersJSON(mContext, downloadedFolderName);
            if(sticker_json.exists()){

                FileInputStream isr = new FileInputStream(sticker_json);
                // Closing the JsonReader also closes the InputStreamReader and the FileInputStream
                // beneath it.
                try (JsonReader reader = new JsonReader(new InputStreamReader(isr))) {

                    // Gson fills the model from the file, and the context and folder name are set
                    // on it only after parsing.
                    StickerModel stickerModel = new Gson().fromJson(reader, StickerModel.class);
                    stickerModel.setContext(mContext);
                    stickerModel.setStickerName(downloadedFolderName);

                    emoticonPagerList.add(new EmoticonPagerItemObject(mContext, new StickerGridView(mContext, stickerModel, "DOWNLOAD", null, mPopup), stickerModel.getIconDrawable(), EmoticonPagerItemObject.STATE.STICKER));
                }
            }
        } catch (Exception e) {
            // Any parse or IO failure is logged and that pack's page is skipped, so the remaining
            // tabs are still built.
            Log.e("Error: ", e.toString());
        }
    }

}
