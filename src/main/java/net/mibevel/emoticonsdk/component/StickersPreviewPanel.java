/*
 * Shows an enlarged sticker over other content and lets the user either send it or dismiss it.
 * setSticker makes the panel visible and stores the pending sticker. Tapping the image calls
 * sendSticker, which hands the sticker to the click listener, while the close icon reports a
 * cancel to the closed listener. Both paths hide the panel and clear the sticker, which is what
 * hasSticker reports. Both listeners must be set before the user can tap, since neither callback
 * checks for null.
 */
package net.mibevel.emoticonsdk.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.mibevel.emoticonsdk.R;
import net.mibevel.emoticonsdk.SquareImageView;
import net.mibevel.emoticonsdk.StickerGridView;
import net.mibevel.emoticonsdk.sticker.Sticker;

public class StickersPreviewPanel extends FrameLayoutFixed {

	private SquareImageView stickerView;
	private Sticker sticker = null;
	private StickerGridView.OnStickerClickedListener stickerClickListener;
	private OnStickerPreviewClosedListener stickerPreviewClosedListener;
	private Context mContext;
	
	public StickersPreviewPanel(Context context) {
		super(context);
		
		mContext = context;
		
		setBackgroundResource(R.drawable.bg_black);

		// A clickable panel consumes taps, so touches on its empty area do not fall through to the
		// views beneath it.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});

		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.ic_close_white);
		addView(imageView);
		// addView without params gives the child default FrameLayout.LayoutParams, which is why
		// this cast holds.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView
				.getLayoutParams();
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		imageView.setLayoutParams(layoutParams);
		
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				stickerPreviewClosedListener.onStickerClicked(false);
				setVisibility(GONE);
				sticker = null;
			}
		});
		
		stickerView = new SquareImageView(context);
		addView(stickerView);
		layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
		// A 130 dp square anchored top right; at density 2.0 this is 260 px, with a 10 px top
		// margin and a 60 px right margin.
		layoutParams.width = dp(130);
		layoutParams.height = dp(130);
		layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		layoutParams.topMargin = dp(5);
		layoutParams.rightMargin = dp(30);
		layoutParams.bottomMargin = dp(48);
		stickerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendSticker();
			}
		});
	}
	public void setSticker(Sticker sticker, Bitmap bmp) {
		this.setVisibility(VISIBLE);
		this.sticker = sticker;

		// The previous preview bitmap is recycled here, so the panel owns each bitmap passed in: a
		// caller must not pass one that is still drawn elsewhere or used later, such as a shared
		// cache entry.
		Drawable drawable = stickerView.getDrawable();
		if ( drawable != null && drawable instanceof BitmapDrawable ) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable; 
			Bitmap bm = bitmapDrawable.getBitmap();
			bm.recycle();
		}
		stickerView.setImageBitmap(bmp);
	}
	public boolean hasSticker() {
		return sticker != null;
	}
	public void setOnStickerPreviewClickedListener(StickerGridView.OnStickerClickedListener listener) {
		stickerClickListener = listener;
	}
	public void setOnStickerPreviewClosedListener(OnStickerPreviewClosedListener listener) {
		stickerPreviewClosedListener = listener;
	}
	public void setLayoutParam(RelativeLayout.LayoutParams layoutPreviewParams) {
		this.setLayoutParams(layoutPreviewParams);
	}
	public void sendSticker() {
		// Without a pending sticker a tap does nothing, so a second tap after sending cannot send
		// the same sticker twice.
		if(sticker != null) {
			stickerClickListener.onStickerClicked(sticker);
			setVisibility(View.GONE);
			sticker = null;
		}
	}
	
	/**
	 * Same rounding as the grid: ceil(density * value), so 48 dp at density 1.5 is 72 px.
	 */
	public int dp(float value) {
		return (int) Math.ceil(mContext.getResources().getDisplayMetrics().density * value);
	}
	
	public static interface OnStickerPreviewClosedListener {
		void onStickerClicked(boolean isCancelSticker);
	}
	
}
