/*
 * Horizontally scrolling strip of icon tabs bound to a ViewPager. setViewPager stores the pager,
 * follows its page changes and builds the tabs; after that, each adapter change needs a call to
 * notifyDataSetChanged to rebuild them. A tab click moves the pager unless touch is turned off. A
 * page change selects the matching tab, scrolls it into view and redraws. onDraw paints an
 * underline along the bottom, and under the current page's tab an indicator with its own colour
 * and height.
 */
package net.mibevel.emoticonsdk.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Tab strip of the emoji popup: one icon tab per pager page. The current tab is selected and has
 * the indicator drawn under it, over an underline across the strip.
 */
public class PagerSlidingTabStripEx extends HorizontalScrollView {

	/**
	 * The pager's adapter must implement this, because notifyDataSetChanged casts it to this type.
	 */
	public interface IconTabProvider {
		Drawable getPageIconDrawable(int position);
	}

	/**
	 * Holds one ImageView per page, with each child index equal to its page position.
	 */
	private final LinearLayout tabsContainer;
	private final Paint rectPaint = new Paint();
	private ViewPager pager;
	private boolean touchEnable = true;
	/**
	 * Used only when tabs are built, so a new padding shows only after the next
	 * notifyDataSetChanged.
	 */
	private int tabPadding;
	/**
	 * The colours and heights are read on each draw and given in pixels. The zero defaults draw
	 * nothing visible until they are set.
	 */
	private int indicatorColor;
	private int indicatorHeight;
	private int underlineColor;
	private int underlineHeight;

	public PagerSlidingTabStripEx(Context context) {
		super(context);
		// Without this, a ViewGroup skips onDraw and neither bar would be painted.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Takes the pager's page change listener to follow the current page.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This sets the pager's single page change listener, replacing any listener that was set
		// before.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// This must come after the pager is stored, because the rebuild reads its adapter and
		// current item.
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// All tabs are rebuilt from scratch, so the tab count always matches the adapter's current
		// count.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// A final copy is kept for the click closure, because the loop variable changes.
			final int position = i;
			ImageView tab = new ImageView(getContext());
			tab.setImageDrawable(((IconTabProvider) pager.getAdapter()).getPageIconDrawable(i));
			tab.setScaleType(ImageView.ScaleType.CENTER);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (touchEnable) {
						pager.setCurrentItem(position);
					}
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Restores the selection and scroll position for the pager's page after the rebuild.
		selectTab(pager.getCurrentItem());
	}

	/**
	 * Selects the tab and scrolls the strip so that it shows.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setSelected(i == position);
		}
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Passing true scrolls at once rather than with animation. Just after a rebuild the
			// tab may not be laid out yet, so its size can be 0.
			tab.requestRectangleOnScreen(new Rect(0, 0, tab.getWidth(), tab.getHeight()), true);
		}
		// Redraws so that the indicator moves under the new tab.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		rectPaint.setColor(underlineColor);
		// For example, with height 48 and underlineHeight 2, the bar spans y 46 to 48 across the
		// whole tab row.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		// onDraw can run before setViewPager, and then only the underline is drawn.
		View currentTab = pager == null ? null : tabsContainer.getChildAt(pager.getCurrentItem());
		if (currentTab != null) {
			rectPaint.setColor(indicatorColor);
			canvas.drawRect(currentTab.getLeft(), height - indicatorHeight, currentTab.getRight(), height, rectPaint);
		}
	}

	/**
	 * This blocks only tab clicks; swiping the pager itself is not affected.
	 */
	public void setTouchEnable(boolean touchEnable) {
		this.touchEnable = touchEnable;
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		tabPadding = paddingPx;
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		indicatorHeight = indicatorHeightPx;
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		underlineHeight = underlineHeightPx;
	}
}
