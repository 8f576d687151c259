/*
 * Describes one page of the emoticon pager: an icon, a state tag and the grid view the page shows.
 * Each constructor fills exactly one of the four grid fields and leaves the other three null, so
 * getPagerState() is the tag for choosing the matching getter. Nothing checks that the tag matches
 * the grid type passed in. The icon comes either from a resource id, resolved through the stored
 * context, or from a ready drawable. A frame layout can be attached later and stays null until
 * setFrameLayout is called.
 */
package net.mibevel.emoticonsdk.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import net.mibevel.emoticonsdk.EmojiconGridView;
import net.mibevel.emoticonsdk.StickerGridView;
import net.mibevel.emoticonsdk.StickerUsersGridView;
import net.mibevel.emoticonsdk.StickerWebPGridView;

/**
 * Item of the emoticon pager.
 */
public class EmoticonPagerItemObject {

   private String id = "";

   private Drawable iconDrawable = null;

   private FrameLayout emoticonFrame = null;

   /**
    * Tags which kind of page this is; NONE is the default until a constructor sets it.
    */
   public enum STATE {
      STORE, RECENT, EMOTICONS_BASIC, STICKER, STICKER_WEBP, STICKER_USERS, NONE
   }

   private STATE emoticonState = STATE.NONE;

   private EmojiconGridView gridView = null;

   private StickerGridView stickerGridView = null;

   private StickerWebPGridView stickerWebPGridView = null;

   private StickerUsersGridView stickerUserGridView = null;

   private Context mContext;


   public EmoticonPagerItemObject(Context context, EmojiconGridView grid, int iconId, STATE st) {
      // The context is stored before setIcon runs, since setIcon resolves the resource through it.
      mContext = context;
      gridView = grid;
      emoticonState = st;
      setIcon(iconId);
   }

   public EmoticonPagerItemObject(Context context, StickerGridView grid, int iconId, STATE st) {
      mContext = context;
      stickerGridView = grid;
      emoticonState = st;
      setIcon(iconId);
   }

   public EmoticonPagerItemObject(Context context, StickerGridView grid, Drawable drawable, STATE st) {
      mContext = context;
      stickerGridView = grid;
      emoticonState = st;
      setIconDrawable(drawable);
   }

   public EmoticonPagerItemObject(Context context, StickerUsersGridView grid, int iconId, STATE st) {
      mContext = context;
      stickerUserGridView = grid;
      emoticonState = st;
      setIcon(iconId);
   }

   public EmoticonPagerItemObject(Context context, StickerWebPGridView grid, int iconId, STATE st) {
      mContext = context;
      stickerWebPGridView = grid;
      emoticonState = st;
      setIcon(iconId);
   }

   public void setIcon(int iconId) {
      // Resolves the id through the context's resources; an id that does not exist makes
      // getDrawable throw Resources.NotFoundException.
      setIconDrawable(mContext.getResources().getDrawable(iconId));
   }

   public void setIconDrawable(Drawable drawable) {
      iconDrawable = drawable;
   }

   public Drawable getIconDrawable() {
      return iconDrawable;
   }

   public STATE getPagerState() {
      return emoticonState;
   }

   public EmojiconGridView getGridView() {
      return gridView;
   }

   public StickerGridView getStickerGridView() {
      return stickerGridView;
   }

   public StickerWebPGridView getStickerWebPGridView() {
      return stickerWebPGridView;
   }

   public StickerUsersGridView getStickerUsersGridView() {
      return stickerUserGridView;
   }

   public void setFrameLayout(FrameLayout grid) {
      emoticonFrame = grid;
   }

   public FrameLayout getFrameLayout() {
      return emoticonFrame;
   }
}
