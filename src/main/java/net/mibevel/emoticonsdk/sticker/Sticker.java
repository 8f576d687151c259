/*
 * Represents one sticker either as a bundled drawable id or as a set name, index and type code,
 * and resolves set stickers through three fixed tables. The name lookups pick a table by comparing
 * the name with StickerWebP.RABEE and StickerWebP.TERRY, then use the index as the array position.
 * Two static helpers build paths under the app's external files directory for downloaded sticker
 * folders and their JSON files.
 */
package net.mibevel.emoticonsdk.sticker;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

import net.mibevel.emoticonsdk.ItemManager;
import net.mibevel.emoticonsdk.R;
import net.mibevel.emoticonsdk.model.StickerModel;

public class Sticker implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Type codes kept in stickerType. They are non-final static ints, and TYPE_NONE (3) is the
     * default that the drawable constructor leaves in place.
     */
    public static int TYPE_LOCAL = 1;
    public static int TYPE_DOWNLOAD = 2;
    public static int TYPE_NONE = 3;

    /**
     * Position i holds the drawable numbered i+1, so valid indices run 0 to 15, and positions line
     * up with StickerWebP.STRING_TYPE_A and StickerWebP.TYPE_A. Static fields initialize in text
     * order, so TYPE_NONE is already 3 when these entries are built.
     */
    public static final Sticker[] TYPE_A = new Sticker[] {
            new Sticker(R.drawable.sticker_type_a_01),
            new Sticker(R.drawable.sticker_type_a_02),
            new Sticker(R.drawable.sticker_type_a_03),
            new Sticker(R.drawable.sticker_type_a_04),
            new Sticker(R.drawable.sticker_type_a_05),
            new Sticker(R.drawable.sticker_type_a_06),
            new Sticker(R.drawable.sticker_type_a_07),
            new Sticker(R.drawable.sticker_type_a_08),
            new Sticker(R.drawable.sticker_type_a_09),
            new Sticker(R.drawable.sticker_type_a_10),
            new Sticker(R.drawable.sticker_type_a_11),
            new Sticker(R.drawable.sticker_type_a_12),
            new Sticker(R.drawable.sticker_type_a_13),
            new Sticker(R.drawable.sticker_type_a_14),
            new Sticker(R.drawable.sticker_type_a_15),
            new Sticker(R.drawable.sticker_type_a_16),
    };

    /**
     * Same layout as TYPE_A for the second set: 16 entries, indices 0 to 15, aligned with
     * StickerWebP.STRING_TYPE_B.
     */
    public static final Sticker[] TYPE_B = new Sticker[] {
            new Sticker(R.drawable.sticker_type_b_01),
            new Sticker(R.drawable.sticker_type_b_02),
            new Sticker(R.drawable.sticker_type_b_03),
            new Sticker(R.drawable.sticker_type_b_04),
            new Sticker(R.drawable.sticker_type_b_05),
            new Sticker(R.drawable.sticker_type_b_06),
            new Sticker(R.drawable.sticker_type_b_07),
            new Sticker(R.drawable.sticker_type_b_08),
            new Sticker(R.drawable.sticker_type_b_09),
            new Sticker(R.drawable.sticker_type_b_10),
            new Sticker(R.drawable.sticker_type_b_11),
            new Sticker(R.drawable.sticker_type_b_12),
            new Sticker(R.drawable.sticker_type_b_13),
            new Sticker(R.drawable.sticker_type_b_14),
            new Sticker(R.drawable.sticker_type_b_15),
            new Sticker(R.drawable.sticker_type_b_16),
    };

    /**
     * Third set with 22 entries, indices 0 to 21. It is also the fallback table for any name that
     * is neither RABEE nor TERRY.
     */
    public static final Sticker[] JINCO_NUKSAL = new Sticker[] {
            new Sticker(R.drawable.sticker_nuksal_01),
            new Sticker(R.drawable.sticker_nuksal_02),
            new Sticker(R.drawable.sticker_nuksal_03),
            new Sticker(R.drawable.sticker_nuksal_04),
            new Sticker(R.drawable.sticker_nuksal_05),
            new Sticker(R.drawable.sticker_nuksal_06),
            new Sticker(R.drawable.sticker_nuksal_07),
            new Sticker(R.drawable.sticker_nuksal_08),
            new Sticker(R.drawable.sticker_nuksal_09),
            new Sticker(R.drawable.sticker_nuksal_10),
            new Sticker(R.drawable.sticker_nuksal_11),
            new Sticker(R.drawable.sticker_nuksal_12),
            new Sticker(R.drawable.sticker_nuksal_13),
            new Sticker(R.drawable.sticker_nuksal_14),
            new Sticker(R.drawable.sticker_nuksal_15),
            new Sticker(R.drawable.sticker_nuksal_16),
            new Sticker(R.drawable.sticker_nuksal_17),
            new Sticker(R.drawable.sticker_nuksal_18),
            new Sticker(R.drawable.sticker_nuksal_19),
            new Sticker(R.drawable.sticker_nuksal_20),
            new Sticker(R.drawable.sticker_nuksal_21),
            new Sticker(R.drawable.sticker_nuksal_22),
    };

    private int sticker;
    private int index;
    private int stickerType = TYPE_NONE;
    private String stickerName;
    private StickerModel stickerModel;

    public Sticker(int sticker) {
        this.sticker = sticker;
    }

    /**
     * Name-based sticker with no resource id stored, so getStickerResId() returns 0 and callers
     * resolve the id through the static getStickerResId(name, index).
     */
    public Sticker(String stickerName, int index, int type) {
        this.stickerName = stickerName;
        this.index = index;
        this.stickerType = type;
    }

    public Sticker(StickerModel sticker, int index, int type) {
        this.stickerModel = sticker;
        this.index = index;
        this.stickerType = type;
    }

    public int getStickerResId() {
        return sticker;
    }

    public int getSticker() {
        return sticker;
    }

    public String getStickerName() {
        return stickerName;
    }

    public StickerModel getStickerModel() {
        return stickerModel;
    }

    public int getStickerIndex() {
        return index;
    }

    public int getStickerType() {
        return stickerType;
    }

    public void setStickerType(int stickerType) {
        this.stickerType = stickerType;
    }

    public void setStickerModel(StickerModel stickerModel) {
        this.stickerModel = stickerModel;
    }

    /**
     * RABEE reads STRING_TYPE_A, TERRY reads STRING_TYPE_B, and any other name reads
     * STRING_JINCO_NUKSAL, so TERRY with index 2 gives sticker_type_b_03. Only the name
     * constructor sets stickerName, so instances from the other constructors throw
     * NullPointerException here.
     */
    public String getStickerFullName() {
        return (stickerName.equals(StickerWebP.RABEE)) ? StickerWebP.STRING_TYPE_A[index]
                : (stickerName.equals(StickerWebP.TERRY) ? StickerWebP.STRING_TYPE_B[index] : StickerWebP.STRING_JINCO_NUKSAL[index]);
    }

    /**
     * Lists emoticon/items/<downloaded_name> under the external files directory. File.listFiles
     * returns null when that folder is missing or not a directory, so callers must handle null.
     */
    public static File[] getDownloadStickers(Context context, String downloaded_name){
        File itemFiles = new File(context.getExternalFilesDir(null) + File.separator + "emoticon" +
            File.separator + "items" + File.separator + downloaded_name);

        return itemFiles.listFiles();
    }

    /**
     * Appends ItemManager.getStickerJSONPath directly to the external files directory with no
     * separator added here. The file is neither opened nor checked for existence.
     */
    public static File getDownloadStickersJSON(Context context, String downloaded_name){
        File itemFiles = new File(context.getExternalFilesDir(null) + ItemManager.getStickerJSONPath(downloaded_name));

        return itemFiles;
    }

    /**
     * Same dispatch as getStickerFullName but returning drawable ids: (RABEE, 0) gives the id of
     * sticker_type_a_01, and (NUKSAL, 21) falls through to JINCO_NUKSAL[21].
     */
    public static int getStickerResId(String name, int index) {
        return (name.equals(StickerWebP.RABEE)) ? TYPE_A[index].getStickerResId()
                : (name.equals(StickerWebP.TERRY) ? TYPE_B[index].getStickerResId() : JINCO_NUKSAL[index].getStickerResId());
    }
}
