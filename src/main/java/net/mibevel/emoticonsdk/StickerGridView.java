/*
 * Builds the view for one sticker tab. It inflates the sticker_grid layout, picks grid columns by
 * screen size and attaches one of two adapters: a downloaded-pack adapter or a built-in sticker
 * adapter. Taps are forwarded to the popup's onStickerClickedListener when one is set. The grid is
 * then wrapped in a FrameLayout that replaces rootView.
 */
package net.mibevel.emoticonsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import net.mibevel.emoticonsdk.model.StickerModel;
import net.mibevel.emoticonsdk.sticker.Sticker;

public class StickerGridView {

    /**
     * Callback through which both sticker adapters report a tapped sticker.
     */
    public interface OnStickerClickedListener {
        void onStickerClicked(Sticker sticker);
    }
	
	private Context mContext;
	public View rootView;
	EmojiconsPopup mEmojiconPopup;
	private StickerModel stickerModel;
	private Drawable iconDrawable;
	
	// Downloaded sticker
	public StickerGridView(Context context, StickerModel stickerModel, String stickerName, EmojiconRecents recents, EmojiconsPopup emojiconPopup) {
		mContext = context;
        this.stickerModel = stickerModel;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mEmojiconPopup = emojiconPopup;
        // rootView must hold the inflated layout before generateGridView, which looks up the grid
        // in it. The frame assigned at the end then replaces it.
        rootView = inflater.inflate(R.layout.sticker_grid, null);
        
        GridView gridView = generateGridView();
        // Downloaded packs use the model's background color, while built-in stickers use dark
        // gray.
        gridView.setBackgroundColor(stickerModel.getBackgroundColor());
        StickerDownGridAdapter mAdapter = new StickerDownGridAdapter(context, stickerModel);
        mAdapter.setStickerClickListener(new OnStickerClickedListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // The popup's listener is checked at tap time, so it can be set or cleared after
                // this view is built.
                if (mEmojiconPopup.onStickerClickedListener != null) {
                    mEmojiconPopup.onStickerClickedListener.onStickerClicked(sticker);
                }
            }
        });
        
        gridView.setAdapter(mAdapter);

        FrameLayout frameLayout = new FrameLayout(mContext);
		frameLayout.addView(gridView);

        rootView = frameLayout;
	}
	
	public StickerGridView(Context context, Sticker[] stickerArray, String stickerName, EmojiconRecents recents, EmojiconsPopup emojiconPopup) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mEmojiconPopup = emojiconPopup;
        rootView = inflater.inflate(R.layout.sticker_grid, null);
        
        GridView gridView = generateGridView();
        gridView.setBackgroundColor(Color.DKGRAY);
        StickerAdapter mAdapter = new StickerAdapter(context, stickerArray, stickerName);
        mAdapter.setStickerClickListener(new OnStickerClickedListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                if (mEmojiconPopup.onStickerClickedListener != null) {
                    mEmojiconPopup.onStickerClickedListener.onStickerClicked(sticker);
                }
            }
        });
        
        gridView.setAdapter(mAdapter);

        FrameLayout frameLayout = new FrameLayout(mContext);
		frameLayout.addView(gridView);

        rootView = frameLayout;
	}
	
	
    public GridView generateGridView() {
    	// Get a reference to the GridView
        final GridView gridView = (GridView)rootView.findViewById(R.id.Sticker_GridView);
        
        // Measure layout size
        int screenLayout = mContext.getResources().getConfiguration().screenLayout;
        // Masking keeps only the size bits. Large and xlarge screens get auto-fit 96dp columns;
        // all other sizes get exactly 4 columns.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenLayout) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			gridView.setColumnWidth(dp(96));
			gridView.setNumColumns(GridView.AUTO_FIT);
			break;
		default:
			gridView.setNumColumns(4);
		}
        
        return gridView;
    }
    
    
    @Deprecated
    public void setIcon(int res) {
    	// Stays null, and getIconDrawable returns null, unless this is called.
    	iconDrawable = mContext.getResources().getDrawable(res);
    }
    
    public Drawable getIconDrawable() {
    	return iconDrawable;
    }
    
    public int dp(float value) {
		// Rounds up, e.g. density 1.5 gives 144px for 96dp, and density 1.33 gives 127.68, which
		// becomes 128.
		return (int) Math.ceil(mContext.getResources().getDisplayMetrics().density * value);
	}
}
