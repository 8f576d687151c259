/*
 * Builds the user sticker tab from a caller-supplied GridView. It reuses that grid's adapter in a
 * newly inflated grid with screen-size-based columns, wraps the grid in a FrameLayout, and keeps
 * an icon resource id for the tab.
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

public class StickerUsersGridView {
	
	private Context mContext;
	public View rootView;
	public GridView gridView;
	EmojiconsPopup mEmojiconPopup;
	private Drawable iconDrawable;
	private int mResIcon;
	
	// User Sticker
	public StickerUsersGridView(Context context, GridView gridView, int resIcon) {
		mContext = context;
		this.gridView = gridView;
		mResIcon = resIcon;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
        rootView = inflater.inflate(R.layout.sticker_grid, null);
        
        GridView s_gridView = generateGridView();
        s_gridView.setBackgroundColor(Color.DKGRAY);
        // The adapter is shared with the supplied grid, so both show the same data. It must
        // already be set on that grid before construction.
        s_gridView.setAdapter(gridView.getAdapter());

        FrameLayout frameLayout = new FrameLayout(mContext);
		frameLayout.addView(s_gridView);
        rootView = frameLayout;
	}
	
	
    /**
     * Same column rules as StickerGridView: auto-fit 96dp columns on large and xlarge screens,
     * otherwise 4.
     */
    public GridView generateGridView() {
    	// Get a reference to the GridView
        final GridView gridView = (GridView)rootView.findViewById(R.id.Sticker_GridView);
        
        // Measure layout size
        int screenLayout = mContext.getResources().getConfiguration().screenLayout;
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
    
    public int dp(float value) {
		return (int) Math.ceil(mContext.getResources().getDisplayMetrics().density * value);
	}
    
    /**
     * EmoticonPagerManager uses this resource id as the user sticker tab's icon.
     */
    public int getTabResIcon() {
    	return this.mResIcon;
    }
}
