/*
 * ArrayAdapter that shows built-in stickers in grid cells, decoding each one from its drawable
 * resource. A tap reports a new TYPE_LOCAL Sticker built from the adapter's sticker name and the
 * cell position.
 */
package net.mibevel.emoticonsdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import net.mibevel.emoticonsdk.sticker.Sticker;

public class StickerAdapter extends ArrayAdapter<Sticker> {

	private StickerGridView.OnStickerClickedListener stickerClickListener;
    
	private String stickerName;

    class ViewHolder {
        SquareImageView icon;
    }
	
	public StickerAdapter(Context context, List<Sticker> data, String stickerName) {
		super(context, R.layout.sticker_item, data);
		this.stickerName = stickerName;
	}
	
	public StickerAdapter(Context context, Sticker[] data, String stickerName) {
		super(context, R.layout.sticker_item, data);
		this.stickerName = stickerName;
	}
	
	public void setStickerClickListener(StickerGridView.OnStickerClickedListener listener)
    {
        stickerClickListener = listener;
    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
        ViewHolder holder;

        // Recycled cells reuse the ViewHolder kept in their tag, so the image view is looked up
        // only on inflate.
        if (v == null) {
            v = View.inflate(getContext(), R.layout.sticker_item, null);
            holder = new ViewHolder();
            holder.icon = (SquareImageView)v.findViewById(R.id.down_grid);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
            
        Sticker sticker = getItem(position);
        // The bitmap is decoded from the resource again on every bind.
        holder.icon.setImageDrawable(new BitmapDrawable(getContext().getResources(),
                BitmapFactory.decodeResource(getContext().getResources(), sticker.getSticker())));
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before any tap. The captured final position makes each
                // cell report its own index.
                stickerClickListener.onStickerClicked(new Sticker(stickerName, position, Sticker.TYPE_LOCAL));
            }
        });
        
		return v;
	}

}
