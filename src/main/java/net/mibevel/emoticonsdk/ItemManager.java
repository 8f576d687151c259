/*
 * Singleton holding the app package name and API key used to build item store URLs. It also offers
 * static helpers for relative sticker storage paths. getInstance(context, apiKey) creates the
 * instance once, and the no-argument getInstance returns null until that has happened.
 */
package net.mibevel.emoticonsdk;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;

public class ItemManager {

    private static ItemManager instance = null;
    private static String STORE_URL = "http://api-item.example";
    private static String EMOTICON_URL = STORE_URL + "/api/v1/emoticon";
    private static String ITEMS_URL = STORE_URL + "/api/v1/photo";

    public static String ITEM_STORE_ROOT_DIRECTORY = "stickers";
    public static String ITEM_STORE_ZIP = "zip";
    public static String ITEM_STORE_ITEMS = "items";
    public static String STICKER_JSON = "sticker.json";

    private String packageName = "";
    private String apiKey = "";
    private Context context;

    public static ItemManager getInstance() {
        return instance;
    }

    public static ItemManager getInstance(Context context, String apiKey) {
        synchronized (ItemManager.class){
            if(instance == null) {
                // Later calls return the first instance and ignore any new context or key.
                instance = new ItemManager(context, apiKey);
            }
        }
        return instance;
    }

    private ItemManager(Context context, String apiKey) {
        this.context = context;
        packageName = context.getPackageName();
        this.apiKey = apiKey;
    }

    public static String getStringByName(Context context, String aString) {
        // An unknown name gives id 0, and getString then throws NotFoundException. So an undefined
        // "foo" comes back unchanged as "foo".
        int stringId = context.getResources().getIdentifier(aString,
                "string", context.getPackageName());
        String str;
        try {
            str = context.getString(stringId);
        } catch (Resources.NotFoundException e) {
            str = aString;
        }
        return str;
    }

    public String getAuthParams() {
        return "/?PACKAGE_NAME=" + packageName + "&API_KEY=" + apiKey;
    }

    public String getMyStoreUrl() {
        return STORE_URL + "/media";
    }

    public String getMyEmoticonUrl() {
        return EMOTICON_URL + getAuthParams();
    }

    public String getMyItemsUrl(String id) {
        // With id "12" and "/" as separator, this gives ITEMS_URL + "/12//?PACKAGE_NAME=...",
        // because getAuthParams already begins with "/".
        return ITEMS_URL + File.separator + id + File.separator + getAuthParams();
    }

    public static String getImageUrl() {
        return STORE_URL + "/link/media/download";
    }

    public static String getItemStoreZipPath() {
        // Relative path "stickers/zip/" with a trailing separator and no leading one, unlike the
        // download paths below.
        return ITEM_STORE_ROOT_DIRECTORY + File.separator + ItemManager.ITEM_STORE_ZIP + File.separator;
    }

    public static String getDownloadStickerPath() {
        // Starts with a separator and has no trailing one, e.g. "/stickers/items", for appending
        // to a base directory.
        return File.separator + ITEM_STORE_ROOT_DIRECTORY + File.separator + ITEM_STORE_ITEMS;
    }

    public static String getStickerJSONPath(String downloaded_name) {
        // For "pack1" this gives "/stickers/items/pack1/sticker.json".
        return getDownloadStickerPath() + File.separator + downloaded_name + File.separator + STICKER_JSON;
    }

}
