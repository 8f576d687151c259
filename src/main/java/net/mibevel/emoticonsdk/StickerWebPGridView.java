/*
 * Builds a four-column sticker grid whose taps are forwarded to the popup's sticker listener. The
 * constructor does all the work: it inflates the grid layout, fills it through a
 * StickerWebPAdapter, routes the adapter's click callback through the popup's listener field, and
 * publishes the result in rootView. The nested listener interface is the callback contract used by
 * the adapter, this grid and the popup.
 */
package net.mibevel.emoticonsdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import net.mibevel.emoticonsdk.sticker.StickerWebP;

public class StickerWebPGridView {

	public View rootView;
	private Drawable iconDrawable;
	/**
	 * Holds a copy of the sticker array, while the adapter is given the caller's array itself.
	 */
	StickerWebP[] mData;

	private Context mContext;
	private String stickerName;
	EmojiconsPopup mEmojiconPopup;
	
	public StickerWebPGridView(Context context, StickerWebP[] stickers, String stickerName, EmojiconRecents recents, EmojiconsPopup emojiconPopup) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEmojiconPopup = emojiconPopup;
		rootView = inflater.inflate(R.layout.sticker_grid, null);
		
		this.stickerName = stickerName;
		
		GridView gridView = (GridView) rootView.findViewById(R.id.Sticker_GridView);
		gridView.setNumColumns(4);
		gridView.setBackgroundColor(Color.DKGRAY);
		
		mData = new StickerWebP[stickers.length];
		System.arraycopy(stickers, 0, mData, 0, stickers.length);
		
		final StickerWebPAdapter mAdapter = new StickerWebPAdapter(context,stickers, stickerName);
		
		mAdapter.setStickerWebPClickListener(new OnStickerWebPClickedListener() {
			
			@Override
			public void onStickerWebPClicked(StickerWebP sticker, String stickerName, int position) {
				// The popup's listener is read at click time, so it can be set or replaced after
				// the grid is built; while it is null a tap is ignored.
				if(mEmojiconPopup.onStickerWebPClickedListener != null) {
					mEmojiconPopup.onStickerWebPClickedListener.onStickerWebPClicked(sticker, stickerName, position);
				}
			}
		});
		gridView.setAdapter(mAdapter);
		final FrameLayout frame = new FrameLayout(mContext);
        frame.addView(gridView);
        // From here on rootView is the new frame holding the grid, not the inflated layout.
        rootView = frame;
		
	}

	
	/**
	 * Rounds up: at density 1.5, a value of 5 dp gives 7.5, returned as 8 px.
	 */
	public int dp(float value) {
		return (int) Math.ceil(mContext.getResources().getDisplayMetrics().density * value);
	}


	@Deprecated
	public void setIcon(int iconResId) {
		iconDrawable = mContext.getResources().getDrawable(iconResId);
	}

	@Deprecated
	public Drawable getIconDrawable() {
		return iconDrawable;
	}

	public static interface OnStickerWebPClickedListener {
		void onStickerWebPClicked(StickerWebP sticker, String stickerName, int position);
	}
	
	
}
