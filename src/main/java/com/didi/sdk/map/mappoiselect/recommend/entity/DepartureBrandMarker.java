/*
 * Places one brand icon for a pickup-point POI on the map as a collision marker and keeps it up to
 * date. setAddress pulls the brand info out of the POI's extended info. showBrandMarker then
 * creates or moves the marker in the given collision group and starts an asynchronous Glide
 * download of the icon. When the download arrives it replaces the placeholder bitmap, and when it
 * fails it removes the marker. Priority comes from index and inCenterOfParent, while setVisible
 * combines the caller's flag, recMarkerVisible and camera zoom; a newly created marker starts
 * hidden, so setVisible(true) must follow showBrandMarker for it to appear.
 */
package com.didi.sdk.map.mappoiselect.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.sdk.map.mappoiselect.R;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.MapBrandInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiExtendInfo;

/**
 * 上车点地图 品牌标
 */
public class DepartureBrandMarker {

    /**
     * Minimum camera zoom at which setVisible lets the marker show; below 13 it stays hidden
     * whatever else is requested.
     */
    public static final float SHOW_ZOOM_LEVEL = 13f;

    /**
     * Highest priority a marker gets: the centered marker takes 200 and the others count down from
     * 199 by index.
     */
    public static final int MAX_PRIORITY = 200;

    /**
     * Holds the application context taken in the constructor, so Glide requests made with it
     * follow the application lifecycle rather than an activity's.
     */
    public final Context context;

    public final Map map;

    /**
     * Null whenever no marker is on the map; removeMarker, a missing icon and a failed image load
     * all reset it, and isShowMarker reports exactly this.
     */
    public CollisionMarker collisionMarker;

    /**
     * Position among sibling markers; a lower index gives higher priority, e.g. index 0 gives 199
     * and index 5 gives 194.
     */
    public int index;

    public RpcPoi address;

    /**
     * Null when the POI carries no brand info, in which case showBrandMarker removes any existing
     * marker.
     */
    @Nullable
    public MapBrandInfo brandInfo;

    /**
     * Icon edge length in dp, replaced in the constructor by the configured size and converted to
     * pixels only when the image arrives.
     */
    public int iconSize = 17;

    /**
     * URL of the icon last requested, so showBrandMarker can skip a new download when only
     * position or priority changed.
     */
    public String iconUrl;

    /**
     * When true the marker gets MAX_PRIORITY regardless of index.
     */
    public boolean inCenterOfParent;

    /**
     * Extra gate ANDed into setVisible; true by default.
     */
    public boolean recMarkerVisible = true;

    public DepartureBrandMarker(@NonNull Map map, @NonNull Context context) {
        this.map = map;
        this.context = context.getApplicationContext();
        iconSize = DepartureApollo.getMapBrandIconSize();
    }

    public RpcPoi getAddress() {
        return address;
    }

    public int getIndex() {
        return index;
    }

    public boolean isShowMarker() {
        return collisionMarker != null;
    }

    public void removeMarker() {
        if (null != collisionMarker) {
            collisionMarker.remove();
            collisionMarker = null;
        }
    }

    /**
     * Keeps the previous iconUrl when brand info is present, so a repeated URL is not downloaded
     * again; without brand info both brandInfo and iconUrl are cleared. Nothing on the map changes
     * until showBrandMarker is called.
     */
    public void setAddress(RpcPoi address) {
        this.address = address;
        if (address != null && address.extend_info != null && address.extend_info.mapBrandInfo != null) {
            this.brandInfo = address.extend_info.mapBrandInfo;
        } else {
            brandInfo = null;
            iconUrl = null;
        }
    }

    public void setInCenterOfParent(boolean inCenterOfParent) {
        this.inCenterOfParent = inCenterOfParent;
        if (collisionMarker != null) {
            // Only an existing marker is updated here; otherwise the flag is stored and used when
            // showBrandMarker creates the marker.
            int priority = inCenterOfParent ? MAX_PRIORITY : (MAX_PRIORITY - 1 - index);
            collisionMarker.setPriority(priority);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only stores the flag; it takes effect on the next setVisible call.
     */
    public void setRecMarkerVisible(boolean recMarkerVisible) {
        this.recMarkerVisible = recMarkerVisible;
    }

    public void setVisible(boolean visible) {
        if (collisionMarker != null) {
            // Example: visible true, recMarkerVisible true and zoom 12.5 give false, because 12.5
            // is below 13.
            boolean targetVisible = visible
                    && recMarkerVisible
                    && map != null
                    && map.getCameraPosition().zoom >= SHOW_ZOOM_LEVEL;
            collisionMarker.setVisible(targetVisible);
        }
    }

    /**
     * Creates, updates or removes the marker to match brandInfo; returns without any change if the
     * group, map or context is null.
     */
    public void showBrandMarker(CollisionGroup collisionGroup) {
        if (collisionGroup == null || map == null || context == null) {
            return;
        }
        // No brand or an empty icon URL means there is nothing to show, so any existing marker is
        // removed.
        if (brandInfo == null || TextUtils.isEmpty(brandInfo.icon)) {
            if (collisionMarker != null) {
                collisionMarker.remove();
                collisionMarker = null;
            }
            return;
        }
        LatLng targetPoint = new LatLng(brandInfo.lat, brandInfo.lng);

        String newIconUrl = brandInfo.icon;
        // Existing marker: its options are reused to move it and refresh its priority, and if the
        // icon URL is unchanged the current bitmap stays and no download starts.
        if (collisionMarker != null) {
            CollisionMarkerOption markerOption = collisionMarker.getOptions();
            markerOption.setPosition(targetPoint);
            int priority = inCenterOfParent ? MAX_PRIORITY : (MAX_PRIORITY - 1 - index);
            markerOption.setPriority(priority);
            collisionMarker.setOptions(markerOption);
            if (TextUtils.equals(iconUrl, newIconUrl)) {
                return;
            }
        } else {
            // New marker: created hidden, with collision enabled and a placeholder bitmap centered
            // on the point, so it takes its place in the collision group before the real icon
            // loads.
            CollisionMarkerOption markerOption = new CollisionMarkerOption(targetPoint);
            int priority = inCenterOfParent ? MAX_PRIORITY : (MAX_PRIORITY - 1 - index);
            markerOption.setPriority(priority);
            markerOption.setCollisionEnable(true);
            markerOption.setBoIs3D(false);
            markerOption.visible(false);
            markerOption.zIndex(ZIndexUtil.getZIndex(11));
            markerOption.setmFlat(false);
            markerOption.setmAvoidAnno(true);
            markerOption.setType(256);
            BitmapDescriptor blankBitmap = BitmapDescriptorFactory.fromResource(context, R.drawable.default_transport_pic);
            AnchorBitmapDescriptor bitmapDescriptor = new AnchorBitmapDescriptor(blankBitmap, 0.5f, 0.5f);
            markerOption.addAnchorBitmap(bitmapDescriptor);
            // The group may return null, which is checked below before any download starts.
            collisionMarker = collisionGroup.addCollisionOverlay(markerOption);
        }
        if (collisionMarker == null) {
            L.e(DepartureBrandMarker.class.getSimpleName(), "addCollisionIconTextMarker collisionMarker is null");
            return;
        }
        // Recorded before the load completes, so a second call with the same URL during loading is
        // also skipped.
        iconUrl = newIconUrl;
        Glide.with(context)
                .asBitmap()
                .load(newIconUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The marker may have been removed while the image was loading; this check
                        // avoids touching it then.
                        if (collisionMarker != null) {
                            // E.g. iconSize 17 dp becomes 17 times the screen density, 51 px at
                            // density 3, and the bitmap is scaled to a square of that size.
                            int targetIconSize = DimenUtil.dip2px(context, iconSize);
                            Bitmap iconBitmap = BitmapUtil.resizeBitmap(resource, targetIconSize, targetIconSize);
                            AnchorBitmapDescriptor bitmapDescriptor = new AnchorBitmapDescriptor(
                                    BitmapDescriptorFactory.fromBitmap(iconBitmap),
                                    0.5f,
                                    0.5f
                            );
                            CollisionMarkerOption markerOption = collisionMarker.getOptions();
                            // Clearing the existing anchor bitmaps first makes the icon replace
                            // the placeholder instead of being added as a second image.
                            markerOption.getRects().clear();
                            markerOption.addAnchorBitmap(bitmapDescriptor);
                            collisionMarker.setOptions(markerOption);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed download removes the marker so no placeholder stays on the map;
                        // a later showBrandMarker call creates a new one and downloads again.
                        if (collisionMarker != null) {
                            collisionMarker.remove();
                            collisionMarker = null;
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }
}
