/*
 * Holds the set names and, for each of three sticker sets, two parallel tables: one of
 * resource-name strings and one of objects wrapping raw resource ids. getWebPResId chooses a table
 * by comparing a name with RABEE and TERRY and returns the raw id at the given position, mirroring
 * the drawable lookup in Sticker. Each position must refer to the same sticker across the string
 * array, this class's object array and Sticker's drawable array, so adding or reordering an entry
 * means changing all of them together.
 */
package net.mibevel.emoticonsdk.sticker;

import java.io.Serializable;

import net.mibevel.emoticonsdk.R;

public class StickerWebP implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Set names are compared with equals by the lookups. Only RABEE and TERRY are tested, so
     * NUKSAL, DOWNLOAD or any unknown string selects the third set.
     */
    public static final String RABEE = "RABEE";
    public static final String TERRY = "TERRY";
    public static final String NUKSAL = "NUKSAL";
    public static final String DOWNLOAD = "DOWNLOAD";

    /**
     * Resource names are indexed from 0 while the names count from 01, so index 15 is
     * sticker_type_a_16. Sticker.getStickerFullName reads this array for the RABEE set.
     */
    public static final String STRING_TYPE_A[] = new String[] {
            "sticker_type_a_01",
            "sticker_type_a_02",
            "sticker_type_a_03",
            "sticker_type_a_04",
            "sticker_type_a_05",
            "sticker_type_a_06",
            "sticker_type_a_07",
            "sticker_type_a_08",
            "sticker_type_a_09",
            "sticker_type_a_10",
            "sticker_type_a_11",
            "sticker_type_a_12",
            "sticker_type_a_13",
            "sticker_type_a_14",
            "sticker_type_a_15",
            "sticker_type_a_16",
    };

    /**
     * Second-set names, 16 entries, read for the TERRY set.
     */
    public static final String STRING_TYPE_B[] = new String[] {
            "sticker_type_b_01",
            "sticker_type_b_02",
            "sticker_type_b_03",
            "sticker_type_b_04",
            "sticker_type_b_05",
            "sticker_type_b_06",
            "sticker_type_b_07",
            "sticker_type_b_08",
            "sticker_type_b_09",
            "sticker_type_b_10",
            "sticker_type_b_11",
            "sticker_type_b_12",
            "sticker_type_b_13",
            "sticker_type_b_14",
            "sticker_type_b_15",
            "sticker_type_b_16",
    };

    /**
     * Third-set names, 22 entries, indices 0 to 21, read for every name other than RABEE and
     * TERRY.
     */
    public static final String STRING_JINCO_NUKSAL[] = new String[] {
            "sticker_nuksal_01",
            "sticker_nuksal_02",
            "sticker_nuksal_03",
            "sticker_nuksal_04",
            "sticker_nuksal_05",
            "sticker_nuksal_06",
            "sticker_nuksal_07",
            "sticker_nuksal_08",
            "sticker_nuksal_09",
            "sticker_nuksal_10",
            "sticker_nuksal_11",
            "sticker_nuksal_12",
            "sticker_nuksal_13",
            "sticker_nuksal_14",
            "sticker_nuksal_15",
            "sticker_nuksal_16",
            "sticker_nuksal_17",
            "sticker_nuksal_18",
            "sticker_nuksal_19",
            "sticker_nuksal_20",
            "sticker_nuksal_21",
            "sticker_nuksal_22",
    };

    /**
     * Raw resource wrappers for the first set, built once during class initialization. The entries
     * are shared static objects, so setIndex on one of them is seen by every caller that reads
     * this array.
     */
    public static final StickerWebP[] TYPE_A = new StickerWebP[] {
            new StickerWebP(R.raw.sticker_type_a_01),
            new StickerWebP(R.raw.sticker_type_a_02),
            new StickerWebP(R.raw.sticker_type_a_03),
            new StickerWebP(R.raw.sticker_type_a_04),
            new StickerWebP(R.raw.sticker_type_a_05),
            new StickerWebP(R.raw.sticker_type_a_06),
            new StickerWebP(R.raw.sticker_type_a_07),
            new StickerWebP(R.raw.sticker_type_a_08),
            new StickerWebP(R.raw.sticker_type_a_09),
            new StickerWebP(R.raw.sticker_type_a_10),
            new StickerWebP(R.raw.sticker_type_a_11),
            new StickerWebP(R.raw.sticker_type_a_12),
            new StickerWebP(R.raw.sticker_type_a_13),
            new StickerWebP(R.raw.sticker_type_a_14),
            new StickerWebP(R.raw.sticker_type_a_15),
            new StickerWebP(R.raw.sticker_type_a_16),
    };

    /**
     * 16 raw resources for the TERRY set, in the same order as STRING_TYPE_B.
     */
    public static final StickerWebP[] TYPE_B = new StickerWebP[] {
            new StickerWebP(R.raw.sticker_type_b_01),
            new StickerWebP(R.raw.sticker_type_b_02),
            new StickerWebP(R.raw.sticker_type_b_03),
            new StickerWebP(R.raw.sticker_type_b_04),
            new StickerWebP(R.raw.sticker_type_b_05),
            new StickerWebP(R.raw.sticker_type_b_06),
            new StickerWebP(R.raw.sticker_type_b_07),
            new StickerWebP(R.raw.sticker_type_b_08),
            new StickerWebP(R.raw.sticker_type_b_09),
            new StickerWebP(R.raw.sticker_type_b_10),
            new StickerWebP(R.raw.sticker_type_b_11),
            new StickerWebP(R.raw.sticker_type_b_12),
            new StickerWebP(R.raw.sticker_type_b_13),
            new StickerWebP(R.raw.sticker_type_b_14),
            new StickerWebP(R.raw.sticker_type_b_15),
            new StickerWebP(R.raw.sticker_type_b_16),
    };

    /**
     * 22 raw resources for the third set, which getWebPResId falls back to. An unknown name with
     * index 21 resolves to sticker_nuksal_22, and any index of 22 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final StickerWebP[] JINCO_NUKSAL = new StickerWebP[] {
            new StickerWebP(R.raw.sticker_nuksal_01),
            new StickerWebP(R.raw.sticker_nuksal_02),
            new StickerWebP(R.raw.sticker_nuksal_03),
            new StickerWebP(R.raw.sticker_nuksal_04),
            new StickerWebP(R.raw.sticker_nuksal_05),
            new StickerWebP(R.raw.sticker_nuksal_06),
            new StickerWebP(R.raw.sticker_nuksal_07),
            new StickerWebP(R.raw.sticker_nuksal_08),
            new StickerWebP(R.raw.sticker_nuksal_09),
            new StickerWebP(R.raw.sticker_nuksal_10),
            new StickerWebP(R.raw.sticker_nuksal_11),
            new StickerWebP(R.raw.sticker_nuksal_12),
            new StickerWebP(R.raw.sticker_nuksal_13),
            new StickerWebP(R.raw.sticker_nuksal_14),
            new StickerWebP(R.raw.sticker_nuksal_15),
            new StickerWebP(R.raw.sticker_nuksal_16),
            new StickerWebP(R.raw.sticker_nuksal_17),
            new StickerWebP(R.raw.sticker_nuksal_18),
            new StickerWebP(R.raw.sticker_nuksal_19),
            new StickerWebP(R.raw.sticker_nuksal_20),
            new StickerWebP(R.raw.sticker_nuksal_21),
            new StickerWebP(R.raw.sticker_nuksal_22),
    };

    private int sticker;
    /**
     * Position value that stays 0 until setIndex is called. No constructor or lookup in this class
     * sets it.
     */
    private int index;

    public StickerWebP(int sticker) {
        this.sticker = sticker;
    }

    public int getStickerResId() {
        return sticker;
    }

    public void setIndex(int index){
        this.index = index;
    }

    public int getIndex(){
        return this.index;
    }

    /**
     * For example, (TERRY, 4) fails the RABEE test, passes the TERRY test and returns TYPE_B[4],
     * the id of sticker_type_b_05. A null name throws NullPointerException at the first equals
     * call.
     */
    public static int getWebPResId(String name, int index) {
        return (name.equals(StickerWebP.RABEE)) ? TYPE_A[index].getStickerResId()
                : (name.equals(StickerWebP.TERRY) ? TYPE_B[index].getStickerResId() :
                JINCO_NUKSAL[index].getStickerResId());
    }


}
