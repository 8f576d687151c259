/*
 * Persists the tab order as one comma-joined string under key "order" in the private
 * "emoticon_tab" SharedPreferences, falling back to BASIC_ORDER. Every method except getInstance
 * is static and reads the context saved by the first getInstance call. getInstance must therefore
 * run before any of them. generateTabOrder prepends newly downloaded sticker names, and a separate
 * "refresh" flag is kept in the same preferences file.
 */
package net.mibevel.emoticonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public class EmoticonTabOrder {

    /**
     * Default order when nothing is saved; resetTab writes it back explicitly.
     */
    private static final String BASIC_ORDER = "basic_sticker_rabee,basic_sticker_terry,basic_sticker_nuksal,basic_smile,basic_flower,basic_bell,basic_car,basic_symbol";
    private static EmoticonTabOrder instance = null;
    private static Context mContext;

    public static EmoticonTabOrder getInstance(Context context) {
        synchronized (EmoticonTabOrder.class) {
            if (instance == null) {
                instance = new EmoticonTabOrder();
                // Only the first call's context is kept; later calls with another context do not
                // replace it.
                mContext = context;
            }
        }
        return instance;
    }

    /**
     * Names are joined with commas, so a name containing a comma would read back as several
     * entries.
     */
    public static void save(String[] emoticon_order) {
        ArrayList<String> new_emoticon_order = new ArrayList<String>();
        for (String order_name: emoticon_order) {
            new_emoticon_order.add(order_name);
        }
        SharedPreferences settings = mContext.getSharedPreferences("emoticon_tab", Context.MODE_PRIVATE);
        settings.edit().putString("order", TextUtils.join(",", new_emoticon_order)).commit();
    }

    private static String getTabOrders() {
        SharedPreferences settings = mContext.getSharedPreferences("emoticon_tab", Context.MODE_PRIVATE);
        String order = settings.getString("order", BASIC_ORDER);
        return order;
    }

    public static void resetTab() {
        SharedPreferences settings = mContext.getSharedPreferences("emoticon_tab", Context.MODE_PRIVATE);
        settings.edit().putString("order", BASIC_ORDER).commit();
    }

    public static boolean isDownloaded(String download_id) {
        boolean isDownloaded = false;
        for (String order_name: toArray()) {
            // Exact, case-sensitive match against the saved names.
            if (download_id.equals(order_name)) {
                isDownloaded = true;
                break;
            }
        }
        return isDownloaded;
    }

    public static void generateTabOrder(String download_id) {
        if (!isDownloaded(download_id)) {
            // New names go to the front, e.g. "pack1" on the default order gives
            // "pack1,basic_sticker_rabee,...". IDs already present are left alone, so no
            // duplicates are added.
            String tab_order = download_id + "," + getTabOrders();
            SharedPreferences settings = mContext.getSharedPreferences("emoticon_tab", Context.MODE_PRIVATE);
            settings.edit().putString("order", tab_order).commit();
        }
    }

    /**
     * Returns an empty array when the stored order is an empty string. String.split drops trailing
     * empty entries, so "a,," gives ["a"], but ",a" gives ["", "a"].
     */
    public static String[] toArray() {
        String order = getTabOrders();
        String[] emoticon_order = new String[0];
        if (order != null && order.length() > 0) {
            emoticon_order = order.split(",");
        }
        return emoticon_order;
    }

    public static boolean isRefresh() {
        SharedPreferences settings = mContext.getSharedPreferences("emoticon_tab", Context.MODE_PRIVATE);
        // Reads false if the flag was never saved.
        return settings.getBoolean("refresh", false);
    }

    public static void saveRefresh(boolean isRefresh) {
        SharedPreferences settings = mContext.getSharedPreferences("emoticon_tab", Context.MODE_PRIVATE);
        settings.edit().putBoolean("refresh", isRefresh).commit();
    }

}
