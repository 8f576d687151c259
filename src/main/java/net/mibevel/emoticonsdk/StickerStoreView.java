/*
 * Text-only page whose whole frame, when tapped, calls the popup's onStoreClickedListener if one
 * is set.
 */
package net.mibevel.emoticonsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

@Deprecated
public class StickerStoreView {
	
	private Context mContext;
	public View rootView;
	EmojiconsPopup mEmojiconPopup;
	
	public StickerStoreView(Context context, EmojiconsPopup emojiconPopup) {
		mContext = context;
		
		mEmojiconPopup = emojiconPopup;
		
		FrameLayout frameLayout = new FrameLayout(context);
		TextView tv = new TextView(context);
		tv.setBackgroundResource(R.color.material_light);
		tv.setText("Emoticon Store2");
		tv.setGravity(Gravity.CENTER);
		frameLayout.addView(tv);
		
		frameLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is checked at tap time, so a null listener makes taps do nothing.
				if(mEmojiconPopup.onStoreClickedListener != null) mEmojiconPopup.onStoreClickedListener.onStoreClicked();
			}
		});
		
		rootView = frameLayout;
	}
	
	public View getView() {
		return rootView;
	}
	
	/**
	 * Callback the popup exposes for taps on the store page.
	 */
	public interface OnStoreClickedListener {
		
        void onStoreClicked();
    }
	
	
}
