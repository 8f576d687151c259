/*
 * Popup window shown at the bottom of the screen in place of the soft keyboard, holding a pager of
 * emoji and sticker pages, a tab strip, an optional shop button and a repeating backspace key.
 * init builds the view through createCustomView and then wires default listeners that append emoji
 * to the edit text, send delete key events and swap the toggle button's icon. The layout listener
 * from setSizeForSoftKeyboard is the only code that sets isOpened to true and resizes the popup to
 * the keyboard. showEmojiPopup reads that flag: it shows at once, or sets pendingOpen, which the
 * listener acts on once the keyboard appears. So setSizeForSoftKeyboard must be called for a
 * requested popup to ever appear.
 */
package net.mibevel.emoticonsdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import net.mibevel.emoticonsdk.component.PagerSlidingTabStripEx;
import net.mibevel.emoticonsdk.emoji.Emojicon;
import net.mibevel.emoticonsdk.fragment.EmoticonPagerItemObject;
import net.mibevel.emoticonsdk.fragment.EmoticonPagerItemObject.STATE;
import net.mibevel.emoticonsdk.sticker.Sticker;
import net.mibevel.emoticonsdk.sticker.StickerWebP;
import net.mibevel.emoticonsdk.ui.CustomViewPager;

/**
 * This class is responsible for all the popup window
 * operation and the layout representation
 * <p/>
 * You can instantiate this class to achieve the highest
 * level of customization
 */
public class EmojiconsPopup extends PopupWindow implements
		ViewPager.OnPageChangeListener, EmojiconRecents {

	/**
	 * Callbacks stored by the setters below; setEmojiconClickedListener and the other setters
	 * replace the defaults installed by setEmojiButton, and onItemStoreClickedListener stays null
	 * until a caller sets it.
	 */
	EmojiconGridView.OnEmojiconClickedListener onEmojiconClickedListener;
	StickerGridView.OnStickerClickedListener onStickerClickedListener;
	StickerWebPGridView.OnStickerWebPClickedListener onStickerWebPClickedListener;
	StickerStoreView.OnStoreClickedListener onStoreClickedListener;
	OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;
	OnItemStoreClickedListener onItemStoreClickedListener;
	OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;
	Context mContext;
	private EmojiconRecentsManager mRecentsManager;
	private PagerSlidingTabStripEx mPagerTabs;
	private CustomViewPager emojisPager;
	private EmoticonPagerAdapter mPagerAdapter;
	private ArrayList<EmoticonPagerItemObject> mPagerList;
	private EmoticonPagerManager mPagerManager;
	private View[] mEmojiTabs;
	private StickerUsersGridView stickerUserGridView;
	private int mEmojiTabLastSelectedIndex = -1;
	/**
	 * Last measured keyboard height in pixels, written only when the layout listener sees a
	 * difference above 100.
	 */
	private int keyBoardHeight = 0;
	/**
	 * Set when a show was requested while the keyboard was down; the layout listener shows the
	 * popup and clears this on the next open detection.
	 */
	private Boolean pendingOpen = false;
	/**
	 * Written only by the layout listener; true while the last layout pass found the keyboard
	 * open.
	 */
	private Boolean isOpened = false;
	private boolean showingEmoji = false;
	private boolean isChat = false;
	private boolean isEncrypt = false;
	private boolean hasItemShop = false;

	View rootView;
	private EmojiIcons icons;
	private EmojiconEditText emojiconEditText;
	private ImageView emojiButton;

	/**
	 * Copied from the display metrics in init; dp multiplies by it.
	 */
	public float density = 1;

	/**
	 * Constructor
	 * 
	 * @param rootView
	 *            The top most layout in your view hierarchy. The difference of
	 *            the heights of this view and the keyboard will be calculated
	 *            to determine the keyboard height which will be used to set the
	 *            height of the popup
	 * @param mContext
	 *            The context of this activity
	 */
	public EmojiconsPopup(View rootView, Context mContext,
			EmojiconEditText emojiconEditText, ImageView emojiButton,
			boolean isChat, boolean isEncrypt, boolean hasItemShop,
			StickerUsersGridView stickerUserGridView) {
		// super(mContext) must run first. All other setup is done by init below.
		super(mContext);
		init(rootView, mContext, emojiconEditText, emojiButton,
				isChat, isEncrypt, hasItemShop, stickerUserGridView);
	}

	/**
	 * Fields are assigned first because createCustomView reads isEncrypt, hasItemShop and
	 * stickerUserGridView. The height starts at the keyboard_height dimension and is replaced by
	 * the measured keyboard height once the layout listener sees the keyboard.
	 */
	public void init(View rootView, Context mContext,
			EmojiconEditText emojiconEditText, ImageView emojiButton,
			boolean isChat, boolean isEncrypt, boolean hasItemShop,
			StickerUsersGridView stickerUserGridView) {

		this.mContext = mContext;
		this.rootView = rootView;
		this.emojiconEditText = emojiconEditText;
		this.emojiButton = emojiButton;
		icons = new EmojiIcons(mContext);
		this.density = mContext.getResources().getDisplayMetrics().density;
		this.isChat = isChat;
		this.isEncrypt = isEncrypt;
		this.hasItemShop = hasItemShop;
		this.stickerUserGridView = stickerUserGridView;

		View customView = createCustomView();
		setContentView(customView);
		// Requests that the soft keyboard stay visible while the popup is up, since the popup is
		// sized and placed to cover it.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setSize(LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(
				R.dimen.keyboard_height));
		// Runs last because it registers click handlers on emojiButton and writes into
		// emojiconEditText.
		setEmojiButton();
	}

	public void setSmileIcon(int res) {
		icons.setSmile(res);
	}

	public void setSmileIconDrawable(Drawable d) {
		icons.setSmileDrawable(d);
	}

	public void setKeyboardIcon(int res) {
		icons.setKeyboard(res);
	}

	/**
	 * Installs defaults: restore the smile icon on dismiss, dismiss when the keyboard closes,
	 * toggle the popup on button click, append emoji text and send a delete key on backspace. The
	 * two sticker callbacks do nothing. Any of these can be replaced through the setters
	 * afterwards.
	 */
	private void setEmojiButton() {
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Pairs with showEmojiPopup, which switches the button to the keyboard icon; every
				// dismiss path restores the smile icon.
				changeEmojiKeyboardIcon(emojiButton, icons.getSmile());
			}
		});

		setOnSoftKeyboardOpenCloseListener(new OnSoftKeyboardOpenCloseListener() {

			@Override
			public void onKeyboardOpen(int keyBoardHeight) {

			}

			@Override
			public void onKeyboardClose() {
				// The popup occupies the keyboard's area, so it goes away when the layout listener
				// reports the keyboard closed.
				if (EmojiconsPopup.this.isShowing())
					EmojiconsPopup.this.dismiss();
			}
		});

		emojiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "INSIDE", Toast.LENGTH_SHORT).show();
				showEmojiPopup();
			}
		});

		this.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {

			@Override
			public void onEmojiconClicked(Emojicon emojicon) {
				// append adds the emoji text at the end of the field, not at the cursor position.
				EmojiconsPopup.this.emojiconEditText.append(emojicon.getEmoji());
			}
		});

		this.setOnStickerClickedListener(new StickerGridView.OnStickerClickedListener() {

			@Override
			public void onStickerClicked(Sticker sticker) {
			}
		});

		this.setOnStickerWebPClickedListener(new StickerWebPGridView.OnStickerWebPClickedListener() {

			@Override
			public void onStickerWebPClicked(StickerWebP sticker,
					String stickerName, int resID) {

			}
		});

		this.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
			@Override
			public void onEmojiconBackspaceClicked(View v) {
				// Builds a DEL key-down with zero times and repeat count, flagged as coming from
				// the soft keyboard, so the edit text deletes one character as if typed; no key-up
				// event follows.
				KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
						KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
				EmojiconsPopup.this.emojiconEditText.dispatchKeyEvent(event);
			}
		});
	}

	/**
	 * Lets the host report a keyboard close directly; with the default listener this dismisses the
	 * popup if it is showing.
	 */
	public void keyboardClose() {
		if (this.onSoftKeyboardOpenCloseListener != null) {
			this.onSoftKeyboardOpenCloseListener.onKeyboardClose();
		}
	}

	/**
	 * Redraws the root view of every page, choosing the getter by page state; any state other than
	 * the three sticker ones is treated as an emoji grid page.
	 */
	public void invalidateViews() {
		for (EmoticonPagerItemObject model : mPagerManager
				.getEmoticonPagerList()) {
			if (model.getPagerState() == STATE.STICKER)
				model.getStickerGridView().rootView.invalidate();
			else if (model.getPagerState() == STATE.STICKER_WEBP)
				model.getStickerWebPGridView().rootView.invalidate();
			else if (model.getPagerState() == STATE.STICKER_USERS)
				model.getStickerUsersGridView().rootView.invalidate();
			else
				model.getGridView().rootView.invalidate();
		}
	}

	/**
	 * Shows the popup, opening the soft keyboard first if needed, or
	 * dismisses it when already showing. Rebuilds the tabs if their order
	 * has changed.
	 */
	public void showEmojiPopup() {
		// When the shared tab order is flagged for refresh, the page list is rebuilt and the
		// adapter reattached so pager and tabs show the new pages. The flag is cleared only as the
		// last step, so if any step throws the rebuild is tried again on the next call.
		if (EmoticonTabOrder.getInstance(mContext).isRefresh()) {
			try {
				mPagerManager.generateEmojiTab();
				mPagerList = mPagerManager.getEmoticonPagerList();
				emojisPager.setAdapter(mPagerAdapter);
				mPagerAdapter.notifyDataSetChanged();
				mPagerTabs.notifyDataSetChanged();

				EmoticonTabOrder.getInstance(mContext).saveRefresh(false);
			} catch (Exception e) {
			}
		}

		if (!this.isShowing()) {

			// if keyboard is visible, simply show the popup at bottom
			if (isKeyBoardOpen()) {
				showAtBottom();
			}

			// else, open the text keyboard first and immediately after that
			// show the emoji popup
			else {
				// Posted so it runs after the current click handling finishes: it focuses the edit
				// text, records a pending show and then asks for the keyboard.
				new Handler().post(new Runnable() {
					public void run() {
						EmojiconsPopup.this.emojiconEditText.setFocusableInTouchMode(true);
						EmojiconsPopup.this.emojiconEditText.requestFocus();
						// Called before the keyboard is requested, so pendingOpen is already set
						// when the layout listener detects the keyboard opening.
						showAtBottomPending();
						final InputMethodManager inputMethodManager = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.showSoftInput(
								emojiconEditText,
								InputMethodManager.SHOW_FORCED);
						// Below API 16, if the input method is active for the edit text,
						// toggleSoftInput is also called and focus moves to the root view.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							if (inputMethodManager.isActive(emojiconEditText)) {
								inputMethodManager.toggleSoftInput(
										InputMethodManager.SHOW_FORCED,
										InputMethodManager.HIDE_IMPLICIT_ONLY);
								rootView.requestFocus();
							}
						}
					}
				});
			}

			// The icon changes immediately, even when the show itself is still pending.
			changeEmojiKeyboardIcon(emojiButton, icons.getKeyboard());
		} else {
			// A second tap on the button while the popup is showing closes it.
			this.dismiss();
		}

	}

	public void setOnSoftKeyboardOpenCloseListener(
			OnSoftKeyboardOpenCloseListener listener) {
		this.onSoftKeyboardOpenCloseListener = listener;
	}

	public void setOnItemStoreClickedListener(
			OnItemStoreClickedListener listener) {
		this.onItemStoreClickedListener = listener;
	}

	public void setOnEmojiconClickedListener(
			EmojiconGridView.OnEmojiconClickedListener listener) {
		this.onEmojiconClickedListener = listener;
	}

	public void setOnStickerClickedListener(
			StickerGridView.OnStickerClickedListener listener) {
		this.onStickerClickedListener = listener;
	}

	public void setOnStickerWebPClickedListener(
			StickerWebPGridView.OnStickerWebPClickedListener listener) {
		this.onStickerWebPClickedListener = listener;
	}

	public void setOnEmojiconBackspaceClickedListener(
			EmojiconsPopup.OnEmojiconBackspaceClickedListener listener) {
		this.onEmojiconBackspaceClickedListener = listener;
	}

	/**
	 * Will show the popup window at the bottom of the screen.
	 */
	public void showAtBottom() {
		this.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Shows immediately if the keyboard is already up; otherwise it leaves the show to the layout
	 * listener through pendingOpen.
	 */
	public void showAtBottomPending() {
		if (isKeyBoardOpen())
			showAtBottom();
		else
			pendingOpen = true;

	}

	/**
	 * @return Returns true if the soft keyboard is open, false otherwise.
	 */
	public Boolean isKeyBoardOpen() {
		// Returns the cached flag rather than querying the system, so it stays false until the
		// layout listener has run.
		return isOpened;
	}

	/**
	 * Dismiss the popup and save the recents
	 */
	@Override
	public void dismiss() {
		// Recents are saved on every dismiss, including the ones triggered by a keyboard close or
		// a button tap.
		super.dismiss();
		EmojiconRecentsManager.getInstance(mContext).saveRecents();
	}

	/**
	 * Watches the root view's layout to detect the soft keyboard, sizes the
	 * popup to the keyboard height and reports keyboard open/close events.
	 */
	public void setSizeForSoftKeyboard() {
		// Each call adds another global layout listener on the root view; none is removed here.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						Rect r = new Rect();
						rootView.getWindowVisibleDisplayFrame(r);

						DisplayMetrics dm = mContext.getResources()
								.getDisplayMetrics();
						// Example: heightPixels 1920 and a visible frame from 75 to 1100 give 1920
						// - 1025 = 895; subtracting a 75 px status bar leaves 820, which is above
						// 100, so the keyboard counts as open with height 820.
						int heightDiff = dm.heightPixels - (r.bottom - r.top);
						// Looks the status bar height up by name in the android package; an id of
						// 0 means not found, and then nothing is subtracted.
						int resourceId = mContext
								.getResources()
								.getIdentifier("status_bar_height", "dimen",
										"android");
						if (resourceId > 0) {
							heightDiff -= mContext.getResources()
									.getDimensionPixelSize(resourceId);
						}
						// A difference of 100 pixels or less counts as keyboard closed.
						if (heightDiff > 100) {
							keyBoardHeight = heightDiff;
							setSize(LayoutParams.MATCH_PARENT, keyBoardHeight);
							// Open is reported only on the closed-to-open transition, but the size
							// is reset on every open pass.
							if (isOpened == false) {
								if (onSoftKeyboardOpenCloseListener != null)
									onSoftKeyboardOpenCloseListener
											.onKeyboardOpen(keyBoardHeight);
							}
							isOpened = true;
							// Completes a show requested through showAtBottomPending while the
							// keyboard was still down.
							if (pendingOpen) {
								showAtBottom();
								pendingOpen = false;
							}

						} else {
							// Close is reported on every layout pass while the keyboard is down,
							// so the listener may fire many times in a row; the default one only
							// dismisses when showing.
							isOpened = false;
							if (onSoftKeyboardOpenCloseListener != null)
								onSoftKeyboardOpenCloseListener
										.onKeyboardClose();
						}
					}
				});
	}

	/**
	 * Sets the width and height of the popup.
	 */
	public void setSize(int w, int h) {
		// On a showing PopupWindow these values take effect at the next show or update.
		setWidth(w);
		setHeight(h);
	}

	public boolean isChat() {
		return isChat;
	}

	public boolean isEncrypt() {
		return isEncrypt;
	}

	public boolean hasItemShop() {
		return hasItemShop;
	}

	/**
	 * Inflates the layout and asks the pager manager for the page list, which backs the adapter.
	 * It then builds the 48 dp bottom bar from an optional shop button, the tab strip and the
	 * backspace key, pins the bar to the bottom of the layout and selects the starting page.
	 */
	private View createCustomView() {
		LayoutInflater lf = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = lf.inflate(R.layout.emoticon_layout, null, false);
		mPagerManager = new EmoticonPagerManager(mContext, this);
		mPagerManager.setUserStickerGridView(stickerUserGridView);
		mPagerManager.generateEmojiTab();
		mPagerList = mPagerManager.getEmoticonPagerList();
		mPagerAdapter = new EmoticonPagerAdapter(mPagerList);

		emojisPager = (CustomViewPager) mView.findViewById(R.id.emojis_pager);
		emojisPager.setOnPageChangeListener(this);
		emojisPager.setAdapter(mPagerAdapter);
		emojisPager.setPagingEnabled(true);

		LinearLayout bottomTab = new LinearLayout(mContext);
		bottomTab.setOrientation(LinearLayout.HORIZONTAL);

		// The shop button is added only when the popup is not encrypted and the shop is enabled.
		if (!isEncrypt()) {
			if (hasItemShop()) {
				ImageView shopButton = new ImageView(mContext);
				shopButton.setImageResource(R.drawable.ic_emoji_store);
				shopButton.setScaleType(ImageView.ScaleType.CENTER);
				shopButton.setBackgroundColor(Color.DKGRAY);
				shopButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemStoreClickedListener != null) {
							onItemStoreClickedListener.onItemShopClicked();
						}
					}
				});
				RelativeLayout.LayoutParams linearLayoutActionParams = new RelativeLayout.LayoutParams(
						dp(50), LayoutParams.MATCH_PARENT);
				bottomTab.addView(shopButton, linearLayoutActionParams);
			}
		}

		mPagerTabs = new PagerSlidingTabStripEx(mContext);
		mPagerTabs.setFillViewport(true);
		mPagerTabs.setTabPaddingLeftRight(dp(10f));
		mPagerTabs.setMinimumHeight(dp(40f));
		// Links the tab strip to the pager, so tab taps and page swipes stay in step.
		mPagerTabs.setViewPager(emojisPager);
		mPagerTabs.setTouchEnable(true);
		mPagerTabs.setIndicatorColor(0xff33b5e5);
		mPagerTabs.setIndicatorHeight(dp(2.0f));
		mPagerTabs.setUnderlineHeight(dp(2.0f));
		mPagerTabs.setUnderlineColor(0x66000000);
		mPagerTabs.setBackgroundColor(Color.DKGRAY);

		// Weight 1 lets the tabs take all width left between the 50 dp side buttons.
		bottomTab.addView(mPagerTabs, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

		ImageView backspaceBtn = new ImageView(mContext);
		backspaceBtn
				.setImageResource(R.drawable.sym_keyboard_delete_holo_dark);
		backspaceBtn.setScaleType(ImageView.ScaleType.CENTER);
		backspaceBtn.setBackgroundColor(Color.DKGRAY);

		// One delete fires on touch down; repeats start after 1000 ms and then come every 50 ms
		// while the key is held.
		backspaceBtn.setOnTouchListener(new RepeatListener(1000, 50,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onEmojiconBackspaceClickedListener != null)
							onEmojiconBackspaceClickedListener
									.onEmojiconBackspaceClicked(v);
					}
				}));

		RelativeLayout.LayoutParams backspaceParams = new RelativeLayout.LayoutParams(dp(50),
				LayoutParams.MATCH_PARENT);
		bottomTab.addView(backspaceBtn, backspaceParams);

		LinearLayout wrapper = new LinearLayout(mContext);
		RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dp(48));
		// Pins the 48 dp bar to the bottom of emoticon_view.
		wrapperParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		wrapper.setLayoutParams(wrapperParams);
		wrapper.addView(bottomTab, new LayoutParams(
				LayoutParams.MATCH_PARENT, dp(48)));

		RelativeLayout mLayout = (RelativeLayout) mView
				.findViewById(R.id.emoticon_view);
		mLayout.addView(wrapper);

		mRecentsManager = EmojiconRecentsManager.getInstance(mView.getContext());

		int recentsPage = mRecentsManager.getRecentPage();

		// A saved page of 0 while the recents list is empty is replaced by page 1.
		if (recentsPage == 0 && mRecentsManager.size() == 0) {
			recentsPage = 1;
		}

		// setCurrentItem(0) on a pager already at page 0 fires no page change, so page 0 calls
		// onPageSelected directly instead.
		if (recentsPage == 0)
			onPageSelected(recentsPage);
		else
			emojisPager.setCurrentItem(recentsPage, false);

		return mView;
	}

	public static interface OnEmojiconBackspaceClickedListener {
		public void onEmojiconBackspaceClicked(View v);
	}

	/**
	 * Fired by the shop button, which exists only when not encrypted and hasItemShop is true.
	 */
	public static interface OnItemStoreClickedListener {
		public void onItemShopClicked();
	}

	/**
	 * The layout listener calls open once per transition with the height in pixels, and close on
	 * every layout pass while the keyboard is down.
	 */
	public static interface OnSoftKeyboardOpenCloseListener {

		public void onKeyboardOpen(int keyBoardHeight);

		public void onKeyboardClose();

	}

	/**
	 * Requires a page in RECENT state, since getRecentFragment returns null when there is none.
	 */
	@Override
	public void addRecentEmoji(Context context, Emojicon emojicon) {
		EmojiconRecentsGridView recents = ((EmoticonPagerAdapter) emojisPager.getAdapter())
				.getRecentFragment();
		recents.addRecentEmoji(context, emojicon);
	}

	/**
	 * Short Press Backspace to delete single character. Press and hold to
	 * auto-repeat.
	 */
	public static class RepeatListener implements View.OnTouchListener {

		/**
		 * Messages are posted with downView as their token, so
		 * removeCallbacksAndMessages(downView) cancels only this press's repeats.
		 */
		private Handler handler = new Handler();

		private int initialInterval;
		private final int normalInterval;
		private final View.OnClickListener clickListener;
		private View downView;

		/**
		 * Reschedules itself normalInterval ahead before clicking, so clicks keep repeating until
		 * a touch up, cancel or outside event clears downView.
		 */
		private Runnable handlerRunnable = new Runnable() {
			@Override
			public void run() {
				// A null downView means the press has ended, so the chain stops here.
				if (downView == null) {
					return;
				}
				handler.removeCallbacksAndMessages(downView);
				handler.postAtTime(this, downView, SystemClock.uptimeMillis()
						+ normalInterval);
				clickListener.onClick(downView);
			}
		};

		/**
		 * @param initialInterval
		 *            The interval after first click event
		 * @param normalInterval
		 *            The interval after second and subsequent click events
		 * @param clickListener
		 *            OnClickListener, that will be called
		 *            periodically
		 */
		public RepeatListener(int initialInterval, int normalInterval,
				View.OnClickListener clickListener) {
			// Rejects a null listener and negative intervals at construction.
			if (clickListener == null)
				throw new IllegalArgumentException("null runnable");
			if (initialInterval < 0 || normalInterval < 0)
				throw new IllegalArgumentException("negative interval");

			this.initialInterval = initialInterval;
			this.normalInterval = normalInterval;
			this.clickListener = clickListener;
		}

		/**
		 * Example with intervals 1000 and 50: holding for 1120 ms gives clicks at 0, 1000, 1050
		 * and 1100 ms, four in all. Move and other actions return false and change nothing.
		 */
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downView = view;
				// Clears a repeat left from an earlier press, whatever token it was posted with.
				handler.removeCallbacks(handlerRunnable);
				handler.postAtTime(handlerRunnable, downView,
						SystemClock.uptimeMillis() + initialInterval);
				clickListener.onClick(view);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				handler.removeCallbacksAndMessages(downView);
				downView = null;
				return true;
			}
			return false;
		}
	}

	/**
	 * Two overloads let the button icon come either from a resource id or from a drawable.
	 */
	@SuppressWarnings("deprecation")
	private void changeEmojiKeyboardIcon(ImageView iconToBeChanged,
			int drawableResourceId) {
		iconToBeChanged.setImageResource(drawableResourceId);

	}

	@SuppressWarnings("deprecation")
	private void changeEmojiKeyboardIcon(ImageView iconToBeChanged,
			Drawable drawableResourceId) {
		iconToBeChanged.setImageDrawable(drawableResourceId);

	}

	/**
	 * Rounds up, so at density 2.625, dp(2f) gives ceil(5.25) = 6 and dp(50) gives ceil(131.25) =
	 * 132.
	 */
	public int dp(float value) {
		return (int) Math.ceil(density * value);
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageSelected(int i) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}
}
