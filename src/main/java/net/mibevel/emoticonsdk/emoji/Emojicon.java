package net.mibevel.emoticonsdk.emoji;

import java.io.Serializable;

/**
 * One emoji: the text that goes into the edit text when it is picked.
 */
public class Emojicon implements Serializable {
    private static final long serialVersionUID = 1L;

    private String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /**
     * Builds each emoji of a page from its code points.
     */
    public static Emojicon[] fromCodePoints(int... codePoints) {
        Emojicon[] emojicons = new Emojicon[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            emojicons[i] = new Emojicon(new String(Character.toChars(codePoints[i])));
        }
        return emojicons;
    }

    public String getEmoji() {
        return emoji;
    }
}
