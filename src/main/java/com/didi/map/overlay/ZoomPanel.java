/*
 * Builds on demand a panel with a location button above a platform ZoomControls widget and pins it
 * to the bottom-right of a parent view. The view is created only when a caller asks for something
 * visible or enabled, or attaches to a non-null parent, and its listeners are bound once at that
 * point. Zoom clicks first notify the optional gesture listener, then zoom the map obtained from
 * mapProvider; location clicks go to the optional location listener.
 */
package com.didi.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.MapUiHelper;
import com.didi.map.core.base.impl.OnMapGestureListener;

public class ZoomPanel implements MapWidget {

   private Anchor anchor = Anchor.RIGHT_BOTTOM;
   private LocationButton locationButton = null;
   private ZoomControls zoomControls;
   private LocationButton zoomInButton = null;
   private LocationButton zoomOutButton = null;
   private ViewGroup parent;
   private Context context;
   private MapOverlayView mapProvider;
   private View zoomLayout;
   private MapUiHelper.OnLocationClickListener clickListener = null;
   private OnMapGestureListener gestureListener = null;

   public ZoomPanel(Context context, MapOverlayView mapProvider) {
      this.context = context;
      this.mapProvider = mapProvider;
   }

   /**
    * Both children start hidden; ZoomControls creation is guarded, and when it throws only the
    * location button is added.
    */
   private View createView(Context context) {
      LinearLayout container = new LinearLayout(context);
      container.setOrientation(LinearLayout.VERTICAL);
      container.setGravity(5);
      this.locationButton = new LocationButton(context);
      try {
         this.zoomControls = new ZoomControls(context);
         this.zoomControls.setVisibility(8);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      this.locationButton.setVisibility(8);
      this.loadIcons();
      LinearLayout.LayoutParams locParams = new LinearLayout.LayoutParams(-2, -2);
      container.addView(this.locationButton, locParams);
      LinearLayout.LayoutParams zoomParams = new LinearLayout.LayoutParams(-2, -2);
      zoomParams.topMargin = MapUiHelper.dpToPx(context, 5.0F);
      if (this.zoomControls != null) {
         container.addView(this.zoomControls, zoomParams);
      }

      return container;
   }

   /**
    * The first bitmap becomes the foreground icon and the other two the background state list, so
    * press feedback comes from the background.
    */
   private void loadIcons() {
      Bitmap normalBm = MapUtil.adaptFromXhResource(MapUtil.getBitmapFromAsset(this.context, "location_enable.png"));
      Bitmap idleBm = MapUtil.adaptFromXhResource(MapUtil.getBitmapFromAsset(this.context, "location_state_normal.png"));
      Bitmap activeBm = MapUtil.adaptFromXhResource(MapUtil.getBitmapFromAsset(this.context, "location_state_selected.png"));
      this.locationButton.setScaleType(ImageView.ScaleType.CENTER);
      this.locationButton.setImageBitmap(normalBm);
      this.locationButton.setStateBitmaps(this.context, idleBm, activeBm);
   }

   /**
    * Must run after createView because it uses locationButton directly; a null zoomControls is
    * skipped.
    */
   private void bindListeners() {
      if(this.zoomControls != null) {
         this.zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(ZoomPanel.this.gestureListener != null) {
                  // Zoom-in reports a double tap at the center of the map's view bounds before
                  // zooming, e.g. bounds of 1080 by 1920 give 540, 960.
                  float halfW = ZoomPanel.this.mapProvider.getMap().getViewBounds().width() / 2.0F;
                  float halfH = ZoomPanel.this.mapProvider.getMap().getViewBounds().height() / 2.0F;
                  ZoomPanel.this.gestureListener.onDoubleTap(halfW, halfH);
               }

               ZoomPanel.this.mapProvider.getMap().zoomIn((Runnable)null);
            }
         });
         this.zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(ZoomPanel.this.gestureListener != null) {
                  // Zoom-out reports a two-finger tap with -1, -1 rather than a position.
                  ZoomPanel.this.gestureListener.onTwoFingerSingleTap(-1.0F, -1.0F);
               }

               ZoomPanel.this.mapProvider.getMap().zoomOut((Runnable)null);
            }
         });
      }

      this.locationButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if(ZoomPanel.this.clickListener != null) {
               ZoomPanel.this.clickListener.onLocationClick();
            }

         }
      });
   }

   /**
    * Creates the view and binds listeners at most once, and only when needed is true; later calls
    * with false leave an existing view alone.
    */
   private void ensureView(boolean needed) {
      if(this.zoomLayout == null && needed) {
         this.zoomLayout = this.createView(this.context);
         this.bindListeners();
      }

   }

   @Override
   public final boolean attachToParent(ViewGroup parent) {
      // A null parent skips creating the view and the method returns false.
      this.ensureView(parent != null);
      if(parent != null && this.zoomLayout != null) {
         this.parent = parent;
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
         params.gravity = 85;
         // These margins are raw pixels, unlike the 5 dp spacing inside the panel.
         params.bottomMargin = 5;
         params.rightMargin = 5;
         // The first call adds the panel and later calls only update its params, so it is never
         // added twice.
         if(this.parent.indexOfChild(this.zoomLayout) < 0) {
            this.parent.addView(this.zoomLayout, params);
         } else {
            this.parent.updateViewLayout(this.zoomLayout, params);
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void update() {
      // Removes the location button's background and turns off its clicking each time this runs.
      if(this.locationButton != null) {
         this.locationButton.clearBackground();
      }

   }

   public final void setZoomEnabled(boolean canZoomIn, boolean canZoomOut) {
      // Asking for either direction builds the view; both false on an unbuilt panel leaves it
      // unbuilt and changes nothing.
      this.ensureView(canZoomIn || canZoomOut);
      if(this.zoomControls != null) {
         this.zoomControls.setIsZoomInEnabled(canZoomIn);
         this.zoomControls.setIsZoomOutEnabled(canZoomOut);
      }

   }

   public final void setLocationVisible(boolean visible) {
      // Showing builds the view if needed; hiding before the view exists does nothing.
      this.ensureView(visible);
      if(this.locationButton != null) {
         this.locationButton.setVisibility(visible?0:8);
      }

   }

   @Override
   public final void onSizeChanged(int width, int height) {
   }

   public final void setZoomVisible(boolean visible) {
      this.ensureView(visible);
      if(this.zoomControls != null) {
         this.zoomControls.setVisibility(visible?0:8);
      }

   }

   public final void setLocationListener(MapUiHelper.OnLocationClickListener listener) {
      // The listener fields are read at click time, so they can be set before or after the view
      // exists.
      this.clickListener = listener;
   }

   public final void setGestureListener(OnMapGestureListener listener) {
      this.gestureListener = listener;
   }

}
