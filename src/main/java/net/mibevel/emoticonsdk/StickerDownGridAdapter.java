/*
 * BaseAdapter for a downloaded sticker pack. The cell count and items come from the StickerModel,
 * and each cell's image loads from a PNG file under the model's path. A tap reports a
 * TYPE_DOWNLOAD Sticker carrying the model and the cell position.
 */
package net.mibevel.emoticonsdk;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;

import net.mibevel.emoticonsdk.model.StickerModel;
import net.mibevel.emoticonsdk.sticker.Sticker;

public class StickerDownGridAdapter extends BaseAdapter {

	private StickerGridView.OnStickerClickedListener stickerClickListener;
    
	private Context mContext;
	private LayoutInflater mInflater;
	private Sticker sticker;
	private StickerModel stickerModel;
	

    class ViewHolder {
        SquareImageView icon;
    }
	
    public StickerDownGridAdapter(Context context, StickerModel stickerModel) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.stickerModel = stickerModel;
    }
    
    public void setStickerClickListener(StickerGridView.OnStickerClickedListener listener)
    {
        stickerClickListener = listener;
    }
	
	@Override
	public int getCount() {
		// getItem indexes getStickerList, so the list must hold at least getStickerCount entries.
		return stickerModel.getStickerCount();
	}

	@Override
	public Object getItem(int position) {
		return stickerModel.getStickerList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, which stay stable while the model's list is unchanged.
		return position;
	}
	
	@Override
    public boolean hasStableIds() {
        return true;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		View v = convertView;
        ViewHolder holder;

        if (v == null) {
            v = View.inflate(mContext, R.layout.sticker_item, null);
            holder = new ViewHolder();
            holder.icon = (SquareImageView)v.findViewById(R.id.down_grid);
            v.setTag(holder);
        }

        // The holder is read from the tag for both freshly inflated and recycled cells.
        holder = (ViewHolder) v.getTag();
            
        File stickerFile = getFile(position);
        holder.icon.setImageURI(Uri.fromFile(stickerFile));
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before a tap.
                stickerClickListener.onStickerClicked(new Sticker(stickerModel, position, Sticker.TYPE_DOWNLOAD));
            }
        });

		return v;
	}
	
	public File getFile(int position) {
		// The file path is the model's directory, a separator, then the name toStickerPNG returns
		// for this position.
		return new File(stickerModel.getPath() + File.separator + stickerModel.toStickerPNG(position));
    }
}
