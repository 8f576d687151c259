package net.mibevel.emoticonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import net.mibevel.emoticonsdk.emoji.Emojicon;

/**
 * The recently used emoji of this app, newest first, kept in the "emojicon" preferences.
 */
public class EmojiconRecentsManager extends ArrayList<Emojicon> {

	private static final String PREFERENCE_NAME = "emojicon";
	private static final String PREF_RECENTS = "recent_emojis";
	private static final String PREF_PAGE = "recent_page";
	private static final String DELIMITER = "~";
	private static final int MAX_RECENTS = 40;

	private static EmojiconRecentsManager instance = null;
	private Context mContext;

	/**
	 * Only the first caller's context is kept; the saved recents are read then.
	 */
	public static EmojiconRecentsManager getInstance(Context context) {
		synchronized (EmojiconRecentsManager.class) {
			if (instance == null) {
				instance = new EmojiconRecentsManager(context.getApplicationContext());
			}
		}
		return instance;
	}

	private EmojiconRecentsManager(Context context) {
		mContext = context;
		String saved = getPreferences().getString(PREF_RECENTS, "");
		for (String emoji : TextUtils.split(saved, DELIMITER)) {
			add(new Emojicon(emoji));
		}
	}

	/**
	 * Puts the emoji in front; one used again moves there, and the oldest drop past the cap.
	 */
	public void push(Emojicon emojicon) {
		for (int i = 0; i < size(); i++) {
			if (get(i).getEmoji().equals(emojicon.getEmoji())) {
				remove(i);
				break;
			}
		}
		add(0, emojicon);
		while (size() > MAX_RECENTS) {
			remove(size() - 1);
		}
	}

	public void saveRecents() {
		ArrayList<String> emojis = new ArrayList<String>();
		for (Emojicon emojicon : this) {
			emojis.add(emojicon.getEmoji());
		}
		getPreferences().edit().putString(PREF_RECENTS, TextUtils.join(DELIMITER, emojis)).commit();
	}

	public int getRecentPage() {
		return getPreferences().getInt(PREF_PAGE, 0);
	}

	private SharedPreferences getPreferences() {
		return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
}
