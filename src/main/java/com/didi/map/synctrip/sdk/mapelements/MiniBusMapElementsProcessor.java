/*
 * Draws and clears the minibus markers for two trip stages on one shared Map. The waiting stage
 * uses a pickup station wrapper plus the order's start name and dot markers. The on-trip stage
 * uses an end station wrapper, an end radius circle, an end bubble, nearby station wrappers and
 * the order's destination name and dot markers. Each show method first removes the elements held
 * in fields, then either draws from the order's own points or calls getMiniBusStations and draws
 * from the response, falling back to default markers on error or failure. The volatile sctxStopped
 * flag makes late responses only clear elements, and the getters hand the held elements to
 * best-view camera fitting.
 */
package com.didi.map.synctrip.sdk.mapelements;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.adapter.didiadapter.PolygonConverterUtils;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.element.draw.marker.MiniBusStationMarkerWrapper2;
import com.didi.map.element.draw.model.MinibusAddressMarkerData;
import com.didi.map.element.draw.view.MinibusBubbleMarkerView;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.mapelements.utils.ZIndexUtil;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.utils.CommonUtils;
import com.didi.map.synctrip.sdk.utils.PoiUtils;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusBubble;
import com.sdk.poibase.model.minibus.MiniBusRadius;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult;
import com.sdk.poibase.model.minibus.MiniBusStationParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.Retention;

// 小巴地图元素管理
public class MiniBusMapElementsProcessor {
    /**
     * Stations are shown only when the camera zoom is strictly above this value: zoom 17.0 keeps
     * them hidden, while 17.5 shows them.
     */
    public static final int MINIBUS_STATION_VISIBLE_ZOOM = 17;//站点显示级别
    public static final int MINIBUS_WAITING_STAGE_START_END_VISIBLE_ZOOM = 16;
    /**
     * Receives every marker and circle drawn here; although final, most methods still null-check
     * it before use.
     */
    public final Map map;

    public final Context context;
    /**
     * Declared volatile so a value written through setSctxStoped is seen by the response
     * listeners; while true, responses and failures only remove on-trip elements and draw nothing
     * new.
     */
    public volatile boolean sctxStopped = false;

    /**
     * Supplies the fallback end-station icon and removes the route's own end marker; when it is
     * null, addDefaultMiniBusEndStationMarker draws nothing.
     */
    public final MiniBusMapElementsCallback callback;

    /**
     * Read by applyCommonMarkerOptions to choose info window type 3 instead of 2, and passed into
     * the wait-stage wrapper's collision setup; it affects only markers created after it is set.
     */
    public boolean useCollisionInfoWindow = false;

    /**
     * Source-only marker for the listNum argument of setElementVisibleByMapZoom, where the value 1
     * selects the order name and dot markers.
     */
    @Retention(AnnotationRetention.SOURCE)
    public @interface ElementListNum {
    }

    // 第三阶段上车地
    public MiniBusStationMarkerWrapper2 waitStageWrapper = null;
    /**
     * Name and dot markers of the order start point, created with alpha 0 in the wait stage;
     * removal code checks only startNameMarker and then clears both, so they are always set and
     * dropped together.
     */
    public Marker startNameMarker = null;
    public Marker startDotMarker = null;

    // 拼车终点marker 第四阶段， 包含红点，文字，图标
    public Circle endRadiusCircle = null;
    /**
     * Bubble and dot at the response's end position, created only when the response carries bubble
     * content.
     */
    public Marker endBubbleMarker = null;
    public Marker endBubbleDotMarker = null;

    /**
     * Name and dot markers of the order destination; like the start pair, removal checks only the
     * name marker and clears both.
     */
    public Marker destNameMarker = null;
    public Marker destDotMarker = null;
    /**
     * Fallback end marker at the route end point, used when station data is missing or the request
     * fails; at most one is kept because it is removed before each new one is added.
     */
    public Marker defaultEndStationMarker = null;

    /**
     * Wrapper for the end station drawn from the order's own end point; its description marker is
     * rewritten by updateMiniBusEndStationMarker.
     */
    public MiniBusStationMarkerWrapper2 miniBusEndWrapper = null;
    /**
     * Refilled from each successful response; every wrapper must have removeMarker called before
     * the list is cleared, otherwise its markers stay on the map with no reference left.
     */
    public final ArrayList<MiniBusStationMarkerWrapper2> stationWrappers = new ArrayList<>(); // 拼车站点


    /**
     * Only stores its collaborators; nothing is drawn until one of the show methods runs.
     */
    public MiniBusMapElementsProcessor(Context mContext, Map mMap, MiniBusMapElementsCallback callback) {
        this.map = mMap;
        this.context = mContext;
        this.callback = callback;
    }

    // 展示 未找到站点，终点科目的marker
    public final void addDefaultMiniBusEndStationMarker(SyncTripOrderProperty syncTripOrderProperty, LatLng routeEndPoint) {
        // Replaces any previous fallback end marker with one at routeEndPoint using the callback's
        // icon; it returns silently when the map, context, order data, callback or point is null.
        SyncTripTraceLog.i("MapElementsProcessor addDefaultMiniBusEndStationMarker syncTripOrderProperty: " + syncTripOrderProperty + " routeEndPoint: " + routeEndPoint);
        if (map != null && context != null && syncTripOrderProperty != null) {
            if (callback == null) {
                return;
            }
            if (routeEndPoint == null) {
                return;
            }
            // Removing first keeps a single fallback marker; without it the old marker's reference
            // would be overwritten and the marker left on the map.
            removeDefaultMiniBusEndStationMarker();
            MarkerOptions markerOptions = MiniBusStationMarkerWrapper2.getMiniBusDefaultMarker(
                    context,
                    callback.getMiniBusDefaultEndStationIcon(),
                    543,
                    routeEndPoint);
            // The shared priority, collision and info window settings go onto the options before
            // addMarker so the created marker carries them.
            applyCommonMarkerOptions(markerOptions);
            defaultEndStationMarker = map.addMarker(markerOptions);
        }
    }

    // 展示默认的终点 marker (包含文字，红点)
    public final void addMiniBusWaitStageEndMarkers(SyncTripOrderProperty syncTripOrderProperty) {
        // Clears any existing destination pair and redraws it fully visible; the wait stage uses
        // this as its fallback when station data cannot be used.
        SyncTripTraceLog.i("MapElementsProcessor addDefaultMiniBusWaitStageEndMarkers syncTripOrderProperty: " + syncTripOrderProperty);
        if (map != null) {
            if (destNameMarker != null) {
                map.remove(destNameMarker);
                destNameMarker = null;
                map.remove(destDotMarker);
                destDotMarker = null;
            }
            // Passing true gives alpha 1, unlike the successful wait-stage response, which redraws
            // the same pair with alpha 0.
            addOrderDestMarker(syncTripOrderProperty, true);
        }
    }

    // 新增终点科目
    public final void addOrderDestMarker(SyncTripOrderProperty syncTripOrderProperty, boolean isVisible) {
        // Builds the destination name and dot from one shared builder so both sit at the order
        // destination; it does not remove an existing pair, so callers clear destNameMarker first.
        // It returns early when the context, order or destination point is null.
        SyncTripTraceLog.i("MiniBusMapElementsProcessor", "addOrderDestOrangeMarker() called with: syncTripOrderProperty = [" + syncTripOrderProperty + "]");
        if (null == context || null == syncTripOrderProperty || syncTripOrderProperty.orderDestPoint == null) {
            return;
        }
        MiniBusStationMarkerWrapper2.MarkerOptionBuilder markerOptionBuilder = CommonUtils.getMiniBusMarkerOptionBuilder(syncTripOrderProperty.orderDestPoint, 521);
        MarkerOptions markerOptions = MiniBusStationMarkerWrapper2.genNameOption(context, markerOptionBuilder);
        applyCommonMarkerOptions(markerOptions);
        destNameMarker = map.addMarker(markerOptions);
        // Hiding is done through alpha rather than setVisible, so updateMiniBusTextCollision and
        // setElementVisibleByMapZoom can still switch visibility on their own.
        destNameMarker.setAlpha(isVisible ? 1f : 0f);

        markerOptions = MiniBusStationMarkerWrapper2.genDotOption(context, markerOptionBuilder);
        applyCommonMarkerOptions(markerOptions);
        destDotMarker = map.addMarker(markerOptions);
        destDotMarker.setAlpha(isVisible ? 1f : 0f);
    }

    // 实时阶段（第四阶段） 地图上的元素をすべて取り除く
    public void removeMiniBusOnTripStageMarker() {
        // Each element is removed and its field set to null, so a repeated call does nothing and
        // the best-view getters stop returning removed elements.
        if (endRadiusCircle != null && map != null) {
            map.remove(endRadiusCircle);
            endRadiusCircle = null;
        }
        if (endBubbleMarker != null && map != null) {
            map.remove(endBubbleMarker);
            endBubbleMarker = null;
        }
        if (endBubbleDotMarker != null && map != null) {
            map.remove(endBubbleDotMarker);
            endBubbleDotMarker = null;
        }
        if (destNameMarker != null && map != null) {
            map.remove(destNameMarker);
            destNameMarker = null;
            // Only destNameMarker is checked; destDotMarker is expected to exist whenever the name
            // marker does.
            map.remove(destDotMarker);
            destDotMarker = null;
        }
        if (miniBusEndWrapper != null) {
            miniBusEndWrapper.removeMarker();
            miniBusEndWrapper = null;
        }

        // Station wrappers are dropped here, but the wait-stage wrapper, the start markers and the
        // fallback end marker are left in place.
        if (!CollectionUtil.isEmpty(stationWrappers) && map != null) {
            for (MiniBusStationMarkerWrapper2 wrapper : stationWrappers) {
                wrapper.removeMarker();
            }
            stationWrappers.clear();
        }
    }


    // 默认拼车终点marker 第四阶段 包含图标，文字，红点
    private void showConfirmMiniBusOnTripStageMarker(SyncTripOrderProperty syncTripOrderProperty) {
        // Draws the on-trip elements from the order's own end point without any request, after
        // clearing all on-trip elements and the fallback end marker.
        SyncTripTraceLog.i("MapElementsProcessor showConfirmMiniBusOnTripStageMarker syncTripOrderProperty: " + syncTripOrderProperty);
        if (syncTripOrderProperty == null || syncTripOrderProperty.miniBusEndOdPoint == null) {
            return;
        }
        removeMiniBusOnTripStageMarker();
        removeDefaultMiniBusEndStationMarker();
        if (syncTripOrderProperty.miniBusEndOdPoint != null) {

            // 清理站点
            if (!CollectionUtil.isEmpty(stationWrappers)) {
                for (MiniBusStationMarkerWrapper2 wrapper : stationWrappers) {
                    wrapper.removeMarker();
                }
                stationWrappers.clear();
            }


            // 添加终点站
            MiniBusStationMarkerWrapper2 miniBusStationMarkerWrapper = CommonUtils.getMiniBusStationMarkerWrapper2(context,
                    map,
                    syncTripOrderProperty.miniBusEndOdPoint,
                    543,
                    511);
            // The field takes the new value even when it is null, so no stale wrapper reference
            // survives.
            miniBusEndWrapper = miniBusStationMarkerWrapper;
            if (miniBusStationMarkerWrapper != null) {
                miniBusStationMarkerWrapper.showTextMarker();
                miniBusEndWrapper.showDotMarker();
                miniBusEndWrapper.showIconMarker();
                // When the station and destination names match, for example both equal to the same
                // stop name, this is true and updateMiniBusTextCollision hides the destination
                // name so the text is not drawn twice.
                miniBusEndWrapper.isSamePoiName = (syncTripOrderProperty.orderDestPoint != null && syncTripOrderProperty.miniBusEndOdPoint != null) && syncTripOrderProperty.orderDestPoint.pointPoiName.equals(syncTripOrderProperty.miniBusEndOdPoint.pointPoiName);

            }

            // 下车地展示
            if (syncTripOrderProperty.orderDestPoint != null && !syncTripOrderProperty.hideOdPoi()) {
                //下车地
                MiniBusStationMarkerWrapper2.MarkerOptionBuilder markerOptionBuilder = CommonUtils.getMiniBusMarkerOptionBuilder(syncTripOrderProperty.orderDestPoint, 521);
                // These destination markers are fully opaque and are skipped when hideOdPoi() is
                // true.
                MarkerOptions markerOptions = MiniBusStationMarkerWrapper2.genNameOption(context, markerOptionBuilder);
                applyCommonMarkerOptions(markerOptions);
                destNameMarker = map.addMarker(markerOptions);

                markerOptions = MiniBusStationMarkerWrapper2.genDotOption(context, markerOptionBuilder);
                applyCommonMarkerOptions(markerOptions);
                destDotMarker = map.addMarker(markerOptions);
            }

        }
        // The route's own end marker is removed only when the destination markers may be shown;
        // with hideOdPoi() true it stays.
        if (callback != null && !syncTripOrderProperty.hideOdPoi()) {
            //隐藏结束点坐标点marker
            callback.removeRouteEndMarker();
        }
    }

    public void setUseCollisionInfoWindow(boolean useCollisionInfoWindow) {
        this.useCollisionInfoWindow = useCollisionInfoWindow;
    }

    //兜底动态渲染数据(第四阶段)
    public void showMiniBusOnTripStageMarker(SyncTripOrderProperty syncTripOrderProperty, String minibusStationToken, LatLng routeEndPoint, final MiniBusStationParam
            miniBusStationParam) {
        // Takes one of three paths: the order's own end point without a request, the fallback
        // marker when inputs are missing, or a station request whose response decides what is
        // drawn.
        SyncTripTraceLog.i("MapElementsProcessor showMiniBusOnTripStageMarker minibusStationToken: " + minibusStationToken + " routeEndPoint: " + routeEndPoint + " syncTripOrderProperty: " + syncTripOrderProperty);
        if (syncTripOrderProperty != null && syncTripOrderProperty.miniBusEndOdPoint != null) {
            SyncTripTraceLog.i("MapElementsProcessor showMiniBusOnTripStageMarker showConfirmMiniBusOnTripStageMarker...");
            showConfirmMiniBusOnTripStageMarker(syncTripOrderProperty);
            return;
        }
        // A callerId of "intelligent_minibus" lets the token be empty and suppresses drawing of
        // nearby stations in the response.
        final boolean isIntelliJBus = null != syncTripOrderProperty && TextUtils.equals(syncTripOrderProperty.callerId, "intelligent_minibus");
        final Map currentMap = map;
        Context currentContext = context;
        // Since && binds tighter than ||, an empty token fails only when isIntelliJBus is false;
        // with isIntelliJBus true and token "", the request still goes ahead if the order, map,
        // context and param are all present.
        if (!isIntelliJBus && TextUtils.isEmpty(minibusStationToken) || null == syncTripOrderProperty || null == currentMap || null == currentContext || null == miniBusStationParam) {
            SyncTripTraceLog.i("MapElementsProcessor showMiniBusOnTripStageMarker dataError... !isIntelliJBus=" + !isIntelliJBus + "--TextUtils.isEmpty(minibusStationToken)=" + TextUtils.isEmpty(minibusStationToken) + "--(syncTripOrderProperty == null)=" + (syncTripOrderProperty == null) + "--(mMap == null)=" + (currentMap == null) + "--(mContext == null)=" + (currentContext == null) + "--(miniBusStationParam == null)=" + (miniBusStationParam == null));
            removeMiniBusOnTripStageMarker();
            // addDefaultMiniBusEndStationMarker checks the order again, so a null order leaves
            // nothing drawn after the clear.
            addDefaultMiniBusEndStationMarker(syncTripOrderProperty, routeEndPoint);
            return;
        }

        PoiBaseApiFactory.createDidiApi(currentContext).getMiniBusStations(
                miniBusStationParam, new IHttpListener<MiniBusStationInfoResult>() {
                    @Override
                    public void onSuccess(MiniBusStationInfoResult miniBusStationInfoResult) {
                        // The flag is read when the response arrives, not when the request was
                        // made, so stopping in between still suppresses drawing.
                        if (!sctxStopped) {
                            // Anything other than errno 0 with end station data goes to the
                            // fallback branch below.
                            if (miniBusStationInfoResult.errno == 0 && miniBusStationInfoResult.endStationInfo != null) {
                                SyncTripTraceLog.i("MapElementsProcessor showMiniBusOnTripStageMarker poiBaseApi.getMiniBusStations onSuccess miniBusStationInfoResult: " + miniBusStationInfoResult);
                                // Clearing before drawing keeps repeated responses from stacking
                                // circles, bubbles and stations.
                                removeMiniBusOnTripStageMarker();
                                removeDefaultMiniBusEndStationMarker();
                                MiniBusStationInfo endMiniBusStationInfo = miniBusStationInfoResult.endStationInfo;
                                //拼车结束点坐标展示
                                LatLng latLng = null;
                                // latLng stays null unless the recommended point carries
                                // base_info, and is passed on as it is to the circle and bubble
                                // options.
                                if (endMiniBusStationInfo.recPoint != null && endMiniBusStationInfo.recPoint.base_info != null) {
                                    latLng = new LatLng(endMiniBusStationInfo.recPoint.base_info.lat, endMiniBusStationInfo.recPoint.base_info.lng);
                                }
                                //展示拼车范围圈 或 兜底展示范围圈(默认300m半径)
                                if (endMiniBusStationInfo.busRadius == null) {
                                    // The response object is changed in place so the circle always
                                    // gets a radius: a missing radius or 0 becomes 300, while 150
                                    // is kept.
                                    endMiniBusStationInfo.busRadius = new MiniBusRadius();
                                }
                                if (endMiniBusStationInfo.busRadius.radius == 0) {
                                    endMiniBusStationInfo.busRadius.radius = 300;
                                }

                                CircleOptions circleOptions = CommonUtils.getMiniBusCircleOptions(endMiniBusStationInfo, latLng, ZIndexUtil.getZIndex(32));

                                // When getMiniBusCircleOptions returns null no circle is added,
                                // and endRadiusCircle stays null from the earlier removal.
                                if (circleOptions != null) {
                                    endRadiusCircle = map.addCircle(circleOptions);
                                }

                                //展示终点气泡图标
                                MiniBusBubble miniBusBubble = miniBusStationInfoResult.endBubbleInfo;
                                // The bubble is drawn only when bubble info exists; a missing or
                                // empty top or bottom text becomes "".
                                ContentAndColor contentAndColor = miniBusBubble == null ? null : miniBusBubble.bubbleInfo;
                                if (contentAndColor != null) {
                                    ContentAndColor contentAndColor1 = contentAndColor.bubbleTop;
                                    ContentAndColor contentAndColor2 = contentAndColor.bubbleBottom;
                                    // The view is turned into a bitmap for the marker icon, so
                                    // later changes to this view do not reach the marker.
                                    MinibusBubbleMarkerView contentView = new MinibusBubbleMarkerView(context, null);
                                    MinibusAddressMarkerData minibusAddressMarkerData = new MinibusAddressMarkerData
                                            (MinibusAddressMarkerData.Companion.getSEND_OFF_SIGN(),
                                                    contentAndColor1 != null && !TextUtils.isEmpty(contentAndColor1.content) ? contentAndColor1.content : "",
                                                    contentAndColor2 != null && !TextUtils.isEmpty(contentAndColor2.content) ? contentAndColor2.content : "");
                                    // Bottom text colors are set only when the bottom part exists;
                                    // otherwise the data keeps its own defaults.
                                    if (contentAndColor2 != null) {
                                        minibusAddressMarkerData.setSummarySingleColor(contentAndColor2.contentColor);
                                        minibusAddressMarkerData.setSummaryPeriodicColor(contentAndColor2.contentattribute);
                                    }
                                    contentView.show(minibusAddressMarkerData);

                                    MarkerOptions bubbleMarkerOptions = new MarkerOptions();

                                    bubbleMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(MapUtils.createBitmapFromView
                                            (contentView))).position(latLng).flat(false).zIndex(521);

                                    endBubbleMarker = map.addMarker(bubbleMarkerOptions);

                                    // The dot is placed at the same latLng as the bubble, so the
                                    // two move as a pair in best-view fitting.
                                    MarkerOptions dotMarkerOptions = MiniBusStationMarkerWrapper2.genMarkerOptionIcon(context, R.drawable.minibus_pin_bottom_dot, ZIndexUtil.getZIndex(5));
                                    dotMarkerOptions.position(latLng);
                                    endBubbleDotMarker = map.addMarker(dotMarkerOptions);
                                }
                                // 智能小巴 不展示站点
                                if (!isIntelliJBus) {
                                    // Stations need both a non-empty list and the showStation flag
                                    // from the response.
                                    if (!CollectionUtil.isEmpty(endMiniBusStationInfo.stations) && endMiniBusStationInfo.showStation) {
                                        stationWrappers.clear();
                                        for (RpcPoi rpcPoi : endMiniBusStationInfo.stations) {
                                            //展示站点
                                            MiniBusStationMarkerWrapper2 miniBusStationMarkerWrapper = CommonUtils.getMiniBusStationMarkerWrapper2(context, map, rpcPoi, R.drawable.map_minibus_station_icon_icon, 543, 511);
                                            // Initial visibility comes from the zoom at response
                                            // time; later zoom changes go through
                                            // showMiniBusOnTripsStationVisible.
                                            if (null != map && null != map.getCameraPosition() && map.getCameraPosition().zoom > MINIBUS_STATION_VISIBLE_ZOOM) {//站点根据缩放级别显示隐藏，默认zoom大于17可见
                                                miniBusStationMarkerWrapper.setVisible(true);
                                            } else {
                                                miniBusStationMarkerWrapper.setVisible(false);
                                            }
                                            if (miniBusStationMarkerWrapper != null) {
                                                miniBusStationMarkerWrapper.showTextMarker();
                                                miniBusStationMarkerWrapper.showIconMarker();
                                                stationWrappers.add(miniBusStationMarkerWrapper);
                                            }
                                        }
                                    }
                                }

                            } else {
                                // An error response gets the same result as a failed request:
                                // on-trip elements cleared and the fallback marker at the route
                                // end.
                                removeMiniBusOnTripStageMarker();
                                addDefaultMiniBusEndStationMarker(syncTripOrderProperty, routeEndPoint);
                                SyncTripTraceLog.i("MapElementsProcessor showMiniBusOnTripStageMarker poiBaseApi.getMiniBusStations onSuccess ret Error miniBusStationInfoResult: " + miniBusStationInfoResult);
                            }
                        } else {
                            // When stopped, elements are only cleared, so a late response cannot
                            // bring markers back.
                            removeMiniBusOnTripStageMarker();
                            SyncTripTraceLog.i("MapElementsProcessor showMiniBusOnTripStageMarker poiBaseApi.getMiniBusStations onSuccess ret isSctxStoped...");
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        // Failure mirrors the success path: fallback marker while running, clear
                        // only once stopped.
                        if (!sctxStopped) {
                            removeMiniBusOnTripStageMarker();
                            addDefaultMiniBusEndStationMarker(syncTripOrderProperty, routeEndPoint);
                            SyncTripTraceLog.i("MapElementsProcessor showMiniBusOnTripStageMarker poiBaseApi.getMiniBusStations onFail !isSctxStoped...");
                        } else {
                            removeMiniBusOnTripStageMarker();
                            SyncTripTraceLog.i("MapElementsProcessor showMiniBusOnTripStageMarker poiBaseApi.getMiniBusStations onFail isSctxStoped...");
                        }
                    }
                });

        // Runs right after the request call returns, on whatever name and station markers exist at
        // that moment.
        updateMiniBusTextCollision();
    }

    //等待阶段展示操作(第三阶段)
    public void showMiniBusWaitStageMarkers(final SyncTripOrderProperty syncTripOrderProperty, final String minibusStationToken, final MiniBusStationParam miniBusStationParam) {
        // Draws the waiting stage: start markers and pickup station from the order's own data,
        // then a station request that decides the destination and station elements.
        SyncTripTraceLog.i("MapElementsProcessor showMiniBusWaitStageMarkers syncTripOrderProperty: " + syncTripOrderProperty);
        if (context == null || map == null || syncTripOrderProperty == null) {
            return;
        }
        // The start pair is recreated on every call at alpha 0 and is skipped when hideOdPoi() is
        // true.
        if (syncTripOrderProperty.orderStartPoint != null && !syncTripOrderProperty.hideOdPoi()) {
            if (startNameMarker != null) {
                map.remove(startNameMarker);
                startNameMarker = null;
                map.remove(startDotMarker);
                startDotMarker = null;
            }
            // 添加起点科目
            MiniBusStationMarkerWrapper2.MarkerOptionBuilder markerOptionBuilder = CommonUtils.getMiniBusMarkerOptionBuilder(syncTripOrderProperty.orderStartPoint, 514);
            MarkerOptions markerOptions = MiniBusStationMarkerWrapper2.genNameOption(context, markerOptionBuilder);
            applyCommonMarkerOptions(markerOptions);
            startNameMarker = map.addMarker(markerOptions);
            startNameMarker.setAlpha(0f);

            markerOptions = MiniBusStationMarkerWrapper2.genDotOption(context, markerOptionBuilder);
            applyCommonMarkerOptions(markerOptions);
            startDotMarker = map.addMarker(markerOptions);
            startDotMarker.setAlpha(0f);
        }
        if (syncTripOrderProperty.miniBusStartOdPoint != null && syncTripOrderProperty.miniBusStartOdPoint.pointLatLng != null) {
            // The pickup wrapper is created once and then updated in place on later calls, so its
            // markers keep their identity across updates.
            if (waitStageWrapper == null) {
                // 使用兜底数据构造waitWrapper
                waitStageWrapper = CommonUtils.getMiniBusStationMarkerWrapper2(context,
                        map,
                        syncTripOrderProperty.miniBusStartOdPoint,
                        550,
                        514);
                waitStageWrapper.setTextSideType(MiniBusStationMarkerWrapper2.TextSideType.TEXT_SIDE_TYPE_RIGHT);
                if (waitStageWrapper != null) {
                    waitStageWrapper.showTextMarker();
                    waitStageWrapper.showDotMarker();
                    waitStageWrapper.showIconMarker();
                    //设置是否参与碰撞
                    int relativeQuadrant = PoiUtils.INSTANCE.getRelativeQuadrant(syncTripOrderProperty.orderStartPosition, syncTripOrderProperty.orderDestPosition).getFirst();
                    waitStageWrapper.setMarkerInfoWindowCollision(waitStageWrapper.getIconMarker(), useCollisionInfoWindow, relativeQuadrant);
                }
            } else {
                // 更新旧数据
                waitStageWrapper.setLatLng(syncTripOrderProperty.miniBusStartOdPoint.pointLatLng);
                waitStageWrapper.setAddressName(syncTripOrderProperty.miniBusStartOdPoint.pointPoiName);
                waitStageWrapper.setDesc(syncTripOrderProperty.miniBusStartOdPoint.desContent);
                waitStageWrapper.setIconResId(syncTripOrderProperty.miniBusStartOdPoint.resId);
                waitStageWrapper.updateMarker();
            }

            // Recomputed on every call so a changed pickup name is reflected in the next collision
            // update.
            waitStageWrapper.isSamePoiName = (syncTripOrderProperty.orderStartPoint != null && syncTripOrderProperty.miniBusStartOdPoint != null)
                    ? syncTripOrderProperty.orderStartPoint.pointPoiName.equals(syncTripOrderProperty.miniBusStartOdPoint.pointPoiName)
                    : false;
        }

        // Without a token or param, or with hideOdPoi() true, no request is made and the on-trip
        // elements are rebuilt locally.
        if (TextUtils.isEmpty(minibusStationToken) || miniBusStationParam == null || syncTripOrderProperty.hideOdPoi()) {
            SyncTripTraceLog.i("MapElementsProcessor showMiniBusWaitStageMarkers dataError...");
            removeMiniBusOnTripStageMarker();
            // With hideOdPoi() the end station is drawn from the order's own end point; otherwise
            // the visible destination pair is the fallback.
            if (syncTripOrderProperty.hideOdPoi()) {
                if (syncTripOrderProperty.miniBusEndOdPoint != null) {
                    MiniBusStationMarkerWrapper2 miniBusStationMarkerWrapper = CommonUtils.getMiniBusStationMarkerWrapper2(context, map,
                            syncTripOrderProperty.miniBusEndOdPoint,
                            543,
                            511);
                    miniBusEndWrapper = miniBusStationMarkerWrapper;
                    if (miniBusStationMarkerWrapper != null) {
                        miniBusStationMarkerWrapper.showTextMarker();
                        miniBusEndWrapper.showDotMarker();
                        miniBusEndWrapper.showIconMarker();
                        miniBusEndWrapper.isSamePoiName = (syncTripOrderProperty.orderDestPoint != null && syncTripOrderProperty.miniBusEndOdPoint != null) && syncTripOrderProperty.orderDestPoint.pointPoiName.equals(syncTripOrderProperty.miniBusEndOdPoint.pointPoiName);
                    }
                }
            } else {
                //兜底 展示下车科目
                addMiniBusWaitStageEndMarkers(syncTripOrderProperty);
            }
            return;
        }

        final Context currentContext = context;


        PoiBaseApiFactory.createDidiApi(currentContext).getMiniBusStations(
                miniBusStationParam, new IHttpListener<MiniBusStationInfoResult>() {
                    @Override
                    public void onSuccess(MiniBusStationInfoResult miniBusStationInfoResult) {
                        // 哪个阶段数据正确展示哪个阶段，且删除以前阶段元素
                        if (!sctxStopped) {
                            // Only errno 0 with end station data draws from the response; anything
                            // else shows the visible destination pair instead.
                            if (miniBusStationInfoResult.errno == 0 && miniBusStationInfoResult.endStationInfo != null) {
                                SyncTripTraceLog.i("MapElementsProcessor showMiniBusWaitStageMarkers poiBaseApi.getMiniBusStations onSuccess miniBusStationInfoResult: " + miniBusStationInfoResult);
                                removeMiniBusOnTripStageMarker();
                                // The destination pair is removed again here because it is redrawn
                                // just below with alpha 0.
                                if (destNameMarker != null) {
                                    if (map != null) {
                                        map.remove(destNameMarker);
                                        destNameMarker = null;
                                        map.remove(destDotMarker);
                                        destDotMarker = null;
                                    }
                                }
                                // The destination markers come back transparent, and stations are
                                // added only when the list is non-empty and showStation is set.
                                MiniBusStationInfo endMiniBusStationInfo = miniBusStationInfoResult.endStationInfo;
                                // 展示下车地科目
                                addOrderDestMarker(syncTripOrderProperty, false);
                                // 展示拼车站点
                                if (!CollectionUtil.isEmpty(endMiniBusStationInfo.stations) && endMiniBusStationInfo.showStation) {
                                    // The list was already emptied by
                                    // removeMiniBusOnTripStageMarker when the map was present, so
                                    // this clear starts from a known empty state.
                                    stationWrappers.clear();
                                    for (RpcPoi rpcPoi : endMiniBusStationInfo.stations) {
                                        MiniBusStationMarkerWrapper2 miniBusStationMarkerWrapper = CommonUtils.getMiniBusStationMarkerWrapper2(context, map, rpcPoi, R.drawable.map_minibus_station_icon_icon, 543,
                                                511);
                                        // 站点根据缩放级别显示隐藏
                                        if (null != map && null != map.getCameraPosition() && map.getCameraPosition().zoom > MINIBUS_STATION_VISIBLE_ZOOM) {
                                            miniBusStationMarkerWrapper.setVisible(true);
                                        } else {
                                            miniBusStationMarkerWrapper.setVisible(false);
                                        }
                                        if (miniBusStationMarkerWrapper != null) {
                                            miniBusStationMarkerWrapper.showTextMarker();
                                            miniBusStationMarkerWrapper.showIconMarker();
                                            stationWrappers.add(miniBusStationMarkerWrapper);
                                        }

                                    }
                                }
                            } else {
                                // 数据异常 兜底展示下车科目
                                removeMiniBusOnTripStageMarker();
                                // Error data falls back to the fully visible destination pair
                                // rather than to the route-end marker used in the on-trip stage.
                                addMiniBusWaitStageEndMarkers(syncTripOrderProperty);
                                SyncTripTraceLog.i("MapElementsProcessor showMiniBusWaitStageMarkers poiBaseApi.getMiniBusStations onSuccess ret Error miniBusStationInfoResult: " + miniBusStationInfoResult);
                            }
                        } else {
                            removeMiniBusOnTripStageMarker();
                            SyncTripTraceLog.i("MapElementsProcessor showMiniBusWaitStageMarkers poiBaseApi.getMiniBusStations onSuccess ret isSctxStoped...");
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        if (!sctxStopped) {
                            removeMiniBusOnTripStageMarker();
                            // A failed request leads to the same fallback as error data while
                            // running, and to a clear only once stopped.
                            addMiniBusWaitStageEndMarkers(syncTripOrderProperty);
                            SyncTripTraceLog.i("MapElementsProcessor showMiniBusOnTripStageMarker poiBaseApi.getMiniBusStations onFail !isSctxStoped...");
                        } else {
                            removeMiniBusOnTripStageMarker();
                            SyncTripTraceLog.i("MapElementsProcessor showMiniBusOnTripStageMarker poiBaseApi.getMiniBusStations onFail isSctxStoped...");
                        }
                    }
                });

        // Runs right after the request call returns, comparing the pickup wrapper with the start
        // name marker.
        updateMiniBusTextCollision();
    }

    /**
     * Writes a walking text as prefix resource, number, suffix resource; for 120 the text is the
     * prefix, then "120", then the suffix. Nothing changes without an end wrapper, map or context.
     */
    public void updateMiniBusEndStationMarker(int minWalkDistance) {
        if (miniBusEndWrapper != null && map != null && context != null) {
            StringBuffer result = new StringBuffer();
            result.append(context.getResources().getString(R.string.mini_bus_walk_eta_pre));
            result.append(minWalkDistance);
            result.append(context.getResources().getString(R.string.mini_bus_walk_eta_last));
            SyncTripTraceLog.i("MapElementsProcessor updateMiniBusEndStationMarker result: " + result.toString());
            miniBusEndWrapper.updateDescMarker(result.toString());
        }
    }

    /**
     * Applies one visibility to every station wrapper; the caller decides it, for example from the
     * camera zoom.
     */
    public void showMiniBusOnTripsStationVisible(boolean visible) {
        if (!CollectionUtil.isEmpty(stationWrappers)) {
            for (MiniBusStationMarkerWrapper2 wrapper : stationWrappers) {
                wrapper.setVisible(visible);
            }
        }
    }

    public void updateMiniBusTextCollision() {
        //设置拼车文本位碰撞
        if (waitStageWrapper != null && startNameMarker != null) {
            // The start name is hidden when it overlaps the pickup wrapper or repeats its name,
            // and shown again otherwise.
            if (waitStageWrapper.isCollision(startNameMarker, 0) || waitStageWrapper.isSamePoiName) {
                startNameMarker.setVisible(false);
            } else {
                startNameMarker.setVisible(true);
            }
        }

        if (miniBusEndWrapper != null && destNameMarker != null) {
            // The same rule applies to the destination name against the end station wrapper.
            if (miniBusEndWrapper.isCollision(destNameMarker, 0) || miniBusEndWrapper.isSamePoiName) {
                destNameMarker.setVisible(false);
            } else {
                destNameMarker.setVisible(true);
            }
        }
    }

    /**
     * The field is cleared even when the map is null, so a later add never sees a stale marker.
     */
    public void removeDefaultMiniBusEndStationMarker() {
        if (map != null) {
            if (defaultEndStationMarker != null) {
                map.remove(defaultEndStationMarker);
            }
        }
        defaultEndStationMarker = null;
    }

    /**
     * Clears the pickup wrapper, the start pair and the destination pair, then all on-trip
     * elements; the fallback end marker is left in place.
     */
    public void removeMiniBusWaitStageMarker() {
        // 上车上车点marker
        if (waitStageWrapper != null) {
            waitStageWrapper.removeMarker();
            waitStageWrapper = null;
        }

        if (startNameMarker != null && map != null) {
            map.remove(startNameMarker);
            startNameMarker = null;
            map.remove(startDotMarker);
            startDotMarker = null;
        }

        if (destNameMarker != null && map != null) {
            map.remove(destNameMarker);
            destNameMarker = null;
            map.remove(destDotMarker);
            destDotMarker = null;
        }

        removeMiniBusOnTripStageMarker();

    }

    public List<IMapElement> getMiniBusEndBestViewMarkers() {
        if (null != miniBusEndWrapper) {
            // The list may hold null entries when the destination pair is missing; null is
            // returned when there is no end station wrapper.
            return Arrays.asList(miniBusEndWrapper.getIconMarker(), miniBusEndWrapper.getDotMarker(), miniBusEndWrapper.getTextMarker(), destNameMarker, destDotMarker);
        }

        return null;
    }

    /**
     * Returns a new list in the order start name, pickup icon, text, dot; startDotMarker is not
     * included.
     */
    public final ArrayList getWaitStageMarkers() {
        ArrayList markers = new ArrayList<>();
        if (startNameMarker != null) {
            markers.add(startNameMarker);
        }
        if (waitStageWrapper != null && waitStageWrapper.getIconMarker() != null) {
            markers.add(waitStageWrapper.getIconMarker());
        }
        if (waitStageWrapper != null && waitStageWrapper.getTextMarker() != null) {
            markers.add(waitStageWrapper.getTextMarker());
        }
        if (waitStageWrapper != null && waitStageWrapper.getDotMarker() != null) {
            markers.add(waitStageWrapper.getDotMarker());
        }
        return markers;
    }

    public final ArrayList getOnTripStageMarkers() {
        // The list mixes the circle with markers, and includes the fallback end marker and each
        // station's icon and text.
        ArrayList markers = new ArrayList<>();

        if (endBubbleMarker != null) {
            markers.add(endBubbleMarker);
        }
        if (endRadiusCircle != null) {
            markers.add(endRadiusCircle);
        }
        if (endBubbleDotMarker != null) {
            markers.add(endBubbleDotMarker);
        }

        if (miniBusEndWrapper != null) {
            // The end wrapper's markers are added without null checks, so entries can be null.
            markers.add(miniBusEndWrapper.getTextMarker());
            markers.add(miniBusEndWrapper.getIconMarker());
            markers.add(miniBusEndWrapper.getDotMarker());
        }

        if (defaultEndStationMarker != null) {
            markers.add(defaultEndStationMarker);
        }
        if (!CollectionUtil.isEmpty(stationWrappers)) {
            for (MiniBusStationMarkerWrapper2 wrapper : stationWrappers) {
                if (wrapper != null && wrapper.getIconMarker() != null) {
                    markers.add(wrapper.getIconMarker());
                }
                if (wrapper != null && wrapper.getTextMarker() != null) {
                    markers.add(wrapper.getTextMarker());
                }
            }
        }
        return markers;
    }

    @Nullable
    public Marker getMiniBusEndMarker() {
        // Returns the destination dot marker, not the end station wrapper's marker; it is null
        // until a destination pair has been drawn.
        return destDotMarker;
    }

    public Marker getMiniBusStationMarker() {
        if (waitStageWrapper != null) {
            return waitStageWrapper.getIconMarker();
        }

        return null;
    }

    /**
     * Entrance 3 gives the wait-stage elements, 4 the on-trip elements, and any other value an
     * empty list; each getter builds a fresh list on every call.
     */
    public List<IMapElement> getCommonElementsForBestView(int entranceId) {
        List<IMapElement> markers = new ArrayList<>();
        if (entranceId == 3) {
            if (map != null && !CollectionUtil.isEmpty(getWaitStageMarkers())) {
                markers.addAll(getWaitStageMarkers());
            }
        } else if (entranceId == 4) {
            if (map != null && !CollectionUtil.isEmpty(getOnTripStageMarkers())) {
                markers.addAll(getOnTripStageMarkers());
            }
        }

        return markers;
    }

    public List<LatLng> getCommonLatLngsForBestView(int entranceId) {
        List<LatLng> points = new ArrayList<>();

        // Only entrance 4 adds points: an outline generated from the end circle's center and
        // radius, so the camera can fit the whole range.
        if (entranceId == 4) {
            //拼车终点范围圈
            if (endRadiusCircle != null) {
                LatLng bentleyCenter = endRadiusCircle.getCenter();
                float bentleyRadius = (float) endRadiusCircle.getRadius();
                if (bentleyCenter != null) {
                    points.addAll(PolygonConverterUtils.generateCirclePoints(bentleyCenter, bentleyRadius));
                }
            }
        }

        return points;
    }

    public void setElementVisibleByMapZoom(@ElementListNum int listNum, double cameraZoom, final double minVisibleZoom) {
        ArrayList<IMapElement> mapElements = new ArrayList<>();
        // Only listNum 1 selects elements; any other value leaves the list empty and the method
        // does nothing.
        if (listNum == 1) {
            //包括名字和点
            mapElements.addAll(Arrays.asList(destNameMarker, destDotMarker, startNameMarker, startDotMarker));
        }
        for (IMapElement element : mapElements) {
            // With minVisibleZoom 16, zoom 15.9 hides these markers and 16.0 shows them;
            // setVisible is called only when the state actually changes.
            boolean isTrue = cameraZoom >= minVisibleZoom;
            if (element != null && element.isVisible() != isTrue) {
                element.setVisible(isTrue);
            }
        }
    }

    public void setSctxStoped(boolean sctxStopped) {
        // Takes effect for responses and failures that arrive after this call.
        this.sctxStopped = sctxStopped;
    }

    /**
     * Shared settings for all order name and dot markers and the fallback end marker: priority
     * 500, collision with route label bubbles, and group tag 2 with its matching tag group.
     */
    public final void applyCommonMarkerOptions(MarkerOptions markerOptions) {
        if (markerOptions == null) {
            return;
        }
        markerOptions.setPriority(500);
        markerOptions.setCollideRouteLableBubble(true);
        markerOptions.setGlandTag(2);
        markerOptions.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(2));
        // The info window type follows useCollisionInfoWindow at the time these options are built.
        if (useCollisionInfoWindow) {
            markerOptions.setInfoWindowType(3);
        } else {
            markerOptions.setInfoWindowType(2);
        }
    }

    //map element processor callback
    public interface MiniBusMapElementsCallback {
        /**
         * Called once destination markers may be shown, so the route's own end marker does not
         * overlap them.
         */
        void removeRouteEndMarker();

        /**
         * Drawable resource drawn by addDefaultMiniBusEndStationMarker at the route end point.
         */
        @DrawableRes
        int getMiniBusDefaultEndStationIcon();
    }
}
