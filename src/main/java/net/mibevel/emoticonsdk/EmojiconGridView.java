/*
 * Builds one page of the emoji popup as a grid inflated from a layout, filled from the list that
 * getData returns. Tapping a cell passes its emoji to the popup's click listener and then to the
 * recents sink, if one was given. Subclasses change only getData to show a different list, and
 * they are called while this constructor runs.
 */
package net.mibevel.emoticonsdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.mibevel.emoticonsdk.emoji.Emojicon;

/**
 * One emoji page. This is not a View itself: rootView is the grid of the given emoji.
 */
public class EmojiconGridView {

	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	public View rootView;
	EmojiconsPopup mEmojiconPopup;
	private EmojiconRecents mRecents;
	ArrayAdapter<Emojicon> mAdapter;

	/**
	 * A null recents sink records nothing.
	 */
	public EmojiconGridView(Context context, Emojicon[] emojicons, EmojiconRecents recents, EmojiconsPopup emojiconPopup) {
		mEmojiconPopup = emojiconPopup;
		mRecents = recents;
		rootView = LayoutInflater.from(context).inflate(R.layout.emojicon_grid, null);
		GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
		// The item layout is inflated and its emojicon_icon TextView is found by the base adapter.
		// getView then overwrites the text with the emoji string, since the base adapter would
		// otherwise show toString().
		mAdapter = new ArrayAdapter<Emojicon>(context, R.layout.emojicon_item, R.id.emojicon_icon,
				getData(context, emojicons)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView) super.getView(position, convertView, parent);
				v.setText(getItem(position).getEmoji());
				return v;
			}
		};
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Emojicon emojicon = mAdapter.getItem(position);
				// Only the listener is checked for null, so the popup passed in must not be null.
				if (mEmojiconPopup.onEmojiconClickedListener != null) {
					mEmojiconPopup.onEmojiconClickedListener.onEmojiconClicked(emojicon);
				}
				if (mRecents != null) {
					// The recents sink gets the grid's own context, because the click callback has
					// none of its own.
					mRecents.addRecentEmoji(rootView.getContext(), emojicon);
				}
			}
		});
	}

	/**
	 * The list the grid shows; the recents page shows the recents list itself instead.
	 */
	List<Emojicon> getData(Context context, Emojicon[] emojicons) {
		// Arrays.asList is backed by the array and has a fixed size, so the adapter can show it
		// but cannot add to it or remove from it.
		return Arrays.asList(emojicons);
	}
}
