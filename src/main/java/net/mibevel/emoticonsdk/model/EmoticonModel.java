/*
 * Holds one emoticon package's catalogue data, with JSON field names mapped through Gson's
 * SerializedName. Text getters take a language code and return the Korean fields for "ko" and the
 * English fields for any other code. The price and duration getters also format their numbers into
 * display strings. Thumbnail getters build full URLs by joining ItemManager's image URL base with
 * the stored file key.
 */
package net.mibevel.emoticonsdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;

import net.mibevel.emoticonsdk.ItemManager;

public class EmoticonModel {
	
	@SerializedName("id")
   private int id;
	
	@SerializedName("title")
	private String title;

	@SerializedName("title_en")
	private String title_en;

	@SerializedName("company_name")
	private String company_name;

	@SerializedName("description")
	private String description;

	@SerializedName("description_en")
	private String description_en;
	
	@SerializedName("price")
	private int price;

	@SerializedName("duration")
	private int duration;

	@SerializedName("thumb_small_file_key")
	private String thumb_small_file;

	@SerializedName("thumb_big_file_key")
	private String thumb_big_file;

	@SerializedName("thumb_ad_file_key")
	private String thumb_ad_file;

	@SerializedName("item_count")
	private int item_count;
	
	/**
	 * Has no annotation, so Gson maps this field by its own name, items.
	 */
	private ArrayList<EmoticonItemModel> items;

	@SerializedName("create_date")
	private String create_date;

	@SerializedName("update_date")
	private String update_date;

	@SerializedName("ad")
	private boolean ad = false;

	public enum ITEM_EVENT {
		APPLICATION_NEW, EMOTICON_NEW, STICKER_NEW, NONE
	}

	/**
	 * Takes every field in declaration order; the items list is stored by reference, not copied.
	 */
	public EmoticonModel(int id, String title, String title_en, String company_name, String description, String  description_en, int price, int duration,
			String thumb_small_file, String thumb_big_file, String thumb_ad_file,
			int item_count, ArrayList<EmoticonItemModel> items, String create_date,
			String update_date, boolean ad){
		this.id = id;
		this.title = title;
		this.title_en = title_en;
		this.company_name = company_name;
		this.description = description;
		this.description_en = description_en;
		this.price = price;
		this.duration = duration;
		this.thumb_small_file = thumb_small_file;
		this.thumb_big_file = thumb_big_file;
		this.thumb_ad_file = thumb_ad_file;
		this.item_count = item_count;
		this.items = items;
		this.create_date = create_date;
		this.update_date = update_date;
		this.ad = ad;
	}
	 
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * language must not be null, since equals is called on it; any code other than "ko", including
	 * "en" or "KO", yields title_en.
	 */
	public String getTitle(String language) {
		if (language.equals("ko")) {
			return title;
		} else {
			return title_en;
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
		
	/**
	 * Built on each call from company_name, so a null name appears as the text null.
	 */
	public String getCopyright() {
		return "Copyright @ " +  getCompany_name() + " All Rights Reserved.";
	}
	

	public String getDescription(String language) {
		if (language.equals("ko")) {
			return description;
		} else {
			return description_en;
		}

	}

	public void setDescription_En(String description_en) {
		this.description_en = description_en;
	}
	
	public String getDescription_En() {
		return description_en;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Zero means free in both languages. Korean prices print as they are with the won sign, e.g.
	 * 3000 gives "3000원". Other languages divide by 1000 with integer division, so 3000 gives "$3"
	 * and 1500 gives "$1".
	 */
	public String getPrice(String language) {

		if (language.equals("ko")) {
			if (price == 0) {
				return "무료";
			} else {
				return price + "원";
			}
		} else {
			if (price == 0) {
				return "Free";
			} else {
				return "$" + (price / 1000);
			}
		}
	}

	public void setPrice(int price) {
		this.price = price;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	/**
	 * Joins the base URL and the key with File.separator, which is "/" on Android; a null key
	 * yields a URL ending in null.
	 */
	public String getThumb_small_file() {
		return ItemManager.getImageUrl() + File.separator + thumb_small_file;
	}

	public void setThumb_small_file(String thumb_small_file) {
		this.thumb_small_file = thumb_small_file;
	}

	public String getThumb_big_file() {
		return ItemManager.getImageUrl() + File.separator + thumb_big_file;
	}

	public void setThumb_big_file(String thumb_big_file) {
		this.thumb_big_file = thumb_big_file;
	}
	
	public String getThumb_ad_file() {
		return ItemManager.getImageUrl() + File.separator+ thumb_ad_file;
	}

	public void setThumb_ad_file(String thumb_ad_file) {
		this.thumb_ad_file = thumb_ad_file;
	}

	public int getItem_count() {
		return item_count;
	}

	public void setItem_count(int item_count) {
		this.item_count = item_count;
	}
	
	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String date_create) {
		this.create_date = date_create;
	}
	
	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String date_update) {
		this.update_date = date_update;
	}

	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this model.
	 */
	public ArrayList<EmoticonItemModel> getItems() {
		return items;
	}

	public void setItems(ArrayList<EmoticonItemModel> items) {
		this.items = items;
	}
	
	/**
	 * Zero duration means no expiry; otherwise the count is shown in days, e.g. 30 gives "30 일"
	 * for "ko" and "30 Days" for any other code.
	 */
	public String getDuration(String language) {

		if (language.equals("ko")) {
			if (duration == 0) {
				return "유효기간 무제한";
			} else {
				return duration + " 일";
			}
		} else {
			if (duration == 0) {
				return "Unlimited";
			} else {
				return duration + " Days";
			}
		}
	}
}
