/*
 * Describes a downloaded sticker pack and builds file paths and icon drawables from it. setContext
 * must come before setStickerName, which derives the pack's folder under the app's external files
 * directory, and before any drawable getter. Icon names become paths by joining them with that
 * folder. The tab icon is a state list that shows the pressed image for pressed, focused, selected
 * or activated states and the normal image otherwise.
 */
package net.mibevel.emoticonsdk.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.ArrayList;

import net.mibevel.emoticonsdk.ItemManager;

public class StickerModel {

	String background_color;
	String icon_normal;
	String icon_press;
	int sticker_count;
	ArrayList<String> sticker_list;
	String sticker_type;
	String file_name;

	String sticker_folder;
	String sticker_path;

	Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public int getStickerCount(){
		return sticker_count;
	}

	public ArrayList<String> getStickerList(){
		return sticker_list;
	}

	public String getStickerName(){
		return sticker_folder;
	}

	public void setStickerName(String downloaded_name){
		sticker_folder = downloaded_name;
		// The external directory, then the download path as given with no separator added, then a
		// separator and the folder name.
		sticker_path = mContext.getExternalFilesDir(null) + ItemManager.getDownloadStickerPath()
				+ File.separator + sticker_folder;
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside the sticker list.
	 */
	public String toStickerPNG(int index){
		return getStickerList().get(index) + ".png";
	}
	public String toStickerWEBP(int index){
		return getStickerList().get(index) + ".webp";
	}

	public String getPath(){
		return sticker_path;
	}

	public Drawable getIconDrawable() {

		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed },
				getIconPressDrawable());
		states.addState(new int[] { android.R.attr.state_focused },
				getIconPressDrawable());
		states.addState(new int[] { android.R.attr.state_selected },
				getIconPressDrawable());
		states.addState(new int[] { android.R.attr.state_activated },
				getIconPressDrawable());
		// The empty state set matches any state, so it is added last; StateListDrawable picks the
		// first matching entry.
		states.addState(new int[] { }, getIconNormalDrawable());

		return states;
	}

	private Drawable getIconNormalDrawable() {

		Options bmOptions = getBitmapOpt();

		Bitmap bitmap = BitmapFactory.decodeFile(getIconNormal(), bmOptions);
		Drawable resDrawable = new BitmapDrawable(mContext.getResources(), bitmap);

		return resDrawable;
	}

	private Drawable getIconPressDrawable() {

		Options bmOptions = getBitmapOpt();

		Bitmap bitmap = BitmapFactory.decodeFile(getIconPress(), bmOptions);
		Drawable resDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
		
		return resDrawable;
	}

	/**
	 * Treats files as drawn for xxhdpi (480 dpi) and scales them to the screen, e.g. a 96 px icon
	 * decodes to 48 px on a 240 dpi device.
	 */
	private Options getBitmapOpt() {
		Options bmOptions = new Options();
		bmOptions.inScaled = true;
		bmOptions.inDensity = DisplayMetrics.DENSITY_XXHIGH;
		bmOptions.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
		return bmOptions;
	}


	public int getBackgroundColor() {

		return Color.DKGRAY;
	}

	public String getIconNormal() {
		return sticker_path + File.separator + icon_normal;
	}

	public String getIconPress() {
		return sticker_path + File.separator + icon_press;
	}
}
