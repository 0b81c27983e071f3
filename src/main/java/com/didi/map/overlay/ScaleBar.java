/*
 * Map scale indicator: a text label stacked above a drawn bar inside contentLayout, plus a
 * separate outerLayout attached to the same parent. setZoomAndScale or setZoom picks a round
 * distance for the zoom level from the distances table, converts it to a bar width in pixels with
 * metersPerPixel, and updates the label. onSizeChanged stores the parent size and derives two
 * independent margin sets: anchorMargins for outerLayout, placed by anchor, and measuredMargins
 * for contentLayout, placed by measuredAnchor, each from screen-size ratios with optional pixel
 * overrides. attachToParent adds or re-lays out both layouts with those margins, so margins stay
 * zero until a size has arrived.
 */
package com.didi.map.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.map.MapApolloHawaii;
import com.didi.map.common.AccessibilityUtils;

public class ScaleBar implements MapWidget {

   /**
    * Derived in computeMargins from reservedWidth scaled by referenceExtent over referenceLength;
    * it bounds the top and bottom margin overrides.
    */
   private int     reservedHeight;
   private int     referenceExtent;
   private int     height;
   private int     width;
   /**
    * Margin ratios indexed by Direction.direction: defaultRatios for widths below 720,
    * mediumRatios from 720, largeRatios from 1080.
    */
   private float[] defaultRatios;
   /**
    * Pixel margins that replace the ratio-based anchorMargins when non-negative and small enough;
    * -1 means no override.
    */
   private int[]   marginOverrides;
   private Anchor  anchor;
   private int[]   anchorMargins;
   private Anchor  measuredAnchor;
   private int[]   measuredMargins;
   private int[]   measuredMarginOverrides;
   /**
    * Per-direction ratios from setRatio, kept within 0..1; a negative entry, such as the initial
    * -1, falls back to the size-class ratio.
    */
   private float[] customRatios;
   private float[] largeRatios;
   private boolean visible;
   private ViewGroup parent;
   private ScaleBarView barView;
   private LinearLayout outerLayout;
   private LinearLayout contentLayout;
   private float[] mediumRatios;
   private final int     maxHeight;
   private int           referenceLength;
   /**
    * Parent width divided by 3.375; it caps the bar view's measured width and bounds the left and
    * right overrides.
    */
   private int           reservedWidth;
   private String        scaleText;
   private boolean       layoutReady; 
   /**
    * Bar length used by drawBar and onMeasure; once updateScaleText runs it stays within 250..500.
    */
   private int           barWidth;
   /**
    * Candidate scale distances in meters, largest first, one per zoom step beginning at
    * zoomOffset.
    */
   private final int[]   distances;
   private int           barHeight;
   private Paint         linePaint;
   private Paint         clearPaint;
   private Context context;
   private TextView labelView;
   private int     zoomLevel;
   private final int zoomOffset;
   private float density;
   /**
    * Ground meters per screen pixel; zero makes updateScaleText use a 250-pixel bar without
    * dividing.
    */
   private double  metersPerPixel;

   /**
    * Picks the distance for the stored zoomLevel and derives barWidth and scaleText. Example:
    * zoomOffset 3 and zoomLevel 12 give index 9, which is 2000 m; at 8 meters per pixel that is
    * 250 pixels, labelled 2000m because only values above 2000 switch to km.
    */
   private void updateScaleText(int zoom, int maxPixel, int defaultPixel) {
      int range = distances.length;
      // The index is clamped into the table, so zoom levels outside it reuse the first or last
      // distance.
      int zoomIndex = zoomLevel - zoomOffset;
      if(zoomIndex < 0) {
         zoomIndex = 0;
      }

      if(zoomIndex >= range) {
         zoomIndex = range - 1;
      }

      int distanceMeters = this.distances[zoomIndex];
      this.barWidth = Math.round(this.metersPerPixel != 0.0D?(float)((double)distanceMeters / this.metersPerPixel):250.0F);
      // keep the bar between 250 and 500 pixels
      if(this.barWidth > 500) {
         this.barWidth = 500;
      } else if(this.barWidth < 250) {
         this.barWidth = 250;
      }

      String unitPrefix = "m";
      // Above 2000 m the value is shown in whole km by integer division, e.g. 5000 becomes 5km;
      // every larger table entry divides evenly by 1000.
      if(distanceMeters > 2000) {
         distanceMeters /= 1000;
         unitPrefix = "km";
      }

      this.scaleText = distanceMeters + unitPrefix;
   }

   /**
    * Builds the label and bar views and stacks them in contentLayout; zoomOffset is the zoom level
    * that maps to distances[0].
    */
   public ScaleBar(Context context, int zoomOffset, int maxPixel) {
      this.anchor = Anchor.LEFT_BOTTOM;
      this.measuredAnchor = Anchor.LEFT_BOTTOM;
      // -1 marks an entry as unset in both the custom ratios and the two override arrays.
      this.customRatios = new float[]{-1.0F, -1.0F, -1.0F, -1.0F};
      this.marginOverrides = new int[]{-1, -1, -1, -1};
      this.measuredMarginOverrides = new int[]{-1, -1, -1, -1};
      this.anchorMargins = new int[Direction.values().length];
      this.measuredMargins = new int[Direction.values().length];
      this.defaultRatios = new float[]{0.02F, 0.02F, 0.022F, 0.022F};
      this.mediumRatios = new float[]{0.022F, 0.022F, 0.0225F, 0.0225F};
      this.largeRatios = new float[]{0.0185F, 0.0185F, 0.0204F, 0.0204F};
      this.width = 0;
      this.height = 0;
      this.referenceLength = 0;
      this.referenceExtent = 0;
      this.reservedWidth = 0;
      this.reservedHeight = 0;
      this.distances = new int[]{2000000, 1000000, 500000, 200000, 100000, 50000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5};
      // Initial label text and bar size apply until the first zoom update recomputes them.
      this.scaleText = "50m";
      this.barHeight = 11;
      this.barWidth = 109;
      this.density = 1.0F;
      this.visible = true;
      this.layoutReady = false;
      this.context = context;
      this.zoomOffset = zoomOffset;
      this.maxHeight = maxPixel;
      this.barView = new ScaleBar.ScaleBarView(this.context);
      this.labelView = new TextView(this.context);
      this.labelView.setText(this.scaleText);
      this.labelView.setTextSize(12.0F);
      this.labelView.setTextColor(-16777216);
      this.labelView.setGravity(1);
      // With the talkback flag and system talkback both on, the label is hidden.
      if(MapApolloHawaii.isTalkbackOpen() && AccessibilityUtils.isAccessibilityTackbackEnable(context)) {
         this.labelView.setVisibility(8);
      }

      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      this.density = metrics.density;
      // A non-positive density is replaced by 1 so sizes scaled by it never collapse to zero or
      // turn negative.
      if(this.density <= 0.0F) {
         this.density = 1.0F;
      }

      this.linePaint = new Paint();
      this.linePaint.setAntiAlias(true);
      this.linePaint.setColor(-16777216);
      // Stroke width and the end-tick height in drawBar both scale with density.
      this.linePaint.setStrokeWidth(1.0F * this.density);
      this.linePaint.setStyle(Paint.Style.STROKE);
      this.clearPaint = new Paint(65);
      this.clearPaint.setStyle(Paint.Style.FILL);
      this.clearPaint.setColor(0);
      this.outerLayout = new LinearLayout(this.context);
      this.outerLayout.setOrientation(LinearLayout.VERTICAL);
      this.outerLayout.setGravity(16);
      this.contentLayout = new LinearLayout(this.context);
      this.contentLayout.setOrientation(LinearLayout.VERTICAL);
      this.contentLayout.setGravity(16);
      android.widget.LinearLayout.LayoutParams labelParams = new android.widget.LinearLayout.LayoutParams(-2, -2);
      labelParams.gravity = 1;
      // The label is added before the bar, so it sits above it in the vertical layout.
      this.contentLayout.addView(this.labelView, labelParams);
      android.widget.LinearLayout.LayoutParams barParams = new android.widget.LinearLayout.LayoutParams(-2, -2);
      barParams.gravity = 1;
      this.contentLayout.addView(this.barView, barParams);
   }


   /**
    * Clears the whole canvas, then draws the bar centered horizontally at half the view height,
    * with a tick at each end rising 3 * density above the line. Example: view width 300 and
    * barWidth 250 put the bar from x 25 to x 275.
    */
   private void drawBar(Canvas canvas, int width, int height) {
      int startX = (width - this.barWidth) / 2;
      int centerY = height / 2;
      canvas.drawPaint(this.clearPaint);
      canvas.drawLine((float)startX, (float)centerY, (float)(startX + this.barWidth), (float)centerY, this.linePaint);
      canvas.drawLine((float)startX, (float)centerY - this.density * 3.0F, (float)startX, (float)(centerY + 1), this.linePaint);
      canvas.drawLine((float)(startX + this.barWidth), (float)centerY - this.density * 3.0F, (float)(startX + this.barWidth), (float)(centerY + 1), this.linePaint);
   }

   /**
    * Reapplies the current margins through attachToParent; with no parent stored yet that call
    * returns false and changes nothing.
    */
   private void reattach() {
      this.attachToParent(this.parent);
   }

   /**
    * Maps anchor to a FrameLayout gravity and copies only the anchorMargins for the edges that
    * anchor touches; the center anchors use only their top or bottom margin.
    */
   private FrameLayout.LayoutParams createOuterParams() {
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
      switch(this.anchor) {
      case LEFT_BOTTOM:
         params.gravity = 83;
         params.bottomMargin = this.anchorMargins[Direction.BOTTOM.direction];
         params.leftMargin = this.anchorMargins[Direction.LEFT.direction];
         break;
      case CENTER_TOP:
         params.gravity = 49;
         params.topMargin = this.anchorMargins[Direction.TOP.direction];
         break;
      case RIGHT_TOP:
        params.gravity = 53;
        params.topMargin = this.anchorMargins[Direction.TOP.direction];
        params.rightMargin = this.anchorMargins[Direction.RIGHT.direction];
        break;
      case RIGHT_BOTTOM:
         params.gravity = 85;
         params.bottomMargin = this.anchorMargins[Direction.BOTTOM.direction];
         params.rightMargin = this.anchorMargins[Direction.RIGHT.direction];
         break;
      case LEFT_TOP:
        params.gravity = 51;
        params.topMargin = this.anchorMargins[Direction.TOP.direction];
        params.leftMargin = this.anchorMargins[Direction.LEFT.direction];
        break;
      case CENTER_BOTTOM:
        params.gravity = 81;
        params.bottomMargin = this.anchorMargins[Direction.BOTTOM.direction];
      }

      return params;
   }

   /**
    * Same mapping as createOuterParams, but driven by measuredAnchor and measuredMargins, so
    * contentLayout can be placed apart from outerLayout.
    */
   private FrameLayout.LayoutParams createContentParams() {
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
      switch(this.measuredAnchor) {
      case LEFT_BOTTOM:
         params.gravity = 83;
         params.bottomMargin = this.measuredMargins[Direction.BOTTOM.direction];
         params.leftMargin = this.measuredMargins[Direction.LEFT.direction];
         break;
      case CENTER_TOP:
         params.gravity = 49;
         params.topMargin = this.measuredMargins[Direction.TOP.direction];
         break;
      case RIGHT_TOP:
        params.gravity = 53;
        params.topMargin = this.measuredMargins[Direction.TOP.direction];
        params.rightMargin = this.measuredMargins[Direction.RIGHT.direction];
        break;
      case RIGHT_BOTTOM:
         params.gravity = 85;
         params.bottomMargin = this.measuredMargins[Direction.BOTTOM.direction];
         params.rightMargin = this.measuredMargins[Direction.RIGHT.direction];
         break;
      case LEFT_TOP:
        params.gravity = 51;
        params.topMargin = this.measuredMargins[Direction.TOP.direction];
        params.leftMargin = this.measuredMargins[Direction.LEFT.direction];
        break;
      case CENTER_BOTTOM:
        params.gravity = 81;
        params.bottomMargin = this.measuredMargins[Direction.BOTTOM.direction];
      }

      return params;
   }

   /**
    * Recomputes anchorMargins from the parent size and reattaches; it does nothing until both
    * width and height are non-zero.
    */
   private void computeMargins() {
      if(this.width != 0 && this.height != 0) {
         // Size class picks the ratio set; e.g. width 1080 uses largeRatios, so the left margin is
         // 1080 * 0.0185 = 19.98, truncated to 19 pixels.
         float[] ratios = this.defaultRatios;
         if(this.width >= 1080) {
            ratios = this.largeRatios;
         } else if(this.width >= 720) {
            ratios = this.mediumRatios;
         }

         float baseRatio = ratios[Direction.LEFT.direction];
         float customRatio = this.customRatios[Direction.LEFT.direction] >= 0.0F ? this.customRatios[Direction.LEFT.direction] : baseRatio;
         this.anchorMargins[Direction.LEFT.direction] = (int)((float)this.width * customRatio);
         // E.g. width 1080 reserves 320 pixels.
         this.reservedWidth = (int)((float)this.width / 3.375F);
         this.reservedHeight = (int)((float)this.reservedWidth / (float)this.referenceLength * (float)this.referenceExtent);
         if(!this.layoutReady) {
            this.layoutReady = true;
         }

         // An override is taken only if it is non-negative and still leaves reservedWidth of room;
         // e.g. width 1080 accepts left overrides from 0 to 759, otherwise the ratio margin stays.
         if(this.marginOverrides[Direction.LEFT.direction] >= 0 && this.marginOverrides[Direction.LEFT.direction] < this.width - this.reservedWidth) {
            this.anchorMargins[Direction.LEFT.direction] = this.marginOverrides[Direction.LEFT.direction];
         }

         baseRatio = ratios[Direction.RIGHT.direction];
         customRatio = this.customRatios[Direction.RIGHT.direction] >= 0.0F ? this.customRatios[Direction.RIGHT.direction] : baseRatio;
         this.anchorMargins[Direction.RIGHT.direction] = (int)((float)this.width * customRatio);
         if(this.marginOverrides[Direction.RIGHT.direction] >= 0 && this.marginOverrides[Direction.RIGHT.direction] < this.width - this.reservedWidth) {
            this.anchorMargins[Direction.RIGHT.direction] = this.marginOverrides[Direction.RIGHT.direction];
         }

         baseRatio = ratios[Direction.BOTTOM.direction];
         customRatio = this.customRatios[Direction.BOTTOM.direction] >= 0.0F ? this.customRatios[Direction.BOTTOM.direction] : baseRatio;
         // Vertical margins scale with height, not width, and are bounded by reservedHeight.
         this.anchorMargins[Direction.BOTTOM.direction] = (int)((float)this.height * customRatio);
         if(this.marginOverrides[Direction.BOTTOM.direction] >= 0 && this.marginOverrides[Direction.BOTTOM.direction] < this.height - this.reservedHeight) {
            this.anchorMargins[Direction.BOTTOM.direction] = this.marginOverrides[Direction.BOTTOM.direction];
         }

         baseRatio = ratios[Direction.TOP.direction];
         customRatio = this.customRatios[Direction.TOP.direction] >= 0.0F ? this.customRatios[Direction.TOP.direction] : baseRatio;
         this.anchorMargins[Direction.TOP.direction] = (int)((float)this.height * customRatio);
         if(this.marginOverrides[Direction.TOP.direction] >= 0 && this.marginOverrides[Direction.TOP.direction] < this.height - this.reservedHeight) {
            this.anchorMargins[Direction.TOP.direction] = this.marginOverrides[Direction.TOP.direction];
         }

         this.reattach();
      }

   }
   
   /**
    * Stores both values, recomputes barWidth and the label, then reattaches so the parent lays out
    * again with the new size.
    */
   public final void setZoomAndScale(int zoomLevel, double metersPerPixel) {
      this.zoomLevel = zoomLevel;
      this.metersPerPixel = metersPerPixel;
      refreshScale();
      this.reattach();
   }

   public final void setScaleVisible(boolean visible)
   {
   }

   @Override
   public final boolean attachToParent(ViewGroup parent) {
      // A null parent is rejected without replacing the stored parent.
      if(parent == null) {
         return false;
      } else {
         this.parent = parent;
         FrameLayout.LayoutParams outerParams = createOuterParams();
         // Each layout is added on the first call and afterwards only gets new layout params, so
         // repeated calls never add it twice.
         if(this.parent.indexOfChild(this.outerLayout) < 0) {
            this.parent.addView(this.outerLayout, outerParams);
         } else {
            this.parent.updateViewLayout(this.outerLayout, outerParams);
         }

         FrameLayout.LayoutParams contentParams = createContentParams();
         if(this.parent.indexOfChild(this.contentLayout) < 0) {
            this.parent.addView(this.contentLayout, contentParams);
         } else {
            this.parent.updateViewLayout(this.contentLayout, contentParams);
         }

         // Reapplies the stored visible flag, which overrides any earlier setContentVisible call.
         this.contentLayout.setVisibility(this.visible?0:8);
         parent.requestLayout();
         return true;
      }
   }

   @Override
   public final void update() {
   }

   public final void updateLayout() {
      this.computeMargins();
   }

   private void refreshScale() {
      this.updateScaleText(this.zoomLevel, 250, 500);
      this.labelView.setText(this.scaleText);
   }


   /**
    * Unlike setZoomAndScale, this keeps the stored metersPerPixel and does not reattach; the
    * fraction is truncated, e.g. 12.9 becomes 12.
    */
   public final void setZoom(float zoom) {
      this.zoomLevel = (int)zoom;
      this.updateScaleText(this.zoomLevel, 250, 500);
      this.labelView.setText(this.scaleText);
   }

   @Override
   public final void onSizeChanged(int width, int height) {
      this.width = width;
      this.height = height;
      this.computeMargins();
      this.computeMeasuredMargins();
   }

   public final void setAnchor(Anchor anchor) {
      // Reattaches only when the anchor really changes; setMeasuredAnchor below works the same way
      // for contentLayout.
      boolean changed = this.anchor != anchor;
      this.anchor = anchor;
      if(changed) {
         this.reattach();
      }
   }

   public final void setMeasuredAnchor(Anchor anchor) {
      boolean changed = this.measuredAnchor != anchor;
      this.measuredAnchor = anchor;
      if(changed) {
         this.reattach();
      }
   }

   public final void setMargin(Direction direction, int margin) {
      // Only records the override; it takes effect at the next computeMargins through
      // updateLayout, setRatio or onSizeChanged.
      this.marginOverrides[direction.direction] = margin;
   }

   public final void setMeasuredMargin(Direction direction, int margin) {
      // Only records the override; it takes effect at the next computeMeasuredMargins through
      // updateMeasuredLayout or onSizeChanged.
      this.measuredMarginOverrides[direction.direction] = margin;
   }

   /**
    * Works like computeMargins but for contentLayout: it measures the layout unconstrained first
    * and bounds overrides by that measured size instead of the reserved size.
    */
   private void computeMeasuredMargins() {
      if(this.width != 0 && this.height != 0) {
         int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
         int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
         // UNSPECIFIED specs give contentLayout its natural size, which includes the bar width
         // that onMeasure caps at reservedWidth.
         this.contentLayout.measure(widthSpec, heightSpec);
         int contentHeight = this.contentLayout.getMeasuredHeight();
         int contentWidth = this.contentLayout.getMeasuredWidth();
         float[] ratios = this.defaultRatios;
         if(this.width >= 1080) {
            ratios = this.largeRatios;
         } else if(this.width >= 720) {
            ratios = this.mediumRatios;
         }

         float ratio = ratios[Direction.LEFT.direction];
         float customRatio = this.customRatios[Direction.LEFT.direction] >= 0.0F ? this.customRatios[Direction.LEFT.direction] : ratio;
         this.measuredMargins[Direction.LEFT.direction] = (int)((float)this.width * customRatio);
         // E.g. width 1080 with content 300 pixels wide accepts left overrides from 0 to 779.
         if(this.measuredMarginOverrides[Direction.LEFT.direction] >= 0 && this.measuredMarginOverrides[Direction.LEFT.direction] < this.width - contentWidth) {
            this.measuredMargins[Direction.LEFT.direction] = this.measuredMarginOverrides[Direction.LEFT.direction];
         }

         ratio = ratios[Direction.RIGHT.direction];
         customRatio = this.customRatios[Direction.RIGHT.direction] >= 0.0F ? this.customRatios[Direction.RIGHT.direction] : ratio;
         this.measuredMargins[Direction.RIGHT.direction] = (int)((float)this.width * customRatio);
         if(this.measuredMarginOverrides[Direction.RIGHT.direction] >= 0 && this.measuredMarginOverrides[Direction.RIGHT.direction] < this.width - contentWidth) {
            this.measuredMargins[Direction.RIGHT.direction] = this.measuredMarginOverrides[Direction.RIGHT.direction];
         }

         ratio = ratios[Direction.BOTTOM.direction];
         customRatio = this.customRatios[Direction.BOTTOM.direction] >= 0.0F ? this.customRatios[Direction.BOTTOM.direction] : ratio;
         this.measuredMargins[Direction.BOTTOM.direction] = (int)((float)this.height * customRatio);
         if(this.measuredMarginOverrides[Direction.BOTTOM.direction] >= 0 && this.measuredMarginOverrides[Direction.BOTTOM.direction] < this.height - contentHeight) {
            this.measuredMargins[Direction.BOTTOM.direction] = this.measuredMarginOverrides[Direction.BOTTOM.direction];
         }

         ratio = ratios[Direction.TOP.direction];
         customRatio = this.customRatios[Direction.TOP.direction] >= 0.0F ? this.customRatios[Direction.TOP.direction] : ratio;
         this.measuredMargins[Direction.TOP.direction] = (int)((float)this.height * customRatio);
         if(this.measuredMarginOverrides[Direction.TOP.direction] >= 0 && this.measuredMarginOverrides[Direction.TOP.direction] < this.height - contentHeight) {
            this.measuredMargins[Direction.TOP.direction] = this.measuredMarginOverrides[Direction.TOP.direction];
         }

         this.reattach();
      }

   }

   public final void updateMeasuredLayout() {
      this.computeMeasuredMargins();
   }

   /**
    * Clamps into 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0, then recomputes anchorMargins;
    * measuredMargins pick up the new ratio only on their next computation.
    */
   public final void setRatio(Direction direction, float ratio) {
      if(ratio < 0.0F) {
         ratio = 0.0F;
      }

      float clamped = ratio > 1.0F ? 1.0F : ratio;
      this.customRatios[direction.direction] = clamped;
      this.computeMargins();
   }

   public final float getCustomRatio(Direction direction) {
      return this.customRatios[direction.direction];
   }

   /**
    * The stored flag is what attachToParent reapplies, so it survives reattaching.
    */
   public final void setVisible(boolean visible) {
      this.visible = visible;
      if(this.barView != null) {
         this.contentLayout.setVisibility(visible?0:8);
      }

   }

   /**
    * Changes visibility without storing it, so the next attachToParent restores the setVisible
    * state.
    */
   public final void setContentVisible(boolean visible) {
      if(this.barView != null) {
         this.contentLayout.setVisibility(visible?0:8);
      }

   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final void invalidateBar() {
      if(this.barView != null) {
         // postInvalidate lets the redraw be requested from a thread other than the UI thread.
         this.barView.postInvalidate();
      }

   }

   /**
    * Bar view whose content comes entirely from drawBar using the outer ScaleBar's fields.
    */
   private class ScaleBarView extends View {
      public ScaleBarView(Context context) {
         super(context);
      }

      @Override
      public void draw(Canvas canvas) {
         super.draw(canvas);
         // The bar is drawn after the default drawing, so it lands on top of any background.
         ScaleBar.this.drawBar(canvas, this.getWidth(), this.getHeight());
      }

      @Override
      protected void onMeasure(int widthSpec, int heightSpec) {
         super.onMeasure(widthSpec, heightSpec);
         // Width is barWidth plus 6, scaled by density and capped at reservedWidth; e.g. barWidth
         // 250 at density 2 gives 512, cut to 320 on a 1080-wide parent. Height is barHeight times
         // density.
         int measuredWidth = Math.min(Math.round((float)(ScaleBar.this.barWidth + 6) * ScaleBar.this.density), ScaleBar.this.reservedWidth);
         int measuredHeight = Math.round((float)ScaleBar.this.barHeight * ScaleBar.this.density);
         this.setMeasuredDimension(measuredWidth, measuredHeight);
      }
   }
}
