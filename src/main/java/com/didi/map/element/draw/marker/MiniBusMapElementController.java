/*
 * Places the minibus-trip overlays on a map and keeps track of them so they can be removed later.
 * These overlays are pickup and destination pins, a row of station pins, an optional "willing to
 * go" circle and a departure-location pin. Text-bearing pins go into one CollisionGroup created in
 * the constructor, while plain icon markers and the circle are added straight to the Map. Zoom
 * helpers read back the stored circle geometry and station markers to fit the camera around them.
 * The circle's show and fade animators share the `willingGoCircle` field, so every method that
 * rebuilds or adds overlays first cancels a running fade.
 */
package com.didi.map.element.draw.marker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.PolygonConverterUtils;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.map.element.draw.R;
import com.didi.map.element.draw.utils.MapUtils;
import com.didi.map.element.utils.LatLngUtil;
import com.didi.map.element.utils.MapElementCommonUtil;
import com.didi.sdk.util.TextUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MiniBusMapElementController {

    /**
     * Layering values for the map: within each start or end pair the icon sits above its name
     * label (start 544 over 514, end 521 over 511), and the recommended-start variants sit one
     * step above the plain start ones.
     */
    public static final int ZINDEX_MINIBUS_STATION_MARKER = 60;
    public static final int ZINDEX_MINIBUS_START_NAME_MARKER = 514;
    public static final int ZINDEX_MINIBUS_START_STATION_NAME_MARKER = 514;
    public static final int ZINDEX_MINIBUS_START_MARKER = 544;
    public static final int ZINDEX_MINIBUS_START_STATION_MARKER = 550;
    public static final int ZINDEX_MINIBUS_SD;
    public static final int ZINDEX_MINIBUS_END_NAME_MARKER = 511;
    public static final int ZINDEX_MINIBUS_END_STATION_NAME_MARKER = 511;
    public static final int ZINDEX_MINIBUS_END_MARKER = 521;
    public static final int ZINDEX_MINIBUS_END_STATION_MARKER = 543;
    public static final int ZINDEX_MINIBUS_START_INFO_WINDOW = 99999;
    public static final int ZINDEX_MINIBUS_REC_START_NAME_MARKER = 515;
    public static final int ZINDEX_MINIBUS_REC_START_STATION_MARKER = 551;

    @ColorInt
    public static final int DEPARTURE_WILLING_GO_FILL_COLOR;
    @ColorInt
    public static final int DESTINATION_WILLING_GO_FILL_COLOR;
    @ColorInt
    public static final int DEPARTURE_WILLING_GO_STROKE_COLOR;
    @ColorInt
    public static final int DESTINATION_WILLING_GO_STROKE_COLOR;

    static {
        ZINDEX_MINIBUS_SD = 70;

        DEPARTURE_WILLING_GO_FILL_COLOR = Color.parseColor("#2600CFFF");
        DESTINATION_WILLING_GO_FILL_COLOR = Color.parseColor("#26FF6600");
        DEPARTURE_WILLING_GO_STROKE_COLOR = Color.parseColor("#00CFFF");
        DESTINATION_WILLING_GO_STROKE_COLOR = Color.parseColor("#FF6600");
    }

    /**
     * One wrapper per drawn station, in the order the stations were given; removeStationMarkers
     * and removeStationMarker keep it in step with the map.
     */
    public final ArrayList<MiniBusStationMarkerWrapper> stationMarkers = new ArrayList<>();
    /**
     * Transparent per-station markers, optionally re-iconed from a URL. They are not index-aligned
     * with `stationMarkers` because null markers are skipped, so removeStationMarker matches them
     * to a station by position.
     */
    public final ArrayList<Marker> stationInfoWindowMarkers = new ArrayList<>();
    public final Context context;
    @Nullable
    public final Map map;
    @Nullable
    public CollisionGroup collisionGroup;
    public CollisionMarker startMarker;
    public Marker startInfoWindowMarker;
    public CollisionMarker endMarker;
    public Marker endInfoWindowMarker;
    @Nullable
    public Circle willingGoCircle;
    /**
     * Center and radius recorded by the last showWillGoCircle that had a map; the radius is in map
     * points, not meters, and getCircleLatLngList uses both to rebuild the circle's outline.
     */
    @Nullable
    public LatLng circleCenter;
    public float circleRadius;
    @Nullable
    public AnimatorSet willingGoShowAnimator;
    @Nullable
    public AnimatorSet willingGoFadeAnimator;
    public CollisionMarker departureLocMarker;

    /**
     * The collision group is created once here and only when a map is supplied; no later method
     * creates it.
     */
    public MiniBusMapElementController(Context context, @Nullable Map map) {
        this.context = context;
        this.map = map;
        if (map != null) {
            this.collisionGroup = map.addCollisionGroup(new CollisionGroupOption());
        }
    }

    /**
     * Builds a non-draggable, upright marker centred on `latLng` that keeps its size as the map
     * zooms. The icon is decoded from the drawable resource on each call, so callers that reuse
     * one pin still pay one decode per marker.
     */
    public static MarkerOptions buildMarkerOptions(Context context, LatLng latLng, @DrawableRes int pinResId, int zIndex, float alpha) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng)
                .anchor(0.5F, 0.5F)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), pinResId)))
                .alpha(alpha)
                .draggable(false)
                .flat(false)
                .setNoDistanceScale(true)
                .zIndex(zIndex);
        return markerOptions;
    }

    // Returns the given color with its alpha channel replaced by the given opacity.
    @ColorInt
    public static int colorWithAlpha(@FloatRange(from = 0.0, to = 1.0) float opacity, @ColorInt int color) {
        // The opacity is scaled to 0–255 and truncated, so 0.15 becomes 38 (from 38.25) while red,
        // green and blue are kept.
        return Color.argb((int) (opacity * 255.0F), Color.red(color), Color.green(color), Color.blue(color));
    }

    public void addStartMarker(@NonNull RpcPoi recPoi) {
        // A hack value of -1 is not positive, so both markers fall back to the default start
        // z-indices.
        addStartMarker(recPoi, 256, -1);
    }

    public void addStartMarker(@NonNull RpcPoi recStart,
                               int zIndex,
                               int markerZIndexHack
    ) {
        // Skips drawing and logs when the map, collision group or POI coordinates are missing; no
        // field is changed in that case.
        if (this.collisionGroup == null || this.context == null || this.map == null || recStart == null || recStart.base_info == null) {
            L.i("MiniBusMapElementContro", "addStartMarker context or mCollisionGroup is null");
            return;
        }
        // A positive `markerZIndexHack` overrides both the label z-index here and the icon z-index
        // below with the same value; otherwise the label uses 514 and the icon 544.
        CollisionMarkerOption poiMarkerOption = MiniBusPoiTextMarker.genMarkerOption(context,
                PoiType.SyncStationPoi,
                recStart.base_info.displayname,
                context.getString(R.string.your_pickup),
                null,
                new LatLng(recStart.base_info.lat, recStart.base_info.lng),
                markerZIndexHack > 0 ? markerZIndexHack : ZINDEX_MINIBUS_START_STATION_NAME_MARKER,
                -1,
                -1,
                false,
                zIndex);
        if (poiMarkerOption != null) {
            startMarker = collisionGroup.addCollisionOverlay(poiMarkerOption);
        }
        // The icon marker is added even when no label option was produced, so
        // `startInfoWindowMarker` can exist without `startMarker`.
        startInfoWindowMarker = map.addMarker(MiniBusMapElementController.buildMarkerOptions(context,
                new LatLng(recStart.base_info.lat, recStart.base_info.lng),
                PoiType.SyncStationPoi.getResId(),
                markerZIndexHack > 0 ? markerZIndexHack : ZINDEX_MINIBUS_START_MARKER,
                1F));
    }

    public void addEndMarker(@NonNull RpcPoi endPoi) {
        addEndMarker(endPoi, 256);
    }

    public void addEndMarker(@NonNull RpcPoi endPoi, int zIndex) {
        if (this.collisionGroup == null || this.context == null || this.map == null || endPoi == null || endPoi.base_info == null) {
            L.i("MiniBusMapElementContro", "addEndMarker context or mCollisionGroup is null");
            return;
        }

        // Unlike the start marker, the destination label and icon always use the fixed end
        // z-indices (511 and 521); only the trailing value passed to the option builder comes from
        // the caller.
        CollisionMarkerOption poiMarkerOption = MiniBusPoiTextMarker.genMarkerOption(context,
                PoiType.EndPoi,
                endPoi.base_info.displayname,
                context.getString(R.string.your_destination),
                null,
                new LatLng(endPoi.base_info.lat, endPoi.base_info.lng),
                ZINDEX_MINIBUS_END_NAME_MARKER,
                -1,
                -1,
                false,
                zIndex);
        if (poiMarkerOption != null) {
            endMarker = collisionGroup.addCollisionOverlay(poiMarkerOption);
        }
        endInfoWindowMarker = map.addMarker(MiniBusMapElementController.buildMarkerOptions(context,
                new LatLng(endPoi.base_info.lat, endPoi.base_info.lng),
                PoiType.EndPoi.getResId(),
                ZINDEX_MINIBUS_END_MARKER, 1F));
    }

    /**
     * `forceVisible` is passed on as 256 when true and 16 when false. This variant also turns on
     * highlight and address avoidance.
     */
    public void addStationMarkers(List<RpcPoi> rpcStations, boolean showAnim, boolean forceVisible) {
        addStationMarkers(rpcStations, showAnim, R.drawable.map_minibus_station_icon, -1, ZINDEX_MINIBUS_END_STATION_MARKER
                , forceVisible ? 256 : 16, true, true, -0.2f, null);
    }

    public void addStationMarkers(List<RpcPoi> rpcPois, boolean showAnim, @DrawableRes int stationIconRes) {
        // These chained variants end with visibility 256, highlight on and address avoidance off.
        addStationMarkers(rpcPois, showAnim, stationIconRes, -1, ZINDEX_MINIBUS_END_STATION_MARKER);
    }

    public void addStationMarkers(List<RpcPoi> rpcPois, boolean showAnim, @DrawableRes int stationIconRes, int poiTypeHack) {
        addStationMarkers(rpcPois, showAnim, stationIconRes, poiTypeHack, ZINDEX_MINIBUS_END_STATION_MARKER);
    }

    public void addStationMarkers(List<RpcPoi> rpcPois, boolean showAnim,
                                  @DrawableRes int stationIconRes, int poiTypeHack, int zIndex
    ) {
        addStationMarkers(rpcPois, showAnim, stationIconRes, poiTypeHack, zIndex, 256);
    }

    public void addStationMarkers(List<RpcPoi> rpcPois, boolean showAnim,
                                  @DrawableRes int stationIconRes, int poiTypeHack, int zIndex,
                                  int forceVisibilityHack
    ) {
        addStationMarkers(rpcPois, showAnim, stationIconRes, poiTypeHack, zIndex, forceVisibilityHack
                , true, false, -0.07f, null);
    }

    public void addStationMarkers(List<RpcPoi> rpcStations, boolean showAnim, @DrawableRes int pinResId
            , boolean showHighlight) {
        addStationMarkers(rpcStations, showAnim, pinResId, -1, ZINDEX_MINIBUS_END_STATION_MARKER
                , 256, showHighlight, false, -0.07f, null);
    }

    public void addStationMarkers(List<RpcPoi> rpcStations, boolean showAnim, boolean forceVisible
            , @DrawableRes int pinResId, boolean showHighlight
            , @Nullable final CollisionMarker.OnCollisionMarkerClickListener markerClickListener) {
        addStationMarkers(rpcStations, showAnim, pinResId, -1, ZINDEX_MINIBUS_END_STATION_MARKER
                , forceVisible ? 256 : 16, showHighlight, true, -0.2f, markerClickListener);
    }

    /**
     * Passes on no icon URL, an address text size of 0 and an icon scale of 1.
     */
    public void addStationMarkers(List<RpcPoi> rpcStations, boolean showAnim, @DrawableRes int pinResId
            , int poiTypeHack, int zIndexHack
            , int forceVisibilityHack, boolean showHighlight, final boolean enableAddrAvoidance
            , float markerNameMarginTop
            , @Nullable final CollisionMarker.OnCollisionMarkerClickListener markerClickListener) {
        addStationMarkers(rpcStations, showAnim, null, pinResId, 0
                , poiTypeHack, zIndexHack, forceVisibilityHack
                , showHighlight, enableAddrAvoidance, 7.2f, 1, markerClickListener);
    }

    public void addStationMarkers(List<RpcPoi> rpcStations, boolean showAnim, @Nullable String url, @DrawableRes int pinResId
            , float addrNameSize, int poiTypeHack, int zIndexHack
            , int forceVisibilityHack, float scale) {
        // Fixed choices here are no highlight, address avoidance on and no click listener.
        addStationMarkers(rpcStations, showAnim, url, pinResId, addrNameSize
                , poiTypeHack, zIndexHack, forceVisibilityHack
                , false, true, 7.2f, scale, null);
    }

    public void addStationMarkers(final List<RpcPoi> rpcStations, boolean showAnim, @Nullable String url
            , @DrawableRes int pinResId, float addrNameSize, int poiTypeHack
            , int zIndexHack, int forceVisibilityHack, boolean showHighlight
            , final boolean enableAddrAvoidance, float markerNameMarginTop, float iconScale
            , @Nullable final CollisionMarker.OnCollisionMarkerClickListener markerClickListener) {
        if (collisionGroup == null || context == null || map == null) {
            L.i("MiniBusMapElementContro", "addStationMarkers() context or mCollisionGroup is null");
            return;
        }
        // Cancelling an Android animator also fires its onAnimationEnd listeners, so a pending
        // fade from removeAllElements removes the old stations and circle now. If it finished
        // later instead, it would wipe the markers added below.
        if (willingGoFadeAnimator != null && (willingGoFadeAnimator.isStarted() || willingGoFadeAnimator.isRunning())) {
            willingGoFadeAnimator.cancel();
        }
        if (rpcStations != null && !rpcStations.isEmpty()) {
            // The loop index also counts skipped entries, so the stagger delays below follow list
            // positions, not drawn stations.
            for (int i = 0; i < rpcStations.size(); i++) {
                RpcPoi rpcPoi = rpcStations.get(i);
                final RpcPoiBaseInfo rpcPoiBaseInfo = rpcPoi == null ? null : rpcPoi.base_info;
                if (rpcPoiBaseInfo != null) {
                    // A positive override gives the icon that z-index and the name one below it;
                    // for example, 600 gives icon 600 and text 599. Otherwise the defaults 543 and
                    // 511 are used.
                    int markerZIndex = zIndexHack > 0 ? zIndexHack : ZINDEX_MINIBUS_END_STATION_MARKER;
                    int textMarkerZIndex = zIndexHack > 0 ? zIndexHack - 1 : ZINDEX_MINIBUS_END_STATION_NAME_MARKER;
                    final MiniBusStationMarkerWrapper stationMarkerWrapper = new MiniBusStationMarkerWrapper(context,
                            collisionGroup, markerZIndex, textMarkerZIndex, poiTypeHack, forceVisibilityHack, showHighlight);
                    stationMarkerWrapper.setEnablAddrAvoidance(enableAddrAvoidance);
                    stationMarkerWrapper.setLatLng(new LatLng(rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng));
                    stationMarkerWrapper.setAddressName(rpcPoiBaseInfo.displayname);
                    stationMarkerWrapper.setAddressNameSizeDp(addrNameSize);
                    stationMarkerWrapper.setMarkerNameMarginTop(markerNameMarginTop);
                    // `rpcPoi` is known non-null here because `base_info` was read from it.
                    if (rpcPoi.extend_info != null) {
                        stationMarkerWrapper.setDesc(rpcPoi.extend_info.minibusAddressDesc);
                    }
                    stationMarkerWrapper.showTextMarker();
                    // With animation each station's icon starts 100 ms after the previous list
                    // entry: entry 0 at 0 ms, entry 2 at 200 ms.
                    stationMarkerWrapper.showIconMarker(showAnim, showAnim ? i * 100L : 0L, url, pinResId, iconScale, markerClickListener);

                    stationMarkers.add(stationMarkerWrapper);
                    // Adds a fully transparent marker at the station with the raw `zIndexHack`,
                    // which may be -1. It becomes visible content only through the downloaded
                    // bitmap, and only its position links it back to the wrapper.
                    final Marker decorMarker = map.addMarker(MiniBusMapElementController.buildMarkerOptions(context,
                            new LatLng(rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng),
                            pinResId,
                            zIndexHack, 0f));
                    if (!TextUtil.isEmpty(url)) {
                        // The application context ties the request to the app's lifecycle rather
                        // than to a screen. The bitmap arrives asynchronously and replaces the
                        // decor marker's icon, even if the station was removed in the meantime.
                        Glide.with(context.getApplicationContext())
                                .asBitmap()
                                .load(url)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        PoiBaseLog.i("MiniBusMapElementContro", "addStationMarkers() onLoadFailed");
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        L.i("MiniBusMapElementContro", "addStationMarkers() onResourceReady--resource width==" + resource.getWidth());
                                        if (decorMarker != null) {
                                            decorMarker.setIcon(context, BitmapDescriptorFactory.fromBitmap(resource));
                                        }
                                    }
                                });
                    }
                    if (decorMarker != null) {
                        stationInfoWindowMarkers.add(decorMarker);
                    }
                } else {
                    L.i("MiniBusMapElementContro", MapHighlightSpanFactory.concat(rpcPoi, "addStationMarkers() rpcPoi is null or rpcPoi.base_info is null"));
                }
            }
        }
    }

    /**
     * Fits the circle outline and every non-null station icon and text position into one bounds
     * box and asks the map for the zoom that spans it. If nothing was included, `defaultZoom` is
     * returned even though a zoom is still computed.
     */
    public float calculateBestViewZoomLevel(float defaultZoom) {
        if (map == null) {
            return defaultZoom;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean canZoom = false;
        //include circle radius point
        List<LatLng> circlePoints = getCircleLatLngList();
        if (circlePoints != null) {
            canZoom = true;
            for (LatLng point : circlePoints) {
                builder.include(point);
            }
        }

        //include minibus station markers position
        List<CollisionMarker> markerList = getStationMarker();
        if (markerList != null) {
            for (CollisionMarker marker : markerList) {
                if (marker == null) {
                    continue;
                }
                canZoom = true;
                builder.include(marker.getPosition());
            }
        }

        LatLngBounds tmpBounds = builder.build();
        // The two corners pair the north latitude with the west longitude and the south latitude
        // with the east longitude; together they still span the whole box.
        LatLng topRight = new LatLng(tmpBounds.northeast.latitude, tmpBounds.southwest.longitude);
        LatLng bottomLeft = new LatLng(tmpBounds.southwest.latitude, tmpBounds.northeast.longitude);
        // Top and bottom come from the map's current padding, or a fresh Padding when it has none,
        // while left and right are overwritten with 35dp in pixels.
        Padding mapPadding = this.map.getPadding();
        if (mapPadding == null) {
            mapPadding = new Padding();
        }
        mapPadding.left = MapElementCommonUtil.dip2px(context, 35f);
        mapPadding.right = MapElementCommonUtil.dip2px(context, 35f);
        float expectZoom = this.map.calculateZoomToSpanLevel(mapPadding.left, mapPadding.right
                , mapPadding.top, mapPadding.bottom, topRight, bottomLeft);
        return canZoom ? expectZoom : defaultZoom;
    }

    public float calculateBestViewZoomLevelWithMarker(float defaultZoom) {
        // Passes top and bottom padding of -1, which the next method clamps to 0, and no view
        // center.
        return calculateBestViewZoomLevelWithMarker(defaultZoom, null, 0, 0, -1, -1);
    }

    public float calculateBestViewZoomLevelWithMarker(float defaultZoom, LatLng viewCenter,
                                                      int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        if (map == null) {
            return defaultZoom;
        }
        List<LatLng> circlePoints = getCircleLatLngList();
        List<IMapElement> markerList = new ArrayList<>();
        // Icon and text markers of every station are passed as map elements, so the fit allows for
        // their drawn size and not only their positions. Entries may be null if a wrapper never
        // created one.
        for (MiniBusStationMarkerWrapper marker : stationMarkers) {
            markerList.add(marker.iconMarker);
            markerList.add(marker.textMarker);
        }
        int mPadding = MapElementCommonUtil.dip2px(context, 35f);
        Padding padding = new Padding();
        // Side padding is at least 35dp and vertical padding at least 0. For example,
        // `paddingLeft` 20 px at a density where 35dp is 70 px gives 70, while `paddingTop` -1
        // gives 0.
        padding.top = Math.max(paddingTop, 0);
        padding.right = Math.max(mPadding, paddingRight);
        padding.bottom = Math.max(paddingBottom, 0);
        padding.left = Math.max(mPadding, paddingLeft);
        CameraPosition position = null;
        // Without a center, the uncentred fit is tried first. The centred overload runs only when
        // no center is given and the first call returned null, or when a center is given.
        if (viewCenter == null) {
            position = map.calculateZoomToSpanLevel(markerList, circlePoints, padding.left, padding.right
                    , padding.top, padding.bottom);
        }
        if (position == null) {
            position = map.calculateZoomToSpanLevel(markerList, circlePoints, padding.left, padding.right
                    , padding.top, padding.bottom, viewCenter);
        }

        return position == null ? defaultZoom : (float) position.zoom;
    }

    public float calculateBestViewZoomLevelWithMarker(float defaultZoom, LatLng viewCenter,
                                                      Padding padding, boolean hasText) {
        if (map == null) {
            return defaultZoom;
        }
        List<LatLng> circlePoints = getCircleLatLngList();
        List<IMapElement> markerList = new ArrayList<>();
        for (MiniBusStationMarkerWrapper marker : stationMarkers) {
            markerList.add(marker.iconMarker);
            // `hasText` decides whether name labels count toward the fit. Leaving them out lets
            // the camera zoom closer when only the pins must fit.
            if (hasText) {
                markerList.add(marker.textMarker);
            }
        }
        if (padding == null) {
            padding = new Padding();
        }
        CameraPosition position = null;
        if (viewCenter == null) {
            position = map.calculateZoomToSpanLevel(markerList, circlePoints, padding.left, padding.right
                    , padding.top, padding.bottom);
        }
        if (position == null) {
            position = map.calculateZoomToSpanLevel(markerList, circlePoints, padding.left, padding.right
                    , padding.top, padding.bottom, viewCenter);
        }

        return position == null ? defaultZoom : (float) position.zoom;
    }

    @Nullable
    public LatLng getCircleCenter() {
        return circleCenter;
    }

    @Nullable
    public List<CollisionMarker> getStationMarker() {
        // Builds a new list on each call, with the icon then the text marker of each station;
        // entries can be null, and callers such as calculateBestViewZoomLevel skip them.
        List<CollisionMarker> list = new ArrayList<>();
        for (MiniBusStationMarkerWrapper marker : stationMarkers) {
            list.add(marker.iconMarker);
            list.add(marker.textMarker);
        }
        return list;
    }

    public List<MiniBusStationMarkerWrapper> getStationMarkers() {
        return stationMarkers;
    }

    public CollisionMarker getStartMarker() {
        return startMarker;
    }

    public Marker getStartInfoWindowMarker() {
        return startInfoWindowMarker;
    }

    public CollisionMarker getEndMarker() {
        return endMarker;
    }

    public Marker getEndInfoWindowMarker() {
        return endInfoWindowMarker;
    }

    @Nullable
    public List<LatLng> getCircleLatLngList() {
        // Needs both a live circle and a recorded center. After removeWillGoCircle this returns
        // null even though `circleCenter` and `circleRadius` still hold the last values.
        if (willingGoCircle != null && circleCenter != null) {
            List<LatLng> circlePoints = PolygonConverterUtils.generateCirclePoints(circleCenter, circleRadius);
            return circlePoints;
        }
        return null;
    }

    /**
     * update operate
     */
    public void updateStationMarkerDesc(@NonNull MiniBusStationMarkerWrapper stationMarkerWrapper, String desc) {
        stationMarkerWrapper.setDesc(desc);
        // Setting the description alone does not redraw the label; the update call applies it.
        stationMarkerWrapper.updateTextMarker();
    }

    /* remove marker */
    public void removeEndMarker() {
        // The collision label is removed even when there is no map, but the field keeps its
        // reference; only the icon marker reference is cleared.
        if (this.endMarker != null) {
            this.endMarker.remove();
        }
        if (this.map == null) {
            return;
        }
        if (this.endInfoWindowMarker != null) {
            this.map.remove(this.endInfoWindowMarker);
            this.endInfoWindowMarker = null;
        }
    }

    public void removeStationMarkers() {
        // With no map nothing is removed and both lists keep their entries.
        if (map == null) {
            return;
        }
        for (MiniBusStationMarkerWrapper stationMarker : stationMarkers) {
            stationMarker.removeMarker();
        }
        stationMarkers.clear();
        for (Marker marker : stationInfoWindowMarkers) {
            map.remove(marker);
        }
        stationInfoWindowMarkers.clear();
    }

    public boolean removeStationMarker(@Nullable MiniBusStationMarkerWrapper station) {
        if (station == null) {
            return false;
        }
        // The wrapper's markers are removed even if it is not in the list. The return value only
        // reports whether it was.
        station.removeMarker();
        boolean toReturn = stationMarkers.remove(station);
        if (map == null) {
            return toReturn;
        }

        // Removes only the first transparent decor marker whose stored position equals the
        // station's, so a second station at the same point keeps its decor marker until
        // removeStationMarkers.
        for (Iterator<Marker> iterator = stationInfoWindowMarkers.iterator(); iterator.hasNext(); ) {
            Marker marker = iterator.next();
            if (marker == null) {
                continue;
            }
            MarkerOptions options = marker.getOptions();
            if (options == null) {
                continue;
            }
            if (LatLngUtil.isSameLatLng(options.getPosition(), station.getLatLng())) {
                map.remove(marker);
                iterator.remove();
                break;
            }
        }
        return toReturn;
    }

    public void removeAllElements() {
        removeAllElements(false);
    }

    /**
     * Sets the circle's fill and stroke to their colors at the given opacity times the animated
     * fraction.
     */
    private static void applyColorFade(Circle circle, float fraction, int fillColor, float fillOpacity,
                                       int strokeColor, float strokeOpacity) {
        if (circle == null) {
            return;
        }
        int fillAlpha = Math.max(0, Math.min(255, Math.round(fillOpacity * fraction * 255)));
        int strokeAlpha = Math.max(0, Math.min(255, Math.round(strokeOpacity * fraction * 255)));
        circle.setFillColor(Color.argb(fillAlpha, Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)));
        circle.setStrokeColor(Color.argb(strokeAlpha, Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor)));
    }

    public void removeAllElements(boolean withAnim) {
        if (map == null) {
            return;
        }
        // With animation, stations and the circle stay on screen during the 300 ms fade and are
        // removed in onAnimationEnd, which also runs if the fade is cancelled. The end, start and
        // departure markers below are removed at once in both branches.
        if (withAnim) {
            if (willingGoFadeAnimator != null && (willingGoFadeAnimator.isStarted() || willingGoFadeAnimator.isRunning())) {
                willingGoFadeAnimator.cancel();
            }
            willingGoFadeAnimator = new AnimatorSet();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1F, 0);
            float fillColorOpacity = 0.15f;
            float strokeColorOpacity = 1f;
            int fillColor = DEPARTURE_WILLING_GO_FILL_COLOR;
            int strokeColor = DEPARTURE_WILLING_GO_STROKE_COLOR;
            // Fade opacities come from the circle's current alpha. A fill alpha of 38 gives 38/255
            // ≈ 0.149, while an alpha of 0 falls back to 0.15 for fill and 1 for stroke so the
            // fade stays visible.
            if (willingGoCircle != null) {
                fillColor = willingGoCircle.getFillColor();
                strokeColor = willingGoCircle.getStrokeColor();
                int fillAlpha = Color.alpha(fillColor);
                int strokeAlpha = Color.alpha(strokeColor);
                fillColorOpacity = fillAlpha == 0 ? 0.15f : (fillAlpha / 255f);
                strokeColorOpacity = strokeAlpha == 0 ? 1f : (strokeAlpha / 255f);

            }
            valueAnimator.setDuration(300);
            final int fadeFillColor = fillColor;
            final float fadeFillOpacity = fillColorOpacity;
            final int fadeStrokeColor = strokeColor;
            final float fadeStrokeOpacity = strokeColorOpacity;
            // The listener reads the `willingGoCircle` field on every frame, so once the field is
            // cleared the remaining frames do nothing.
            valueAnimator.addUpdateListener(animation -> applyColorFade(willingGoCircle,
                    (float) animation.getAnimatedValue(), fadeFillColor, fadeFillOpacity,
                    fadeStrokeColor, fadeStrokeOpacity));
            willingGoFadeAnimator.play(valueAnimator);
            willingGoFadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeStationMarkers();
                    map.remove(willingGoCircle);
                    willingGoCircle = null;
                }
            });
            willingGoFadeAnimator.start();
        } else {
            removeStationMarkers();
            map.remove(willingGoCircle);
            willingGoCircle = null;
        }
        removeEndMarker();
        removeStartMarker();
        removeGreenDepartureLocMarker();
    }

    public void removeStartMarker() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (map == null) {
            return;
        }
        if (startInfoWindowMarker != null) {
            map.remove(startInfoWindowMarker);
            startInfoWindowMarker = null;
        }
    }

    public void removeGreenDepartureLocMarker() {
        if (departureLocMarker != null) {
            departureLocMarker.remove();
        }
    }

    public void showWillGoCircle(LatLng center, float willBoardRanage,
                                 @ColorInt int fillColor, @ColorInt int strokeColor, boolean showAnim) {
        // Cancelling here runs the fade's end listener at once, which removes and nulls the old
        // circle. The code below then adds a fresh circle instead of reusing one that a late fade
        // would delete.
        if (willingGoFadeAnimator != null && (willingGoFadeAnimator.isStarted() || willingGoFadeAnimator.isRunning())) {
            willingGoFadeAnimator.cancel();
        }
        // Converts the range in meters to map points at this latitude, divided by 10. For example,
        // if the map gives 2 points per meter, a 300 m range yields 60.
        final float departureRadius = (float) (MapUtils.getMapPointsPerMeter(center.latitude) * willBoardRanage / 10f);
        if (map != null) {
            CircleOptions departureCircleOptions = new CircleOptions()
                    .center(center)
                    .fillColor(fillColor)
                    .strokeColor(strokeColor)
                    .radius(departureRadius)
                    .strokeWidth(7.5f);
            departureCircleOptions.zIndex(50);
            // The circle is kept hidden until the animation starts or the no-animation branch
            // shows it, so it never appears at full size for one frame.
            departureCircleOptions.visible(false);
            if (willingGoCircle != null) {
                willingGoCircle.setOptions(departureCircleOptions);
            } else {
                willingGoCircle = map.addCircle(departureCircleOptions);
            }
            circleCenter = center;
            circleRadius = departureRadius;
        }
        // Without a map, this reuses a circle from an earlier call without updating it, and
        // returns when there was none.
        final Circle circle = willingGoCircle;
        if (circle == null) {
            return;
        }
        if (showAnim) {
            if (willingGoShowAnimator != null && (willingGoShowAnimator.isStarted() || willingGoShowAnimator.isRunning())) {
                willingGoShowAnimator.cancel();
            }
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0F, 1F);
            valueAnimator.setDuration(500);
            int fillAlpha = Color.alpha(fillColor);
            int strokeAlpha = Color.alpha(strokeColor);
            // A colour passed with zero alpha animates toward 15% fill or opaque stroke instead of
            // staying invisible. Otherwise the last frame, at fraction 1, gives back exactly the
            // passed alpha, for example 255 for an opaque stroke.
            float fillColorOpacity = fillAlpha == 0 ? 0.15f : (fillAlpha / 255f);
            float strokeColorOpacity = strokeAlpha == 0 ? 1f : (strokeAlpha / 255f);
            valueAnimator.addUpdateListener(animation -> applyColorFade(circle,
                    (float) animation.getAnimatedValue(), fillColor, fillColorOpacity,
                    strokeColor, strokeColorOpacity));
            ValueAnimator circleAnimator = ValueAnimator.ofFloat(0.0f, departureRadius);
            circleAnimator.setDuration(500);
            // The radius grows with an ease-out curve, fast at first and slowing at the end, while
            // the colour fade runs linearly over the same 500 ms.
            circleAnimator.setInterpolator(PathInterpolatorCompat.create(0.0f, 0.0f, 0.58f, 1.0f));
            circleAnimator.addUpdateListener(animation -> circle.setRadius((float) animation.getAnimatedValue()));
            willingGoShowAnimator = new AnimatorSet();
            willingGoShowAnimator.playTogether(valueAnimator, circleAnimator);
            willingGoShowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The radius is reset to 0 before the circle is shown, because its options
                    // already carry the full radius.
                    circle.setRadius(0.0d);
                    circle.setVisible(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end listener also runs after a cancel, so the circle is always left at
                    // full radius and the field cleared for the next show.
                    circle.setRadius(departureRadius);
                    willingGoShowAnimator = null;
                }
            });
            willingGoShowAnimator.start();
        } else {
            circle.setVisible(true);
        }
    }

    public void removeWillGoCircle(boolean isStart) {
        if (map == null) {
            return;
        }
        // The stored center and radius are not cleared, but getCircleLatLngList returns null once
        // the circle is gone, so zoom fitting ignores them.
        map.remove(this.willingGoCircle);
        this.willingGoCircle = null;
    }

    @Nullable
    public Circle getWillingGoCircle() {
        return willingGoCircle;
    }

    public void setCircleVisibility(boolean visibility) {
        if (willingGoCircle != null) {
            willingGoCircle.setVisible(visibility);
        }
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public List<Marker> getStationInfoWindowMarker() {
        return stationInfoWindowMarkers;
    }

    /**
     * The resource is decoded through the `context` argument, while the null check covers the
     * controller's own context.
     */
    public void addScrollableWithMapMarker(Context context, RpcPoi rpcPoi, int z_index, @DrawableRes int res) {
        if (collisionGroup == null || this.context == null || map == null || rpcPoi == null || rpcPoi.base_info == null) {
            L.i("MiniBusMapElementContro", "addEndMarker context or mCollisionGroup is null");
            return;
        }
        // Any earlier departure pin is removed first, so at most one stays on the map through this
        // method.
        removeGreenDepartureLocMarker();
        CollisionMarkerOption option = new CollisionMarkerOption(new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng));
        option.setCollisionEnable(true);
        option.visible(true);
        option.setType(32766);
        // The icon is anchored at its center so its middle sits on the POI's coordinate.
        AnchorBitmapDescriptor anchorBitmapDescriptor = new AnchorBitmapDescriptor(
                BitmapDescriptorFactory.fromResource(context, res), 0.5f, 0.5f);
        option.addAnchorBitmap(anchorBitmapDescriptor);
        option.zIndex(z_index);
        departureLocMarker = collisionGroup.addCollisionOverlay(option);
    }
}
