/*
 * Shows the shared recents list as its page, and records each picked emoji into that list,
 * refreshing the grid.
 */
package net.mibevel.emoticonsdk;

import android.content.Context;

import java.util.List;

import net.mibevel.emoticonsdk.emoji.Emojicon;

/**
 * The recents page: shows the recently used emoji, newest first.
 */
public class EmojiconRecentsGridView extends EmojiconGridView implements EmojiconRecents {

	public EmojiconRecentsGridView(Context context, Emojicon[] emojicons, EmojiconRecents recents, EmojiconsPopup emojiconPopup) {
		super(context, emojicons, recents, emojiconPopup);
	}

	@Override
	List<Emojicon> getData(Context context, Emojicon[] emojicons) {
		// The adapter is bound to the manager's list itself. This runs from the base constructor,
		// so it uses only its arguments.
		return EmojiconRecentsManager.getInstance(context);
	}

	@Override
	public void addRecentEmoji(Context context, Emojicon emojicon) {
		EmojiconRecentsManager.getInstance(context).push(emojicon);
		// The list was changed outside the adapter, so the grid must be told to redraw.
		mAdapter.notifyDataSetChanged();
	}
}
