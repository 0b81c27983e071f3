/*
 * Manages up to three collision markers for one station, a point marker, a text label and an icon,
 * all added to the shared CollisionGroup. Callers set addressName, desc, latLng and related
 * fields, then call showTextMarker or updateTextMarker and showIconMarker; these return early
 * while latLng, context or the group is null. With enableAddrAvoidance on, point and label are
 * built as a pair and the label gets three horizontal anchor choices; otherwise a single label
 * marker is used. Icon creation can be deferred on a main-looper Handler, and removeMarker cancels
 * pending posts, removes every marker and clears latLng.
 */
package com.didi.map.element.draw.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.element.utils.MapElementCommonUtil;
import com.didi.sdk.util.TextUtil;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点名称相关
 */
public class MiniBusStationMarkerWrapper {

    /**
     * Display level range for labels and icons: a textLevel of 0 or less falls back to MIN, and
     * MAX is always the upper bound.
     */
    public static final int STATION_MARKER_SHOW_LEVEL_MIN = 10;
    public static final int STATION_MARKER_SHOW_LEVEL_MAX = 20;

    /**
     * Set only by updateTextMarker when address avoidance is on.
     */
    @Nullable
    protected CollisionMarker poiMarker;
    /**
     * Built by createTextMarker alone, or together with poiMarker in avoidance mode.
     */
    @Nullable
    protected CollisionMarker textMarker;
    /**
     * Replaced by showIconMarkerNow; the two-argument showIconMarker creates it only when it is
     * still null.
     */
    @Nullable
    protected CollisionMarker iconMarker;
    protected Context context;
    public final CollisionGroup collisionGroup;
    /**
     * Bound to the main looper, so delayed icon tasks run on the main thread whichever thread
     * built the wrapper.
     */
    public final Handler handler;
    public String addressName;
    public String desc;
    public LatLng latLng;
    public float addressNameSizeDp = 0;
    /**
     * Value in dp that updateTextMarker passes to createPoiAndTextMarkers to place the label
     * vertically under the point.
     */
    public float markerNameMarginTop = 7.2f;
    public final int zIndex;
    public final int poiLevel;
    public final int textLevel;
    public final int textMaxWidth;
    /**
     * Chooses the paired point-and-label path, and marker options set their avoid-annotation flag
     * to its inverse.
     */
    public boolean enableAddrAvoidance = false;

    /**
     * Extra label text passed to the marker option builder; updateTimePointDesc sets it and
     * rebuilds the label.
     */
    public String timePointDesc;

    public MiniBusStationMarkerWrapper(Context context, CollisionGroup collisionGroup) {
        // Uses fixed zIndex and poiLevel values and textLevel MIN, and through the chain below
        // ends with textMaxWidth 256 and showPoiTextDot true.
        this(context, collisionGroup, 543,511,STATION_MARKER_SHOW_LEVEL_MIN);
    }

    public MiniBusStationMarkerWrapper(Context context, CollisionGroup collisionGroup, int zIndex, int poiLevel) {
        this(context, collisionGroup, zIndex, poiLevel, STATION_MARKER_SHOW_LEVEL_MIN);
    }

    public MiniBusStationMarkerWrapper(Context context, CollisionGroup collisionGroup, int zIndex, int poiLevel, int textLevel) {
        this(context, collisionGroup, zIndex, poiLevel, textLevel, 256, true);
    }

    /**
     * Passed to the point and single-label option builders; the paired label in
     * createPoiAndTextMarkers gets 8 in that position instead.
     */
    public boolean showPoiTextDot;

    public MiniBusStationMarkerWrapper(Context context, CollisionGroup collisionGroup, int zIndex, int poiLevel, int textLevel, int textMaxWidth, boolean showPoiTextDot) {
        this.context = context;
        this.collisionGroup = collisionGroup;
        this.zIndex = zIndex;
        this.poiLevel = poiLevel;
        this.textLevel = textLevel;
        this.textMaxWidth = textMaxWidth;
        this.showPoiTextDot = showPoiTextDot;
        handler = new Handler(Looper.getMainLooper());


    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public float getAddressNameSizeDp() {
        return addressNameSizeDp;
    }

    public void setAddressNameSizeDp(float addressNameSizeDp) {
        this.addressNameSizeDp = addressNameSizeDp;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Nullable
    public CollisionMarker getIconMarker() {
        return iconMarker;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    @Nullable
    public CollisionMarker getPoiMarker() {
        return poiMarker;
    }

    @Nullable
    public CollisionMarker getTextMarker() {
        return textMarker;
    }

    /**
     * 单个站点marker移除操作
     */
    public void removeMarker() {
        // Dropping pending posts stops a delayed icon task from recreating a marker after removal;
        // clearing latLng also makes any later showIconMarkerNow call, such as one from a late
        // image load, return without drawing.
        handler.removeCallbacksAndMessages(null);
        if (null != poiMarker) {
            poiMarker.remove();
        }
        poiMarker = null;
        if (null != textMarker) {
            textMarker.remove();
        }
        textMarker = null;
        if (null != iconMarker) {
            iconMarker.remove();
        }
        iconMarker = null;
        latLng = null;
    }

    /**
     * Affects only markers that exist now; markers built afterwards take their own alpha.
     */
    public void setMarkerAlpha(float alpha) {
        if (null != textMarker) {
            textMarker.setfAlpha(alpha);
        }
        if (null != poiMarker) {
            poiMarker.setfAlpha(alpha);
        }
        if (null != iconMarker) {
            iconMarker.setfAlpha(alpha);
        }
    }

    public void setEnablAddrAvoidance(boolean enablAddrAvoidance) {
        this.enableAddrAvoidance = enablAddrAvoidance;
    }
    public void setMarkerNameMarginTop(float markerNameMarginTop){
        this.markerNameMarginTop = markerNameMarginTop;
    }

    public void setShowPoiTextDot(boolean showPoiTextDot) {
        this.showPoiTextDot = showPoiTextDot;
    }

    /**
     * 单个站点地址名称信息
     */
    @Nullable
    public final CollisionMarker createTextMarker() {
        // Returns null when the option builder returns null; the caller stores the result, so a
        // failed build leaves textMarker null.
        CollisionMarkerOption markerOption = MiniBusPoiTextMarker.genMarkerOption(
                context,
                PoiType.StationPoi,
                addressName,
                addressNameSizeDp,
                desc,timePointDesc, latLng, poiLevel,textLevel > 0 ? textLevel : STATION_MARKER_SHOW_LEVEL_MIN,
                STATION_MARKER_SHOW_LEVEL_MAX,showPoiTextDot, textMaxWidth);
        return markerOption == null ? null : collisionGroup.addCollisionOverlay(markerOption);
    }

    /**
     * 创建站点图标marker
     */

    @Nullable
    public final CollisionMarker createIconMarker(boolean allowAnimation, @Nullable BitmapDescriptor descriptor, float anchorY) {
        // Without a position no icon can be placed, so null is returned and callers keep
        // iconMarker null.
        if (latLng == null) {
            return null;
        }
        CollisionMarkerOption markerOption = new CollisionMarkerOption(new LatLng(latLng.latitude, latLng.longitude));
        // The icon is kept out of collision handling, so label collisions do not hide it.
        markerOption.setCollisionEnable(false);
        markerOption.visible(true);
        markerOption.addAnchorBitmap(
                new AnchorBitmapDescriptor(descriptor, 0.5f, anchorY)
        );
        markerOption.setType(16);
        markerOption.setCollisionType(33168);
        markerOption.zIndex(zIndex);
        markerOption.setPriority(100);
        // Annotation avoidance is off exactly when address avoidance is on, matching the paired
        // label.
        markerOption.setmAvoidAnno(!enableAddrAvoidance);
        // The icon shares the label's display levels, so both appear from the same zoom.
        markerOption.setDisplayRegion((this.textLevel <= 0 ? STATION_MARKER_SHOW_LEVEL_MIN : this.textLevel), STATION_MARKER_SHOW_LEVEL_MAX);
        if (allowAnimation) {
            markerOption.setAnimationSetting(1, 500, 2);
        }
        return collisionGroup.addCollisionOverlay(markerOption);
    }

    @Nullable
    public final CollisionMarker[] createPoiAndTextMarkers(float cusMarker) {
        CollisionMarkerOption poiOption = MiniBusPoiTextMarker.genMarkerPoiOption(
                context,
                PoiType.StationPoi,
                latLng, poiLevel, textLevel > 0 ? textLevel : STATION_MARKER_SHOW_LEVEL_MIN,
                STATION_MARKER_SHOW_LEVEL_MAX, showPoiTextDot, 0);
        CollisionMarkerOption textOption = MiniBusPoiTextMarker.genMarkerOption(
                context,
                PoiType.StationPoi,
                addressName,
                addressNameSizeDp,
                desc,timePointDesc,
                latLng, poiLevel, textLevel > 0 ? textLevel : STATION_MARKER_SHOW_LEVEL_MIN,
                STATION_MARKER_SHOW_LEVEL_MAX, 8, textMaxWidth);
        if (poiOption == null || textOption == null) {
            return null;
        }
        // Only the label takes part in collision; the point marker is always drawn.
        poiOption.setCollisionEnable(false);
        // The label's anchor list is cleared and refilled below with three anchors built from the
        // first one's bitmap.
        List<AnchorBitmapDescriptor> anchors = textOption.getRects();
        if (!CollectionUtil.isEmpty(anchors)) {
            textOption.setmAvoidAnno(!enableAddrAvoidance);
            //创建多个标注覆盖锚点
            AnchorBitmapDescriptor firstAnchor = anchors.get(0);
            if (firstAnchor != null) {
                BitmapDescriptor descriptor = firstAnchor.getBitmapDescriptor();
                if (descriptor != null) {
                Bitmap sourceB = descriptor.getBitmap();
                    if (sourceB != null) {
                    int width = sourceB.getWidth();
                    int height = sourceB.getHeight();
                    /**
                     * 计算y方向偏移量
                     */
                    float prvY;
                    // Worked example: a reference height of 22 px and a bitmap 44 px tall give
                    // prvY = -0.5, so the anchored point sits half the bitmap's height above its
                    // top edge and the label hangs below the station.
                    if (height > 0) {
                        /** context为空时取默认值22*/
                        float nameMarkerRefHeight;
                        if(context != null){
                            nameMarkerRefHeight = MapElementCommonUtil.dip2px(context,cusMarker);
                        } else {
                            // Fallback height in pixels; the show and update paths already return
                            // early when context is null.
                            nameMarkerRefHeight = 22f;
                        }
                        prvY = -(nameMarkerRefHeight) / height;
                    } else {
                        // A zero-height bitmap would divide by zero, so a fixed offset is used.
                        prvY = -0.2f;
                    }
                    ArrayList<PointF> scale = new ArrayList<>();
                    scale.add(new PointF(0.5f, prvY));
                    // An x of -0.08 puts the point just left of the bitmap so the label sits to
                    // its right; 1.08 does the reverse for the left side.
                    scale.add(new PointF(-0.08f, prvY));
                    scale.add(new PointF(1.08f, prvY));
                    anchors.clear();
                    for (PointF singleScale : scale) {
                        // Each anchor gets its own descriptor from the same bitmap, with the
                        // original size set explicitly.
                        AnchorBitmapDescriptor newAnchor = new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(sourceB), singleScale.x, singleScale.y);
                        newAnchor.setWidth(width);
                        newAnchor.setHeight(height);
                        anchors.add(newAnchor);
                    }
                    }
                }
            }
        }
        // The point is added before the label, and both are returned even if one add fails.
        CollisionMarker poi = collisionGroup.addCollisionOverlay(poiOption);
        CollisionMarker text = collisionGroup.addCollisionOverlay(textOption);
        return new CollisionMarker[]{poi, text};
    }

    public void showTextMarker() {
        if (collisionGroup == null || latLng == null || context == null) {
            L.i("MiniBusStationMarker", "showTextMarker with illegal params. collisionGroup:" + collisionGroup + ", latlng:" + latLng + ", context:" + context);
            return;
        }
        //文字避让
        if (enableAddrAvoidance) {
            // Builds the pair only when either marker is missing: the one left is removed and both
            // are rebuilt, as updateTextMarker does.
            if (poiMarker == null || textMarker == null) {
                updateTextMarker();
            }
        } else {
            //文字不避让
            if (textMarker == null) {
                textMarker = createTextMarker();
            }

        }
    }

    public void updateTextMarker() {
        if (collisionGroup == null || latLng == null || context == null) {
            L.i("MiniBusStationMarker", "updateTextMarker with illegal params. collisionGroup:" + collisionGroup + ", latlng:" + latLng + ", context:" + context);
            return;
        }
        //文字避让
        if (enableAddrAvoidance) {
            // Both old markers are removed before rebuilding so the group does not keep stale
            // copies; if the rebuild returns null, both fields stay null until the next update.
            if (null != textMarker) {
                textMarker.remove();
                textMarker = null;
            }
            if (null != poiMarker) {
                poiMarker.remove();
                poiMarker = null;
            }

            CollisionMarker[] markers = createPoiAndTextMarkers(markerNameMarginTop);
            if (!CollectionUtil.isEmpty(markers)) {
                if (markers.length > 0) {
                    if (null != markers[0]) {
                        poiMarker = markers[0];
                    }
                }
                if (markers.length > 1) {
                    if (null != markers[1]) {
                        textMarker = markers[1];
                    }
                }
            }
        } else {
            //文字不避让
            if (textMarker == null) {
                return;
            }
            // If createTextMarker returns null, the label disappears and textMarker becomes null.
            textMarker.remove();
            textMarker = createTextMarker();
        }
    }

    public void updateTimePointDesc(String time) {
        timePointDesc = time;
        // Stores the value even when no label is rebuilt, so a later show uses it.
        updateTextMarker();
    }

    /**
     * 显示站点图标，iconUrl为空或加载失败时使用本地资源
     */
    public void showIconMarker(boolean allowAnimation, long delay, @Nullable String iconUrl, @DrawableRes final int iconRes, final float alpha, @Nullable final CollisionMarker.OnCollisionMarkerClickListener listener) {
        L.i("MiniBusStationMarker", "showIconMarker() anim== " + allowAnimation+", iconUrl== "+iconUrl);
        // An empty URL goes straight to the local resource with the original delay.
        if (TextUtil.isEmpty(iconUrl)) {
            showIconMarker(allowAnimation, delay, iconRes, alpha, listener);
        } else if (collisionGroup == null || latLng == null || context == null) {
            L.i("MiniBusStationMarker", "showIconMarker() with illegal params. collisionGroup:" + collisionGroup + ", latlng:" + latLng + ", context:" + context);
            return;
        } else {
            // The request time is recorded so time spent loading counts against the requested
            // delay.
            final long acquiredTime = SystemClock.elapsedRealtime();

            Glide.with(context.getApplicationContext()).asBitmap().load(iconUrl)
                    .into(new SimpleTarget() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            L.i("MiniBusStationMarker", "showIconMarker() onLoadFailed! iconUrl== " + iconUrl);
                            // On failure the local resource is shown with the full original delay,
                            // not one reduced by load time.
                            showIconMarker(allowAnimation, delay, iconRes, alpha, listener);
                        }

                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            Bitmap bitmap = (Bitmap) resource;
                            L.i("MiniBusStationMarker", "showIconMarker() onResourceReady! iconUrl== " + iconUrl+", resource width=="+bitmap.getWidth());
                            Runnable r = () -> showIconMarkerNow(allowAnimation, BitmapDescriptorFactory.fromBitmap(bitmap), alpha, listener);
                            if (allowAnimation && delay > 0) {
                                // For example, delay 500 ms and a load of 200 ms gives a 300 ms
                                // post; a load of 600 ms clamps to 0.
                                long executeDelay = Math.max(0, delay - SystemClock.elapsedRealtime() + acquiredTime);
                                handler.postDelayed(r, executeDelay);
                            } else {
                                r.run();
                            }
                        }
                    });
        }
    }

    public void showIconMarker(boolean allowAnimation, long delay, @DrawableRes final int iconRes, final float alpha, @Nullable final CollisionMarker.OnCollisionMarkerClickListener listener) {
        if (collisionGroup == null || latLng == null || context == null) {
            L.i("MiniBusStationMarker", "showTextMarker with illegal params. collisionGroup:" + collisionGroup + ", latlng:" + latLng + ", context:" + context);
            return;
        }
        // The resource is decoded only when the task runs.
        Runnable task = () -> showIconMarkerNow(allowAnimation, BitmapDescriptorFactory.fromResource(context, iconRes), alpha, listener);
        if (allowAnimation && delay > 0) {
            // removeMarker cancels this post if it runs before the delay ends.
            handler.postDelayed(task, delay);
        } else {
            task.run();
        }
    }

    /**
     * Replaces the icon marker with one showing the given icon, at the given alpha and with the
     * given click listener.
     */
    private void showIconMarkerNow(boolean allowAnimation, BitmapDescriptor descriptor, float alpha, @Nullable CollisionMarker.OnCollisionMarkerClickListener listener) {
        // Checked again because the task may run after a delay, by which time removeMarker may
        // have cleared latLng.
        if (collisionGroup == null || latLng == null || context == null) {
            return;
        }
        if (iconMarker != null) {
            iconMarker.remove();
        }
        // An anchor y of 1 places the icon's bottom edge on the station point.
        iconMarker = createIconMarker(allowAnimation, descriptor, 1);
        if (iconMarker != null) {
            iconMarker.setfAlpha(alpha);
            iconMarker.setOnClickListener(listener);
        }
    }

    /**
     * Shows the default station icon only if none exists, without setting alpha or a click
     * listener.
     */
    public void showIconMarker(boolean allowAnimation, long delay) {
        if (collisionGroup == null || latLng == null || context == null) {
            L.i("MiniBusStationMarker", "showTextMarker with illegal params. collisionGroup:" + collisionGroup + ", latlng:" + latLng + ", context:" + context);
            return;
        }
        if (allowAnimation && delay > 0) {
            handler.postDelayed(() -> {
                // Rechecked after the delay so the icon is not created twice and not created after
                // removeMarker.
                if (iconMarker == null && latLng != null) {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(context, com.didi.map.element.draw.R.drawable.map_minibus_station_icon);
                    iconMarker = createIconMarker(allowAnimation, bitmapDescriptor, 1);
                }
            }, delay);
        } else {
            if (iconMarker == null) {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(context, com.didi.map.element.draw.R.drawable.map_minibus_station_icon);
                iconMarker = createIconMarker(allowAnimation, bitmapDescriptor, 1);
            }
        }
    }

}
