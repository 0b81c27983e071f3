/*
 * Wraps one map marker, identified by markerId, as a handle that keeps a MarkerOptions object
 * describing it and forwards each change to a MarkerControl that holds the drawn state. Most
 * setters act only when control and options are both non-null, and they call the control before
 * updating options, so the local options follow what was sent. Position, rotation, bounds and
 * info-window state are read back from the control, while other getters read options or plain
 * fields. setVisible and remove run on the main thread, posting through one shared main-looper
 * Handler when called from another thread. Equality and hashing depend only on markerId.
 */
package com.didi.map.outer.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.animation.Animation;

public final class Marker implements IMapElement, com.didi.map.outer.map.DMarker {
    /**
     * Shared by every Marker and bound to the main looper, so posted visibility and removal work
     * runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private MarkerOptions options;
    private String markerId;
    private boolean selected;
    private int index;
    private boolean flat;
    private boolean naviEnabled;
    private MarkerControl control;
    private boolean clickable;
    private int priority;
    private String tag;
    private boolean topMost;
    private int order;
    private int tapCount;
    /**
     * Holds the last screen position handed to setScreenPoint, or null once cleared; it is stored,
     * not computed.
     */
    private DoublePoint screenPoint;
    private int displayOrder;
    private DidiMap.MultiPositionInfoWindowAdapter infoWindowAdapter;
    private DidiMap.OnMarkerDragListener dragListener;
    private DidiMap.OnInfoWindowClickListener infoWindowClickListener;

    private String snippet;
    private LatLng lastPosition;

    private String touchableContent;
    private String title;
    /**
     * Becomes true once the deprecated setAnimationListener reaches the control; after that,
     * setAnimation stops replacing the listener with the animation's own.
     */
    private boolean animationListenerSet;
    /** True when the marker's position came from a location fix, false for a fixed point. */
    private boolean fromLocation;

    /**
     * markerOptions must be non-null because its autoRotate flag and zIndex are read here; the
     * field defaults assigned first are then overwritten by the arguments.
     */
    public Marker(MarkerOptions markerOptions, MarkerControl markerControl, String id) {
        this.naviEnabled = false;
        this.selected = false;
        this.control = null;
        this.clickable = false;
        this.index = -1;
        this.displayOrder = 0;
        this.topMost = false;
        this.title = "";
        this.touchableContent = "";
        this.animationListenerSet = false;
        this.flat = false;
        this.options = null;
        this.markerId = "";
        this.markerId = id;
        this.options = markerOptions;
        this.control = markerControl;
        // topMost and the options' autoRotate flag start equal, and setTopMost writes both, so
        // they stay in step.
        this.topMost = markerOptions.isAutoRotate();
        this.displayOrder = markerOptions.getZIndex();
    }

    /**
     * Converts degrees to integer micro-degrees by multiplying by 1000000 and truncating toward
     * zero, so latitude 39.9087654 becomes 39908765; a null point is logged and yields a default
     * GeoPoint.
     */
    private GeoPoint toGeoPoint(LatLng point) {
        if (point == null) {
            HWLog.c(1, "Marker", "point is null,return default geo");
            return new GeoPoint();
        } else {
            return new GeoPoint((int) (point.latitude * 1000000.0D),
                    (int) (point.longitude * 1000000.0D));
        }
    }

    public boolean startAnimation() {
        return this.control != null ? this.control.startAnimation(this.markerId) : false;
    }

    @Override
    public Rect getBounds() {
        // Falls back to an empty Rect, never null, when there is no control.
        return this.control != null ? this.control.getBound(this.markerId) : new Rect();
    }

    public PointF getOffset() {
        return this.options == null ? null : this.options.getOffset();
    }

    public void setOffset(PointF offset) {
        if (this.control != null && this.options != null) {
            this.control.setOffset(this.markerId, offset);
            this.options.setOffset(offset);
        }
    }

    public boolean isGestureEnabled() {
        return this.options == null ? false : this.options.isDraggable();
    }

    public MarkerOptions getOptions() {
        return this.options;
    }

    public float getAnchorU() {
        return this.options == null ? 0.0F : this.options.getAnchorU();
    }

    public float getAnchorV() {
        return this.options == null ? 0.0F : this.options.getAnchorV();
    }

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public boolean isTopMost() {
        return this.topMost;
    }

    public void setFromLocation(boolean fromLocation) {
        this.fromLocation = fromLocation;
    }

    public boolean isFromLocation() {
        return fromLocation;
    }

    /**
     * Needs only options, not control: it changes local state and the autoRotate flag but sends
     * nothing to the control.
     */
    public void setTopMost(boolean topMost) {
        if (this.options == null) {
            return;
        }

        this.topMost = topMost;
        this.options.setAutoRotate(topMost);
    }

    public DidiMap.MultiPositionInfoWindowAdapter getInfoWindowAdapter() {
        return this.infoWindowAdapter;
    }

    public DidiMap.OnMarkerDragListener getDragListener() {
        return this.dragListener;
    }

    public DidiMap.OnInfoWindowClickListener getInfoWindowClickListener() {
        return this.infoWindowClickListener;
    }

    public void showInfoWindow() {
        if (this.control != null) {
            this.control.showInfoWindow(this.markerId);
        }
    }

    public void hideInfoWindow() {
        if (this.control != null) {
            this.control.hideInfoWindow(this.markerId);
        }
    }

    public boolean isInfoWindowShown() {
        return this.control == null ? false : this.control.isInfoWindowShown(this.markerId);
    }

    public Rect getScreenRect() {
        return this.control == null ? null : this.control.getScreenRect(this.markerId);
    }

    public RectF getInfoWindowScreenRect() {
        return this.control == null ? null : this.control.getInfoWindowScreenRect(this.markerId);
    }

    /**
     * Estimates the icon's screen rectangle from the icon bitmap size and the projected position,
     * adjusted by the anchor; it returns null when options, position or bitmap is missing.
     */
    public Rect getScreenBounds(OnMapTransformer mapTransformer, Context context) {
        MarkerOptions options = this.getOptions();
        if (options != null && this.getPosition() != null) {
            // getIcon substitutes a default descriptor rather than returning null, but the bitmap
            // that descriptor produces can still be null.
            Bitmap bitmap = options.getIcon().getFormater().getBitmap(context);
            if (bitmap == null) {
                return null;
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Integer halving drops an odd pixel: a 41-pixel-wide icon gives halfWidth 20 and
                // a rectangle 40 pixels wide.
                int halfWidth = width / 2;
                int halfHeight = height / 2;
                DoublePoint point = mapTransformer.toScreentLocation(this.toGeoPoint(this.getPosition()));
                float anchorU = options.getAnchorU();
                float anchorV = options.getAnchorV();

                // Only anchors inside [0, 1] shift the point away from the icon center
                if (anchorU >= 0.0F && anchorU <= 1.0F) {
                    point.x -= ((double) anchorU - 0.5D) * (double) width;
                }

                if (anchorV >= 0.0F && anchorV <= 1.0F) {
                    point.y -= ((double) anchorV - 0.5D) * (double) height;
                }

                DoublePoint leftTop = new DoublePoint();
                DoublePoint rightBottom = new DoublePoint();
                // Example: a 40x60 icon with anchor (0.5, 1.0), projected to (200, 300), keeps x
                // at 200 and moves y to 300 - 0.5*60 = 270. The result is Rect(180, 240, 220,
                // 300), whose bottom edge sits at the position.
                leftTop.x = point.x - (double) halfWidth;
                rightBottom.x = point.x + (double) halfWidth;
                leftTop.y = point.y - (double) halfHeight;
                rightBottom.y = point.y + (double) halfHeight;
                return new Rect((int) leftTop.x, (int) leftTop.y, (int) rightBottom.x, (int) rightBottom.y);
            }
        } else {
            return null;
        }
    }

    /**
     * Reads the live angle from the control, and returns 0 when there is none.
     */
    public float getRotation() {
        return this.control == null ? 0.0F : this.control.getRotateAngle(this.markerId);
    }

    public void setRotation(float rotation) {
        if (this.control != null && this.options != null) {
            this.control.setRotateAngle(this.markerId, rotation);
            this.options.setRotation(rotation);
        }
    }

    public void setAnchor(float anchorU, float anchorV) {
        if (this.control != null && this.options != null) {
            this.control.setAnchor(this.markerId, anchorU, anchorV);
            this.options.setAnchor(anchorU, anchorV);
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setScale(PointF scale) {
        if (this.control != null && this.options != null) {
            this.control.setScale(this.markerId, scale);
            this.options.setScale(scale);
        }
    }

    public void setInfoWindowAdapter(DidiMap.MultiPositionInfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    public void setInfoWindowClickListener(DidiMap.OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    /**
     * Unlike the other setters, this does not check control, so it requires a non-null control.
     */
    public void setOnMarkerClickListener(DidiMap.OnMarkerClickListener listener) {
        this.control.setOnClickListener(this.markerId, listener);
    }

    public void setIcon(BitmapDescriptor bitmapDescriptor) {
        if (this.control != null && this.options != null) {
            //图片的bitmap赋值
            this.control.setIcon(this.markerId, bitmapDescriptor);
            //图片描述赋值
            this.options.setIcon(bitmapDescriptor);
        }
    }

    public LatLng getLastPosition() {
        return this.lastPosition;
    }

    /**
     * The argument is ignored; the stored last position is always cleared.
     */
    public void clearLastPosition(LatLng latLng) {
        this.lastPosition = null;
    }

    /**
     * Sends the new options to the control, then copies a fixed list of fields into the existing
     * options object instead of replacing it. Fields not copied here, such as scale, offset,
     * zIndex, autoRotate and flatEnabled, keep their earlier values. This method requires a
     * non-null control.
     */
    public void updateOptions(MarkerOptions options) {
        if (options != null && this.options != null) {
            this.control.setMarkerOptions(this.markerId, options);
            this.options.setPosition(options.getPosition());
            this.options.setAnchor(options.getAnchorU(), options.getAnchorV());
            this.options.setTitle(options.getTitle());
            this.options.setSnippet(options.getSnippet());
            this.options.setDraggable(options.isDraggable());
            this.options.setOnMap(options.isOnMap());
            this.options.setRotation(options.getRotation());
            this.options.setIcon(options.getIcon());
            this.options.setAlpha(options.getAlpha());
            this.options.setOpacity(options.getOpacity());
            this.options.setHighlighted(options.isHighlighted());
            this.options.setBounds(options.getBounds());
        }

    }

    /**
     * @see #setAnimation(Animation)
     */
    @Deprecated
    public void setAnimationListener(Animation.AnimationListener listener) {
        if (this.control != null) {
            this.control.setAnimationListener(this.markerId, listener);
            this.animationListenerSet = true;
        }
    }

    /**
     * 设置动画；若未单独设置过监听，则使用动画自带的监听。
     *
     * @see Animation
     */
    public void setAnimation(Animation animation) {
        // A null animation or a missing control leaves everything unchanged.
        if (this.control != null && animation != null) {
            this.control.setAnimation(this.markerId, animation);
            if (!this.animationListenerSet) {
                this.control.setAnimationListener(this.markerId, animation.getAnimationListener());
            }
        }
    }

    /**
     * The content is always stored, but the control is notified only for a non-empty string, so
     * clearing it to null or empty sends nothing; a non-empty value requires a non-null control.
     */
    public void setTouchableContent(String content) {
        this.touchableContent = content;
        if (!TextUtils.isEmpty(this.touchableContent)) {
            this.control.onSetTouchableContent(this);
        }
    }

    public String getTouchableContent() {
        return this.touchableContent;
    }

    /**
     * Stores the flag only when a control exists, and sends nothing to it.
     */
    public void setFlat(boolean flat) {
        if (this.control == null) {
            return;
        }

        this.flat = flat;
    }

    public boolean isFlat() {
        return this.flat;
    }

    public void setNaviState(boolean onNavi, boolean isExpandIcon){
        if (this.control == null) {
            return;
        }

        // The flag is recorded only after the control call succeeds, and only when a control
        // exists.
        this.control.setNaviState(this.markerId, onNavi, isExpandIcon);
        this.naviEnabled = onNavi;
    }

    public boolean isNaviEnabled() {
        return this.naviEnabled;
    }

    /**
     * Prefers the control's live position and falls back to the options position when the control
     * returns null; requires a non-null control.
     */
    public LatLng getPosition() {
        LatLng pos = this.control.getPosition(this.markerId);
        return pos == null && this.options != null ? this.options.getPosition() : pos;
    }

    public void setPosition(LatLng position) {
        if (this.control != null && position != null && this.options != null) {
            this.control.setPosition(this.markerId, position);
            this.options.setPosition(position);
        }
    }

    public String getTitle() {
        return this.options == null ? "" : this.options.getTitle();
    }

    /**
     * Reads the options snippet, which is separate from the snippet field set by setSnippet.
     */
    public String getContentText() {
        return this.options == null ? "" : this.options.getSnippet();
    }


    @Override
    public String toString() {
        return super.toString() + '#' + this.markerId;
    }

    /**
     * Stored only on this object; neither options nor the control sees it.
     */
    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public void setDraggable(boolean gestureEnabled) {
        // Updates options alone, even though it still requires a control; the control is not told.
        if (this.control != null && this.options != null) {
            this.options.setDraggable(gestureEnabled);
        }
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        if (this.control != null) {
            this.index = index;
        }
    }

    /**
     * Reports the options onMap flag, which setVisible writes, not options.isVisible, which
     * isExpanded reads.
     */
    public boolean isVisible() {
        return this.control != null && this.options != null ? this.options.isOnMap() : false;
    }

    /**
     * Applies at once on the main thread. From another thread the change is posted, so the call
     * returns before it takes effect and isVisible may still report the old value.
     */
    public void setVisible(final boolean visible) {
        Runnable visibleRunnable = new Runnable() {
            @Override
            public void run() {
                if (control != null && options != null) {
                    control.setVisible(markerId, visible);
                    options.setOnMap(visible);
                }
            }
        };
        if(Looper.myLooper() == mainHandler.getLooper()) {
            visibleRunnable.run();
        } else {
            mainHandler.post(visibleRunnable);
        }
    }

    /**
     * Removes the marker from the control and then from LableMarkerManager, in that order. Like
     * setVisible, it runs immediately on the main thread and is posted otherwise.
     */
    public void remove() {
        Runnable removeRunnable = new Runnable() {
            @Override
            public void run() {
                if (control == null) {
                    return;
                }

                control.remove(markerId);
                LableMarkerManager.removeOtherMarker(Marker.this);
            }
        };
        if(SystemUtil.isMainThread()) {
            removeRunnable.run();
        } else {
            mainHandler.post(removeRunnable);
        }
    }

    /**
     * The control gets the float, while options store it truncated to int, so 2.7 becomes 2;
     * displayOrder keeps its constructor value.
     */
    public void setZIndex(float index) {
        if (this.control != null && this.options != null) {
            this.control.setZIndex(this.markerId, index);
            this.options.setZIndex((int) index);
        }
    }

    public void setAlpha(float alpha) {
        if (this.control != null && this.options != null) {
            this.control.setAlpha(this.markerId, alpha);
            this.options.setAlpha(alpha);
        }
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isExpanded() {
        return this.options == null ? false : this.options.isVisible();
    }

    public String getMarkerId() {
        return this.markerId;
    }

    @Override
    public boolean equals(Object obj) {
        // Two markers are equal exactly when their ids match; markerId must be non-null, because
        // the constructor takes it as given from the caller.
        if (!(obj instanceof Marker)) {
            return false;
        } else {
            Marker another = (Marker) obj;
            return this.markerId.equals(another.markerId);
        }
    }

    @Override
    public int hashCode() {
        return this.markerId.hashCode();
    }

    /**
     * The argument is ignored; the count always returns to 0.
     */
    public void resetTapCount(int tapCount) {
        this.tapCount = 0;
    }

    public int getTapCount() {
        return this.tapCount;
    }

    public void incrementTapCount() {
        ++this.tapCount;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setClickable(boolean clickable) {
        // Forwarded only; neither this object nor options records the clickable state.
        if (this.control != null) {
            this.control.setClickable(this.markerId, clickable);
        }
    }

    /**
     * Returns 0 when the options, descriptor or bitmap is missing.
     */
    public int getBitmapHeight(Context context) {
        if (this.options == null) {
            return 0;
        } else {
            BitmapDescriptor bitmapDescriptor = this.options.getIcon();
            if (bitmapDescriptor == null) {
                return 0;
            } else {
                Bitmap bitmap = bitmapDescriptor.getFormater().getBitmap(context);
                return bitmap == null ? 0 : bitmap.getHeight();
            }
        }
    }

    public int getBitmapWidth(Context context) {
        if (this.options == null) {
            return 0;
        } else {
            BitmapDescriptor bitmapDescriptor = this.options.getIcon();
            if (bitmapDescriptor == null) {
                return 0;
            } else {
                Bitmap bitmap = bitmapDescriptor.getFormater().getBitmap(context);
                return bitmap == null ? 0 : bitmap.getWidth();
            }
        }
    }

    /** Records where the marker was last drawn on screen. */
    public void setScreenPoint(PointF point) {
        // Null clears the point. Otherwise the coordinates are copied into a new DoublePoint, so
        // later changes to the caller's PointF do not reach it.
        if (point == null) {
            screenPoint = null;
            return;
        }
        DoublePoint p = new DoublePoint();
        p.x = point.x;
        p.y = point.y;
        screenPoint = p;
    }

    public DoublePoint getScreenPoint() {
        return this.screenPoint;
    }

    public boolean isSelected() {
        return this.selected;
    }



    // Names the navigation code uses for the same settings.

    private boolean infoWindowEnable = true;
    private String strFileName;

    /**
     * These alias methods delegate to setRotation, getRotation, getMarkerId and updateOptions, so
     * they share those methods' null checks.
     */
    public void setRotateAngle(float angle) {
        setRotation(angle);
    }

    public float getRotateAngle() {
        return getRotation();
    }

    public String getId() {
        return getMarkerId();
    }

    public void setMarkerOptions(MarkerOptions options) {
        updateOptions(options);
    }

    /** Whether showInfoWindow may show this marker's info window. */
    public void setInfoWindowEnable(boolean enable) {
        // Disabling hides an info window that is showing; enabling shows nothing by itself.
        this.infoWindowEnable = enable;
        if (!enable && isInfoWindowShown()) {
            hideInfoWindow();
        }
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    /** The name of the image file the icon was made from. */
    public void setStrFileName(String fileName) {
        this.strFileName = fileName;
    }

    public String getStrFileName() {
        return strFileName;
    }

    /**
     * One map per marker, handed out directly by getExtraInfo so callers read and write it in
     * place; HashMap is not synchronized.
     */
    private final java.util.Map<String, Object> extraInfo = new java.util.HashMap<>();

    @Override
    public java.util.Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
