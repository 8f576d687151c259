/*
 * Pager adapter over a list of page items, shared by reference with the caller, which supplies
 * each page's prebuilt root view and tab icon. instantiateItem picks the view by page state and
 * adds it to the container, destroyItem removes it, and pages are matched to views by identity.
 */
package net.mibevel.emoticonsdk;

import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.mibevel.emoticonsdk.component.PagerSlidingTabStripEx;
import net.mibevel.emoticonsdk.fragment.EmoticonPagerItemObject;
import net.mibevel.emoticonsdk.fragment.EmoticonPagerItemObject.STATE;

public class EmoticonPagerAdapter extends PagerAdapter implements
		PagerSlidingTabStripEx.IconTabProvider {

	private List<EmoticonPagerItemObject> views  = null;
	/**
	 * Returns the emoji grid of the first page in RECENT state, or null when no page has that
	 * state.
	 */
	public EmojiconRecentsGridView getRecentFragment(){
		EmojiconRecentsGridView fragment = null;
		for (EmoticonPagerItemObject model : views) {
			if(model.getPagerState() == STATE.RECENT){
				fragment = (EmojiconRecentsGridView) model.getGridView();
				break;
			}
		}
		return fragment;
	}
	
	public EmoticonPagerAdapter(List<EmoticonPagerItemObject> views) {
		super();
		this.views = views;
	}

	@Override
	public Drawable getPageIconDrawable(int position) {
		return views.get(position).getIconDrawable();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		// The three sticker states use their own grid getters; every other state uses the emoji
		// grid's root view.
		if (views.get(position).getPagerState() == STATE.STICKER)
			v = views.get(position).getStickerGridView().rootView;
		else if (views.get(position).getPagerState() == STATE.STICKER_WEBP)
			v = views.get(position).getStickerWebPGridView().rootView;
		else if (views.get(position).getPagerState() == STATE.STICKER_USERS)
			v = views.get(position).getStickerUsersGridView().rootView;
		else
			v = views.get(position).getGridView().rootView;
		container.addView(v, 0);
		// The view itself serves as the page key, which isViewFromObject checks by identity.
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Ignores a null observer instead of passing it on to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
