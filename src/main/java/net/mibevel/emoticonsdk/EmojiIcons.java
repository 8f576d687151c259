/*
 * Supplies the smile and keyboard toggle icons for the emoji panel and lets callers override the
 * bundled defaults. Each getter picks the highest-priority source that is set and returns null if
 * loading throws.
 */
package net.mibevel.emoticonsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class EmojiIcons {
	
	private static int SMILE_ICON = R.drawable.ic_msg_panel_smiles;
	private static int KEYBOARD_ICON = R.drawable.ic_msg_panel_kb;
	
	/**
	 * -1 marks an unset resource id, so the getters fall back to the bundled icon.
	 */
	private int smileIcon = -1;
	private int keyboardIcon = -1;
	
	private Drawable smileDrawable = null;
	private Context mContext;
	
	public EmojiIcons(Context context) {
		mContext = context;
	}
	
	public void setSmile(int resourceId) {
		smileIcon = resourceId;
	}
	
	public void setSmileDrawable(Drawable drawable) {
		smileDrawable = drawable;
	}
	
	public void setKeyboard(int resourceId) {
		keyboardIcon = resourceId;
	}
	
	public Drawable getSmile() {
		Drawable result = null;
		try {
			// The order of preference is a set Drawable, then a set resource id, then SMILE_ICON.
			if (smileDrawable == null) {
				if (smileIcon == -1) {
					result = mContext.getResources().getDrawable(SMILE_ICON);
				} else {
					result = mContext.getResources().getDrawable(smileIcon);
				}
			} else {
				result = smileDrawable;
			}
		} catch(Exception e) {
		}
		
		return result;
	}
	
	public Drawable getKeyboard() {
		Drawable result = null;
		try {
			// The keyboard icon has no Drawable override.
			if (keyboardIcon == -1) {
				result = mContext.getResources().getDrawable(KEYBOARD_ICON);
			} else {
				result = mContext.getResources().getDrawable(keyboardIcon);
			}
		} catch(Exception e) {
		}
		
		return result;
	}
}
