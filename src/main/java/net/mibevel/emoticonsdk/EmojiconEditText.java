package net.mibevel.emoticonsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The edit text that picked emoji are appended to.
 */
public class EmojiconEditText extends EditText {

	public EmojiconEditText(Context context) {
		super(context);
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
