/*
 * Keeps the map's recommended pickup-point markers in step with a list of RpcPoi results, and
 * manages one extra marker that shows a POI's own icon and name. addRecommendMarks reconciles the
 * stored markers with a new list, reusing matches, then lays them out through CommonSquareHelper
 * and records their screen rectangles in occupiedRects. refreshPoiInfoMarker reads those
 * rectangles to hide the POI label where it would collide with a marker. sensing picks the nearest
 * candidate within a pixel threshold, and the find and update methods look markers up by exact
 * coordinate. updatePoiMapInfo loads the POI icon asynchronously, so the POI marker fields are
 * filled after that call returns.
 */
package com.didi.sdk.map.common.base.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;
import com.didi.sdk.map.common.base.recommend.util.CommonSquareHelper;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.SensingUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.MapInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonRecommendMarkerController {
    public static final int ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE = 15;
    public final CommonSelectorParamConfig config;
    public final Map map;
    public final Context context;
    /**
     * Holds CommonRecommendPoiMarker objects as a raw list, so every read casts; after
     * addRecommendMarks the matched markers sit at the front in the order of the new POI list.
     */
    public final ArrayList recommendMarkers;
    /**
     * Screen rectangles of the currently shown recommend markers, rebuilt by updateMapElementsRect
     * and checked by refreshPoiInfoMarker for label overlap.
     */
    public final ArrayList occupiedRects = new ArrayList<>();
    /**
     * Gates sensing; within this class only hideRecommendMarks changes it, and it sets it to
     * false.
     */
    public boolean enabled = true;
    /**
     * Passed straight to CommonSquareHelper.sortAndFlipAndHide on every layout pass.
     */
    public boolean allowSortAndHide = true;
    /**
     * Fence from the latest addRecommendMarks call, reused when names or markers are re-laid out
     * later.
     */
    public FenceInfo fenceInfo = null;

    // poi 附带的地图信息
    public MapInfo poiMapInfo;
    // poi 图标
    public Bitmap poiIconBitmap;
    // poi 名称元素
    public Marker poiInfoMarker;

    public CommonRecommendMarkerController(@NonNull CommonSelectorParamConfig config) {
        this.config = config;
        this.context = config.getContext();
        this.map = config.getMap();
        this.recommendMarkers = new ArrayList();
    }

    /**
     * 添加地图元素
     */
    public void addRecommendMarks(List<RpcPoi> recommendPois, CommonRecommendPoiMarker.OnRDMarkClickListener rdMarkClickListener,
                                  @Nullable RpcPoi targetPoi, String language, final FenceInfo fenceInfo,
                                  CommonAddressResult poiAddressResult, float noRecommendLevel, boolean isLargeMap) {

        // An empty list or a language mismatch clears every marker and returns before
        // refreshPoiInfoMarker runs.
        if (CollectionUtil.isEmpty(recommendPois) || !CommonPoiSelectUtil.isSameLanguage(language)) {
            removeRecommendMarks();
            return;
        }

        // With no camera position nothing can be compared, so existing markers and the stored
        // fence stay untouched.
        if (map.getCameraPosition() == null) {
            return;
        }
        this.fenceInfo = fenceInfo;

        // Below the no-recommend zoom, unless the fence forces absorption, the caller's list is
        // emptied in place and at most the picked address is put back. Example: noRecommendLevel
        // 15 and zoom 14.2 leave only the address, and only if it is a recommend POI already
        // present in the list.
        if (map.getCameraPosition().zoom < noRecommendLevel
                && !CommonFenceController.isFenceMustAbsorb(fenceInfo)) {

            // Membership is checked before the clear below, because afterwards the list is empty
            // and the check would always fail.
            boolean containsAddress = false;
            if (poiAddressResult != null && poiAddressResult.getAddress() != null) {
                containsAddress = CommonPoiSelectUtil.isContainsAddress(recommendPois, poiAddressResult.getAddress());
            }
            // 清除推荐起点地图元素
            recommendPois.clear();

            // 加上地址作为推荐起点
            if (poiAddressResult != null && poiAddressResult.isRecommendPoi() && poiAddressResult.getAddress() != null
                    && containsAddress) {
                recommendPois.add(poiAddressResult.getAddress());
            }
        }

        // This is the same list object, not a copy, so iterator.remove edits recommendMarkers
        // directly; markers whose address name no longer appears in the new list leave both the
        // list and the map.
        ArrayList markersNeedToRemove = recommendMarkers;
        for (Iterator iterator = markersNeedToRemove.iterator(); iterator.hasNext(); ) {
            CommonRecommendPoiMarker commonRecommendPoiMarker = (CommonRecommendPoiMarker) iterator.next();
            if (commonRecommendPoiMarker != null && !CommonPoiSelectUtil.isContainsAddressByName(recommendPois, commonRecommendPoiMarker.getAddress())) {
                iterator.remove();
                commonRecommendPoiMarker.removeMarker();
            }

        }

        final LatLng cameraCenterPoint = map.getCameraPosition().target;
        List<CommonRecommendPoiMarker> markersList = new ArrayList<>();
        for (RpcPoi recommendPoi : recommendPois) {
            // A matching marker is updated, pulled out of recommendMarkers and collected in
            // markersList, so that the reinsertion below follows recommendPois order.
            CommonRecommendPoiMarker commonRecommendPoiMarker = CommonPoiSelectUtil.getSameRecommendDepartureMarker(recommendMarkers, recommendPoi);
            // 更新已有推荐上车点
            if (commonRecommendPoiMarker != null) {
                commonRecommendPoiMarker.setAddress(recommendPoi);
                recommendMarkers.remove(commonRecommendPoiMarker);
                markersList.add(commonRecommendPoiMarker);
                continue;
            }

            // 绘制新增推荐上车点
            CommonRecommendPoiMarker departureMarker = new CommonRecommendPoiMarker(context, map, config.getPoiConfirmMode());
            departureMarker.setAddress(recommendPoi);
            departureMarker.setAddressName(isLargeMap ? recommendPoi.base_info.short_name : recommendPoi.base_info.displayname);
            departureMarker.setRdMarkClickListener(rdMarkClickListener);
            departureMarker.showMarker(recommendPoi.base_info.lat, recommendPoi.base_info.lng);
            markersList.add(departureMarker);
        }
        // Collected markers go to the front; any marker kept by name but not matched above stays
        // after them.
        recommendMarkers.addAll(0, markersList);

        if (!CollectionUtil.isEmpty(recommendMarkers)) {
            List<ICommonSquare> iCommonSquares = new ArrayList<>();
            for (Object recommendMarker : recommendMarkers) {
                CommonRecommendPoiMarker tmp = (CommonRecommendPoiMarker) recommendMarker;
                // Every marker is put back on the map and has its screen position refreshed, so
                // the layout pass sees all of them at the current camera.
                if (!tmp.isShowMarker()) {
                    tmp.showMarker(tmp.getLatitude(), tmp.getLongitude());
                }

                tmp.updateScreenLocation();
                boolean isNeedContainer = false;
                if (targetPoi != null && targetPoi.base_info != null) {
                    isNeedContainer = LatLngUtil.isSameLatLng(new LatLng(targetPoi.base_info.lat,
                            targetPoi.base_info.lng), new LatLng(tmp.getLatitude(), tmp.getLongitude()));
                }
                // A marker counts as centred when it sits exactly on the camera target or on the
                // target POI.
                tmp.setInCenter(LatLngUtil.isSameLatLng(cameraCenterPoint, new LatLng(tmp.getLatitude(),
                        tmp.getLongitude())) || isNeedContainer);
                iCommonSquares.add(tmp);
            }
            // Layout uses the screen width in pixels; visibility and then the occupied rectangles
            // are refreshed after it, so the rectangles reflect the laid-out markers.
            CommonSquareHelper.sortAndFlipAndHide(iCommonSquares, context.getResources().getDisplayMetrics().widthPixels, fenceInfo, allowSortAndHide);
            setMarkersVisible();
            updateMapElementsRect();
        }

        // The POI label is re-checked against the rectangles just rebuilt.
        refreshPoiInfoMarker();
    }

    /**
     * 刷新poi自带的地图信息
     */
    public final void refreshPoiInfoMarker() {
        // Needs a usable icon bitmap and an existing POI marker; until the Glide load in
        // updatePoiMapInfo finishes, this returns early.
        if (poiIconBitmap == null || poiIconBitmap.isRecycled() || context == null
                || poiInfoMarker == null) {
            return;
        }
        Rect screenRect = poiInfoMarker.getScreenRect();
        if (screenRect == null) {
            return;
        }
        boolean isOverlap = false;
        // Scans for the first occupied rectangle that intersects the POI marker and stops there;
        // null entries are skipped.
        if (occupiedRects != null) {
            for (Object occupiedRect : occupiedRects) {
                Rect rect = (Rect) occupiedRect;
                if (rect != null) {
                    isOverlap = Rect.intersects(rect, screenRect);
                }
                if (isOverlap) {
                    break;
                }
            }
        }
        // On overlap the label text is drawn INVISIBLE rather than GONE, so the bitmap keeps the
        // same size and the icon does not shift.
        if (isOverlap) {
            poiInfoMarker.setIcon(context, BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(context, poiMapInfo.name, poiIconBitmap, true)));
        } else {
            poiInfoMarker.setIcon(context, BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(context, poiMapInfo.name, poiIconBitmap, false)));
        }
        // A missing camera leaves -1, which hides the marker. Example: zoom 14 hides it, 14.5
        // shows it, and 22 hides it again.
        double curZoom = -1d;
        if (map != null) {
            CameraPosition cameraPosition = map.getCameraPosition();
            if (cameraPosition != null) {
                curZoom = cameraPosition.zoom;
            }
        }
        poiInfoMarker.setVisible(curZoom > 14 && curZoom < 22);
    }

    /**
     * Inflates a fresh view on every call and renders it to a bitmap through BitmapUtil; the name
     * must not be null.
     */
    public static Bitmap createMarkerBitmap(Context context, @NonNull String name, Bitmap bitmap, boolean isHide) {
        View markView = LayoutInflater.from(context).inflate(R.layout.commonpoiselect_poi_marker_view, null);
        TextView textView = markView.findViewById(R.id.tv_marker_text);
        textView.setText(name);
        textView.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
        ImageView icon = markView.findViewById(R.id.iv_marker_icon);
        icon.setImageBitmap(bitmap);
        return BitmapUtil.convertViewToBitmap(markView);
    }

    /**
     * 更新地图元素区域
     */
    public final void updateMapElementsRect() {
        // Clearing first drops rectangles of markers that were removed or hidden since the last
        // pass.
        occupiedRects.clear();
        if (!CollectionUtil.isEmpty(recommendMarkers)) {
            for (Object recommendMarker : recommendMarkers) {
                CommonRecommendPoiMarker tmp = (CommonRecommendPoiMarker) recommendMarker;
                if (tmp != null && tmp.isShowMarker()) {
                    occupiedRects.add(tmp.getMarkerScreenRect());
                }
            }
        }
        // The map only receives rectangles when at least one marker is shown; with none,
        // setMapElementsRect is not called.
        if (occupiedRects.size() > 0 && map != null) {
            Rect[] rects = (Rect[]) occupiedRects.toArray(new Rect[occupiedRects.size()]);
            map.setMapElementsRect(java.util.Arrays.asList(rects));
        }
    }

    /**
     * Matches by exact coordinate through LatLngUtil.isSameLatLng; a null point or empty list
     * gives false.
     */
    public boolean checkContainLatLng(LatLng latLng) {
        if (latLng == null) {
            return false;
        }
        if (CollectionUtil.isEmpty(recommendMarkers)) {
            return false;
        }

        for (Object recommendMarker : recommendMarkers) {
            CommonRecommendPoiMarker tmp = (CommonRecommendPoiMarker) recommendMarker;
            if (LatLngUtil.isSameLatLng(latLng, new LatLng(tmp.getLatitude(), tmp.getLongitude()))) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public CommonRecommendPoiMarker findMarker(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        if (CollectionUtil.isEmpty(recommendMarkers)) {
            return null;
        }
        for (Object recommendMarker : recommendMarkers) {
            CommonRecommendPoiMarker tmp = (CommonRecommendPoiMarker) recommendMarker;
            if (LatLngUtil.isSameLatLng(latLng, new LatLng(tmp.getLatitude(), tmp.getLongitude()))) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * 获取地图上所有显示的气泡对应的 Poi
     */
    @NonNull
    public List<RpcPoi> getDisplayMarkersPoi() {
        // A POI is included only when its marker wrapper exists and is visible; the result is a
        // new list, empty when there are no markers.
        ArrayList<RpcPoi> addressList = new ArrayList<>();

        if (CollectionUtil.isEmpty(recommendMarkers)) {
            return addressList;
        }

        for (Object recommendMarker : recommendMarkers) {
            CommonRecommendPoiMarker tmp = (CommonRecommendPoiMarker) recommendMarker;
            if (tmp == null || tmp.getMarkerWrapper() == null) {
                continue;
            }

            if (tmp.getMarkerWrapper().isVisible()) {
                addressList.add(tmp.getAddress());
            }
        }

        return addressList;

    }

    /**
     * Returns the live list, so changes by the caller affect this controller.
     */
    public List<CommonRecommendPoiMarker> getRecommendMarkers() {
        return recommendMarkers;
    }

    /**
     * 停用推荐上车点感知并清除已有推荐上车点
     */
    public void hideRecommendMarks() {
        enabled = false;
        removeRecommendMarks();
    }

    /**
     * 该位置点中的推荐上车点（自动勾选后），是否需要显示选中圆环
     */
    public boolean isNeedShowTransientCirclesForMarker(LatLng latLng) {
        // True only for a marker found at this exact point that is currently shown.
        CommonRecommendPoiMarker departureMarker = findMarker(latLng);
        return departureMarker != null && departureMarker.isShowMarker();
    }

    /**
     * 清除所有推荐上车点的选中圆环
     */
    public void removeMarkerCircles() {
        // Circles are removed only from shown markers.
        if (!CollectionUtil.isEmpty(recommendMarkers)) {
            for (Object recommendMarker : recommendMarkers) {
                CommonRecommendPoiMarker tmp = (CommonRecommendPoiMarker) recommendMarker;
                if (tmp.isShowMarker()) {
                    tmp.removeCircles();
                }
            }
        }
    }

    /**
     * The building highlight is reset only when POI map info was set. The marker field keeps its
     * reference, but clearing the bitmap makes refreshPoiInfoMarker return early.
     */
    public void removePoiInfoMarker() {
        if (poiInfoMarker != null && map != null) {
            map.remove(poiInfoMarker);
        }
        if (map != null && poiMapInfo != null) {
            map.resetHighlightBuildings();
        }
        poiIconBitmap = null;
        poiMapInfo = null;
    }

    /**
     * 清除所有推荐map地图元素
     */
    public void removeRecommendMarks() {
        // Takes every marker off the map, then empties the list.
        if (CollectionUtil.isEmpty(recommendMarkers)) {
            return;
        }

        for (Object recommendMarker : recommendMarkers) {
            CommonRecommendPoiMarker tmp = (CommonRecommendPoiMarker) recommendMarker;
            if (tmp != null) {
                tmp.removeMarker();
            }
        }
        recommendMarkers.clear();
    }

    @Nullable
    public RpcPoi sensing(LatLng latLng, List<RpcPoi> pois, int threshold, String scene, float noRecommendLevel) {
        // Returns null while disabled, with no candidates, with no camera, or below the
        // no-recommend zoom.
        if (!enabled || CollectionUtil.isEmpty(pois)) {
            return null;
        }

        if (map.getCameraPosition() == null) {
            return null;
        }

        if (map.getCameraPosition().zoom < noRecommendLevel) {
            return null;
        }

        RpcPoi nearestPoi = null;
        double nearestPxDistance = Double.MAX_VALUE;
        // Keeps the closest POI that SensingUtil.isNear accepts; the strict comparison keeps the
        // earlier POI on a tie. Each POI must carry base_info.
        for (RpcPoi poi : pois) {
            double pxDistance = getPxDistance(latLng, new LatLng(poi.base_info.lat, poi.base_info.lng));
            if (SensingUtil.isNear(pxDistance, threshold, context, scene)) {
                if (pxDistance < nearestPxDistance) {
                    nearestPxDistance = pxDistance;
                    nearestPoi = poi;
                }
            }
        }

        return nearestPoi;
    }

    /**
     * 两个坐标在屏幕上的像素距离，无法投影时返回 -1
     */
    private double getPxDistance(LatLng latLng, LatLng poiLatLng) {
        Projection projection = map.getProjection();
        if (projection == null) {
            return -1d;
        }
        PointF poiPoint = projection.toScreenLocation(poiLatLng);
        PointF point = projection.toScreenLocation(latLng);
        // Euclidean pixel distance; screen points (100,200) and (130,240) give sqrt(30²+40²)=50.
        double dxPow = Math.pow(Math.abs(poiPoint.x - point.x), 2.0);
        return Math.sqrt(Math.pow(Math.abs(poiPoint.y - point.y), 2.0) + dxPow);
    }

    /**
     * 设置自动勾选后，没有被勾选的推荐点显隐规则
     */
    public void setAddressNamesVisible(boolean visible) {
        // Refreshes every marker's screen position, lets sortAndHideWithWeight pick a set of
        // markers, and applies the flag only to the markers it did not return.
        if (recommendMarkers != null) {
            List<ICommonSquare> iCommonSquares = new ArrayList<>();
            for (Object recommendMarker : recommendMarkers) {
                CommonRecommendPoiMarker tmp = (CommonRecommendPoiMarker) recommendMarker;
                tmp.updateScreenLocation();
                iCommonSquares.add(tmp);
            }
            // The copy lets the returned markers be subtracted without touching recommendMarkers.
            List<CommonRecommendPoiMarker> recommendMarkersCopy = new ArrayList<>(recommendMarkers);
            List<CommonRecommendPoiMarker> result = CommonSquareHelper
                    .sortAndHideWithWeight(iCommonSquares, fenceInfo);
            if (!CollectionUtil.isEmpty(result)) {
                recommendMarkersCopy.removeAll(result);
            }
            for (CommonRecommendPoiMarker commonRecommendPoiMarker : recommendMarkersCopy) {
                if (commonRecommendPoiMarker != null) {
                    commonRecommendPoiMarker.setAddressNameVisible(visible);
                }
            }
        }
    }

    public void setAllowSortAndHide(boolean allowSortAndHide) {
        this.allowSortAndHide = allowSortAndHide;
    }

    /**
     * Only shown markers are made visible; markers not shown are left alone.
     */
    public void setMarkersVisible() {
        if (!CollectionUtil.isEmpty(recommendMarkers)) {
            for (Object recommendMarker : recommendMarkers) {
                CommonRecommendPoiMarker tmp = (CommonRecommendPoiMarker) recommendMarker;
                if (tmp != null && tmp.isShowMarker()) {
                    tmp.setVisible(true);
                }
            }
        }
    }

    /**
     * 推荐上车点对象显隐控制
     */
    public void setRecMarkersVisible(boolean visible) {
        // Unlike setMarkersVisible, this applies to every non-null marker whether shown or not.
        if (recommendMarkers != null) {
            for (Object recommendMarker : recommendMarkers) {
                CommonRecommendPoiMarker tmp = (CommonRecommendPoiMarker) recommendMarker;
                if (tmp != null) {
                    tmp.setVisible(visible);
                }
            }
        }
    }

    /**
     * 在该位置点中的推荐上车点展示圆环
     */
    public void showTransientCirclesForMarker(LatLng latLng) {
        CommonRecommendPoiMarker departureMarker = findMarker(latLng);
        if (departureMarker != null && departureMarker.isShowMarker()) {
            departureMarker.showTransientCircles();
        }
    }

    /**
     * Drops any previous POI marker and highlight first, then loads the icon asynchronously;
     * without mapInfo nothing new is drawn.
     */
    public void updatePoiMapInfo(RpcPoi targetPoi) {
        removePoiInfoMarker();
        if (context == null || targetPoi == null || targetPoi.base_info == null || targetPoi.extend_info == null || targetPoi.extend_info.mapInfo == null) {
            return;
        }

        this.poiMapInfo = targetPoi.extend_info.mapInfo;
        Glide.with(context).asBitmap().load(this.poiMapInfo.icon).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // poiMapInfo may have been cleared by removePoiInfoMarker while the image loaded,
                // in which case the result is ignored.
                if (poiMapInfo != null) {
                    poiIconBitmap = resource;
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(poiMapInfo.lat, poiMapInfo.lng));
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(context, poiMapInfo.name, resource, false)));
                    markerOptions.visible(true);
                    markerOptions.zIndex(ZIndexUtil.getZIndex(30));
                    markerOptions.avoidAnnocation(true);
                    // Removes a marker added by an earlier load so that only one POI marker stays
                    // on the map.
                    if (poiInfoMarker != null) {
                        map.remove(poiInfoMarker);
                    }
                    poiInfoMarker = map.addMarker(markerOptions);
                    refreshPoiInfoMarker();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure no new marker is added; any existing POI marker is removed from the
                // map.
                if (poiInfoMarker != null && map != null) {
                    map.remove(poiInfoMarker);
                }
            }
        });

        // Buildings are highlighted at once, without waiting for the icon load.
        if (map != null && poiMapInfo != null && poiMapInfo.buildingAttribute != null) {
            map.highlightBuildings(poiMapInfo.getBuildingIds(), poiMapInfo.buildingAttribute.color);
        }


    }

    /**
     * 选中某个推荐上车点后,更新AddressName的展示,隐藏选中点的AddressName
     * 选中的推荐上车点未展示时,先重新展示并排布所有推荐上车点
     */
    public void updateRecommendMarkerName(LatLng latLng) {
        // Three cases: a shown marker hides only its own name; a hidden marker first triggers a
        // full re-layout of all markers; no marker just restores names.
        CommonRecommendPoiMarker commonRecommendPoiMarker = findMarker(latLng);
        if (commonRecommendPoiMarker != null && commonRecommendPoiMarker.isShowMarker()) {
            setAddressNamesVisible(true);
            commonRecommendPoiMarker.setAddressNameVisible(false);
            removeMarkerCircles();
        } else if (commonRecommendPoiMarker != null && !commonRecommendPoiMarker.isShowMarker()) {
            // Here the centred check uses the selected marker's own address in place of a target
            // POI.
            RpcPoi addressPoi = commonRecommendPoiMarker.getAddress();
            LatLng cameraCenterPoint = map != null ? map.getCameraPosition().target : null;
            if (!CollectionUtil.isEmpty(recommendMarkers)) {
                List<ICommonSquare> iCommonSquares = new ArrayList<>();
                for (Object recommendMarker : recommendMarkers) {
                    CommonRecommendPoiMarker tmpCommonRecommendPoiMarker = (CommonRecommendPoiMarker) recommendMarker;
                    if (!tmpCommonRecommendPoiMarker.isShowMarker()) {
                        tmpCommonRecommendPoiMarker.showMarker(tmpCommonRecommendPoiMarker.getLatitude(), tmpCommonRecommendPoiMarker.getLongitude());
                    }

                    tmpCommonRecommendPoiMarker.updateScreenLocation();
                    boolean isNeedContainer = false;
                    if (addressPoi != null && addressPoi.base_info != null) {
                        isNeedContainer = LatLngUtil.isSameLatLng(new LatLng(addressPoi.base_info.lat,
                                addressPoi.base_info.lng),
                                new LatLng(tmpCommonRecommendPoiMarker.getLatitude(), tmpCommonRecommendPoiMarker.getLongitude()));
                    }

                    tmpCommonRecommendPoiMarker.setInCenter(LatLngUtil.isSameLatLng(cameraCenterPoint,
                            new LatLng(tmpCommonRecommendPoiMarker.getLatitude(), tmpCommonRecommendPoiMarker.getLongitude())) || isNeedContainer);
                    iCommonSquares.add(tmpCommonRecommendPoiMarker);
                }
                // Same layout order as addRecommendMarks: layout, visibility, then occupied
                // rectangles.
                CommonSquareHelper.sortAndFlipAndHide(iCommonSquares, context.getResources().getDisplayMetrics().widthPixels, fenceInfo, allowSortAndHide);
                setMarkersVisible();
                updateMapElementsRect();
            }
            setAddressNamesVisible(true);
            commonRecommendPoiMarker.setAddressNameVisible(false);
            removeMarkerCircles();
        } else {
            // No marker at this point, so names are restored without hiding any.
            setAddressNamesVisible(true);
        }
    }
}
