/*
 * Clickable image view whose background can be a two-state drawable built from two bitmaps, or
 * removed, which also turns clicking off.
 */
package com.didi.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class LocationButton extends ImageView
{
   public LocationButton(Context context)
   {
      super(context);
      setClickable(true);
   }
   
   public final void clearBackground() {
      setClickable(false);
      Drawable bg = getBackground();
      if(bg != null) {
         // Detaching the callback keeps the old drawable from calling back into this view after it
         // is replaced.
         bg.setCallback(null);
      }

      setBackgroundDrawable((Drawable)null);
   }
   
   public final void setStateBitmaps(Context pContex, Bitmap normalBitmap, Bitmap pressBitmap) {
      try {
         StateListDrawable e = new StateListDrawable();
         BitmapDrawable normalDrawable = new BitmapDrawable(pContex.getResources(), normalBitmap);
         BitmapDrawable pressDrawale = new BitmapDrawable(pContex.getResources(), pressBitmap);
         // The two-entry state set is added first because a StateListDrawable uses the first set
         // that matches, so the single-entry set only acts as the fallback.
         e.addState(new int[]{16842919, 16842910}, pressDrawale);
         e.addState(new int[]{16842910}, normalDrawable);
         this.setBackgroundDrawable(e);
         setClickable(true);
      } catch (Exception ignore) {
         ;
      }
   }
   
}
