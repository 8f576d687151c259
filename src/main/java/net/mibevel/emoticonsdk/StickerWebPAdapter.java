package net.mibevel.emoticonsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

import net.mibevel.emoticonsdk.core.ImageCache;
import net.mibevel.emoticonsdk.sticker.StickerWebP;

/**
 * Grid adapter for WebP stickers. Bitmaps come from the shared ImageCache, keyed by sticker
 * resource id. On a miss, the sticker is decoded off the UI thread.
 */
public class StickerWebPAdapter extends ArrayAdapter<StickerWebP> {

	private Context mContext;
	private String stickerName;
	StickerWebPGridView.OnStickerWebPClickedListener stickerWebPClickListener; 

	public StickerWebPAdapter(final Context context, final List<StickerWebP> data, String stickerName) {
		super(context, R.layout.sticker_item, data);
		this.mContext = context;
		this.stickerName = stickerName;
	}
	public StickerWebPAdapter(final Context context, final StickerWebP[] data, String stickerName) {
		super(context, R.layout.sticker_item, data);
		this.mContext = context;
		this.stickerName = stickerName;
	}
	
	public void setStickerWebPClickListener(StickerWebPGridView.OnStickerWebPClickedListener listener) {
		stickerWebPClickListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = View.inflate(getContext(), R.layout.sticker_item, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (SquareImageView) v.findViewById(R.id.down_grid);
			v.setTag(holder);
		}

		// A recycled row already carries the holder set at first inflation, so both paths read the
		// tag.
		ViewHolder holder = (ViewHolder) v.getTag();
		
		ImageCache cache = ImageCache.getInstance(mContext);
		Bitmap bitmap = cache.getImage(getItem(position).getStickerResId());
		// The view is tagged with the sticker it is bound to, so a decode started for an earlier
		// binding of a recycled row does not set its sticker here.
		holder.imageView.setTag(R.id.down_grid, getItem(position).getStickerResId());
		
		if (bitmap == null) {
			// A recycled row shows nothing, not its previous sticker, until the decode finishes.
			holder.imageView.setImageDrawable(null);
			try {
				// The task holds the view weakly, so a row dropped before decoding finishes is not
				// kept alive by it.
				new WebPImageTask(holder.imageView, getItem(position).getStickerResId()).execute();	
			} catch(Exception e) {
				e.printStackTrace();
			}
		}	else {
			// The bitmap the view showed is left alone: it is the cache's own entry, which other
			// views of that sticker still draw.
			if ( bitmap!=null && ( !bitmap.isRecycled() )) {
				holder.imageView.setImageBitmap(bitmap);
			}			
		}
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is the one captured when this row was bound. The click listener
				// must be set before any click, since it is called directly.
				stickerWebPClickListener.onStickerWebPClicked(getItem(position), stickerName, position);
				
			}
		});
		return v;
	}
	class ViewHolder {
		SquareImageView imageView;
	}
	
	/**
	 * The resource id comes from the constructor. execute() is called with no arguments, so resIds
	 * is empty.
	 */
	class WebPImageTask extends AsyncTask<Integer, Void, Bitmap> {
		private WeakReference<SquareImageView> iv;
		private int resId = 0;
		public WebPImageTask(SquareImageView iv, int resId) {
			this.iv = new WeakReference<SquareImageView>(iv);
			this.resId = resId;
		}

		@Override
		protected Bitmap doInBackground(Integer... resIds) {
			// This stores the result on the worker thread, and onPostExecute stores it again.
			// cacheImage keeps only the first entry per id, so the second store is a no-op.
			Bitmap bitmap = BitmapLoader.loadWebPBitmap(mContext, resId, 80, 80);
			
			ImageCache cache = ImageCache.getInstance(mContext);
			cache.cacheImage(resId, bitmap);

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			final ImageCache cache = ImageCache.getInstance(mContext);
			if (result != null) {
				cache.cacheImage(resId, result);
	
				if (iv != null && result != null) {
					final SquareImageView imageView = iv.get();
	
					// If the view was collected or rebound to another sticker, the bitmap stays in
					// the cache for the next bind.
					if (imageView != null && Integer.valueOf(resId).equals(imageView.getTag(R.id.down_grid))) {
						imageView.setImageBitmap(result);
					}
				}
			}	
		}
	}
}
