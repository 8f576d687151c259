package net.mibevel.emoticonsdk;

import android.content.Context;

import net.mibevel.emoticonsdk.emoji.Emojicon;

/**
 * Interface definition for a callback to be invoked when the list of recently used emojicon changes
 */
public interface EmojiconRecents {
    /**
     * Method to be called when an emojicon is used.
     *
     * @param emojicon emojicon that is used
     */
    public void addRecentEmoji(Context context, Emojicon emojicon);
}
