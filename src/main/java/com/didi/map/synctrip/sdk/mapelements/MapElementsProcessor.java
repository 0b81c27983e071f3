/*
 * Draws and removes the trip's map elements through an IMap proxy. These are the order start and
 * end markers with name labels, the old start station, OD and pass points, the carpool walk line
 * and destination markers, pick-up and drop-off points, the route end, a business action view,
 * recommended points and the better departure marker. Each kind is added under its own group tag
 * and is usually replaced by removing that group before adding again, while fields keep the latest
 * markers for getters, collision checks and best-view queries. Most methods synchronize on the
 * processor. Pass points are drawn at once but committed by a delayed main-thread task, and the
 * sctxStopped, removalPending and displayStartMarker flags gate drawing.
 */
package com.didi.map.synctrip.sdk.mapelements;

import android.graphics.PointF;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.navigation.data.DidiPassPointInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.mapelements.widget.BetterDepartureMarker;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.BetterPointType;
import com.didi.map.synctrip.sdk.SyncTripCollisionType;
import com.didi.map.synctrip.sdk.common.ITravelController;
import com.didi.map.synctrip.sdk.mapelements.utils.ImageUtil;
import com.didi.map.synctrip.sdk.mapelements.utils.ZIndexUtil;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripMapChangeCallback;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.IRealPicCallback;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.utils.CommonUtils;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import kotlin.Unit;
import com.zenvinia.rider.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MapElementsProcessor {

    /**
     * Every drawing call goes through this proxy; the (Context, Map) constructors wrap the map in
     * ComMapIml.
     */
    private IMap mapProxy;
    private Context context;

    private Marker startMarker = null;
    private Marker endMarker = null;
    private AddressNameMarkerWrapper startAddressMarker = null;
    private AddressNameMarkerWrapper endAddressMarker = null;
    private Marker oldStationStartMarker = null;
    private AddressNameMarkerWrapper oldStationStartAddressMarker = null;
    /**
     * Pass-point markers from the last committed call; removeAllPassPoints takes them off the map.
     */
    private List<Marker> passPointMarkers = new ArrayList<>();
    /**
     * Markers from the latest addPassPointMarkers call; they are already on the map and wait 200
     * ms before they replace passPointMarkers.
     */
    private List<Marker> pendingPassPointMarkers = new ArrayList<>();
    // 用来存储OD点的marker
    private List<IMapElement> odPointMarkers = new ArrayList<>();
    /**
     * Name-label markers of the OD points, replaced by addOdPointAddresses and cleared by
     * removeOdPoints.
     */
    private List<IMapElement> passPointAddressElements = new ArrayList<>();

    /**
     * Bound to the main looper, so the pass-point commit and the guide-picture callback run on the
     * UI thread whatever thread called in.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because callers write it and the pass-point task reads it on the main thread; it is
     * checked when the task runs, not when markers are added.
     */
    private volatile boolean removalPending = false;

    public final void setRemovalPending(boolean isRemoving) {
        removalPending = isRemoving;
    }

    /**
     * Created once and reused, so removeCallbacks with the same instance cancels a commit that is
     * still waiting.
     */
    private Runnable passPointRunnable = null;

    public MapElementsProcessor(Context context, Map map) {
        this.mapProxy = new ComMapIml(map);
        this.context = context;
        // Kept for the better departure marker, which is built on the common Map rather than on
        // mapProxy.
        this.map = map;
    }

    /** The common map behind mapProxy, when the processor was built on one (the better departure pin needs it). */
    private Map map;

    /** The trip controller that owns these elements (for callers that need to reach it back). */
    private ITravelController travelController;

    public MapElementsProcessor(Context context, Map map, ITravelController travelController) {
        // The delegated constructor wraps and keeps the map; this one then records the controller
        // for getTravelController.
        this(context, map);
        this.travelController = travelController;
    }

    public final ITravelController getTravelController() {
        return travelController;
    }

    public MapElementsProcessor(Context context, IMap mapProxy) {
        // With only a proxy, map stays null, and updateNewBetterPickupPointIfRequired returns
        // before drawing a better departure marker.
        this.mapProxy = mapProxy;
        this.context = context;
    }

    public final Marker getOldStationStartMarker() {
        return oldStationStartMarker;
    }

    public final AddressNameMarkerWrapper getOldStationStartAddressMarker() {
        return oldStationStartAddressMarker;
    }

    public final void addStartPoint(SyncTripCommonInitInfo commonInitInfo, SyncTripOrderProperty orderProperty, boolean show) {
        // show gates only the marker; the address label is drawn either way.
        if (show) {
            addStartMarker(orderProperty.orderGetOnPosition, commonInitInfo.getStartMarkerResId());
        }
        addStartAddress(orderProperty.orderGetOnPosition, commonInitInfo.getOrderStartAddressName());
    }

    public final void addStartPoint(LatLng startPoint, int startIconId, String oldStationStartAddressName) {
        addStartMarker(startPoint, startIconId);
        addStartAddress(startPoint, oldStationStartAddressName);
    }

    public final void addOldStationStartPoint(LatLng oldStationStartPoint, int oldStationStartIconId, String oldStationStartAddressName) {
        addOldStationStartMarker(oldStationStartPoint, oldStationStartIconId);
        addOldStationStartAddress(oldStationStartPoint, oldStationStartAddressName);
    }

    public final void addEndPoint(SyncTripCommonInitInfo commonInitInfo, SyncTripOrderProperty orderProperty) {
        // Entering the end stage: the start marker and start label are removed first, then the end
        // marker is replaced.
        removeStartMarker();
        removeStartAddress();
        updateEndMarker(orderProperty.orderDestPosition, commonInitInfo.getEndMarkerResId());
    }

    public final void addEndPoint(LatLng endPos, int endIconId) {
        updateEndMarker(endPos, endIconId);
    }

    public final void removeStartEndPoints() {
        // removeEndMarker and removeOldStationStartPoint take the markers off the map but leave
        // endMarker and oldStationStartMarker set; removeStartAndEndMarkers clears those fields
        // afterwards.
        removeStartMarker();
        removeStartAddress();
        removeEndMarker();
        removeEndAddress();
        removeOldStationStartPoint();
    }

    public final List<IMapElement> getPageElements(int requestCode) {
        // Request code 3 gives the start-marker and start-label groups, 4 gives the end-marker
        // group, and any other code an empty list; results are copied into a new list the caller
        // may change.
        List<IMapElement> list = new ArrayList<>();
        if (requestCode == 3) {
            if (mapProxy != null) {
                ArrayList<IMapElement> startList = mapProxy.getElementGroup("sync_trip_tag_start_marker");
                ArrayList<IMapElement> addressList = mapProxy.getElementGroup("sync_trip_start_address_marker");
                if (startList != null) {
                    list.addAll(startList);
                }
                if (addressList != null) {
                    list.addAll(addressList);
                }
            }
        } else if ((requestCode == 4)) {
            if (mapProxy != null) {
                ArrayList<IMapElement> destList = mapProxy.getElementGroup("sync_trip_tag_end_marker");
                if (destList != null) {
                    list.addAll(destList);
                }
            }
        }
        return list;
    }


    private synchronized void addStartMarker(LatLng startPoint, final int iconId) {
        // Nothing happens without a position or with icon id 0.
        if ((startPoint == null) || (iconId == 0)) {
            return;
        }
        // 已存在则只更新位置
        if (startMarker != null) {
            // An existing start marker is only moved. A different iconId on a later call does not
            // change its icon until removeStartMarker clears the field.
            startMarker.setPosition(startPoint);
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(context, iconId);
        markerOptions.position(startPoint).anchor(0.5f, 0.5f)
                .icon(icon)
                .draggable(false)
                .zIndex(ZIndexUtil.getZIndex(5));
        if (mapProxy != null) {
            startMarker = mapProxy.addMarker("sync_trip_tag_start_marker", markerOptions);
        }
    }

    private synchronized void addOldStationStartMarker(LatLng oldStationStartPoint, final int iconId) {
        // Only the stored marker is removed before the new one is added, not the whole old-station
        // group.
        if ((oldStationStartMarker != null) && (mapProxy != null)) {
            mapProxy.removeElement(oldStationStartMarker);
        }
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(context, iconId);
        markerOptions.position(oldStationStartPoint)
                .anchor(0.5f, 0.5f)
                .icon(icon)
                .draggable(false)
                .clickable(false)
                .zIndex(ZIndexUtil.getZIndex(5));
        if (mapProxy != null) {
            oldStationStartMarker = mapProxy.addMarker("sync_trip_tag_old_station_start_marker", markerOptions);
        }
    }

    private synchronized void addOldStationStartAddress(LatLng oldStationStartPoint, String oldStationStartAddressName) {
        // Any previous old-station label is taken off the map before the new one replaces the
        // field.
        if (oldStationStartAddressMarker != null) {
            oldStationStartAddressMarker.removeFromMap(mapProxy);
        }
        oldStationStartAddressMarker = new AddressNameMarkerWrapper(context, "sync_trip_old_station_start_address_marker", oldStationStartPoint, oldStationStartAddressName);
        oldStationStartAddressMarker.addToMap(mapProxy);
    }

    private synchronized void removeStartMarker() {
        // Removes the whole start-marker group, so other markers under that tag go too; nothing
        // happens while startMarker is null.
        if ((startMarker != null) && (mapProxy != null)) {
            mapProxy.removeElementGroup("sync_trip_tag_start_marker");
            startMarker = null;
        }
    }


    private synchronized void updateEndMarker(LatLng endPoint, final int iconId) {
        // A null point or icon id 0 leaves the current end marker in place.
        if ((endPoint != null) && (iconId != 0)) {
            if ((endMarker != null) && (mapProxy != null)) {
                // Both the group and the stored endMarker are removed before a fresh marker is
                // added under the same tag.
                mapProxy.removeElementGroup("sync_trip_tag_end_marker");
                mapProxy.removeElement(endMarker);
            }
            MarkerOptions markerOptions = new MarkerOptions();
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(context, iconId);
            markerOptions.position(endPoint).anchor(0.5f, 0.5f).icon(icon).draggable(false).zIndex(ZIndexUtil.getZIndex(5));
            if (mapProxy != null) {
                endMarker = mapProxy.addMarker("sync_trip_tag_end_marker", markerOptions);
            }
        }
    }

    private synchronized void removeEndMarker() {
        // endMarker keeps its value after the group is removed, so code that tests it for null
        // still sees the old reference.
        if ((endMarker != null) && (mapProxy != null)) {
            mapProxy.removeElementGroup("sync_trip_tag_end_marker");
        }
    }

    private synchronized void addStartAddress(LatLng startPoint, String startPointAddressName) {
        // The old label is removed first, so startAddressMarker tracks the only start label drawn
        // by this path.
        if (startAddressMarker != null) {
            startAddressMarker.removeFromMap(mapProxy);
        }
        startAddressMarker = new AddressNameMarkerWrapper(context, "sync_trip_start_address_marker", startPoint, startPointAddressName);
        startAddressMarker.addToMap(mapProxy);
    }

    private synchronized void removeStartAddress() {
        if (startAddressMarker != null) {
            startAddressMarker.removeFromMap(mapProxy);
            startAddressMarker = null;
        }
    }

    private synchronized void removeEndAddress() {
        if (endAddressMarker != null) {
            endAddressMarker.removeFromMap(mapProxy);
            endAddressMarker = null;
        }
    }

    public final synchronized void removeOldStationStartPoint() {
        // The label is cleared through its field and the marker through its group;
        // oldStationStartMarker itself stays set.
        if (oldStationStartAddressMarker != null) {
            oldStationStartAddressMarker.removeFromMap(mapProxy);
            oldStationStartAddressMarker = null;
        }
        if ((oldStationStartMarker != null) && (mapProxy != null)) {
            mapProxy.removeElementGroup("sync_trip_tag_old_station_start_marker");
        }
    }

    private Marker addCenteredMarker(LatLng center, int i) {
        // Anchor (0.5, 0.5) centres the icon on the point.
        return addMarker(center, i, 0.5f, 0.5f);
    }

    private Marker addMarker(final LatLng latlng, final int drawableId, final float anchorx,
                     final float anchory) {
        // Returns null without a proxy, context or position, or with drawable id 0.
        if ((mapProxy == null) || (context == null) || (latlng == null) || (drawableId == 0)) {
            return null;
        }
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(context, drawableId);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(anchorx, anchory);
        markerOptions.position(latlng);
        markerOptions.clickable(false);
        markerOptions.icon(icon);
        // Added without a group tag, so it can only be removed element by element; that is why
        // callers keep these markers in their own lists.
        Marker marker = mapProxy.addMarker(markerOptions);
        return marker;
    }

    /**
     * 添加od点到地图
     *
     * @param odPoints od 点
     */
    public final synchronized void addOdPoints(List<SyncTripOdPoint> odPoints) {
        // A null list keeps the OD points already drawn, while an empty list clears them.
        if (odPoints == null) {
            return;
        }
        addOdPointMarkers(odPoints);
        addOdPointAddresses(odPoints);
    }

    /**
     * 添加od点的marker到地图中
     *
     * @param odPoints od 点
     */
    private synchronized void addOdPointMarkers(List<SyncTripOdPoint> odPoints) {
        // Markers from the previous call are removed first, so only one set of OD markers is on
        // the map.
        removeElements(odPointMarkers);
        for (int i = 0; i < odPoints.size(); i++) {
            SyncTripOdPoint odPoint = odPoints.get(i);
            if (odPoint != null && odPoint.pointLatLng != null) {
                // pointIndex is used as the drawable id, so a point whose pointIndex is 0 gets no
                // marker from addMarker.
                Marker marker = addMarker(odPoint.pointLatLng, odPoint.pointIndex, 0.5f, 0.5f);
                // 将新增的marker添加到odPointMarkers，方便下次统一移除
                odPointMarkers.add(marker);
            }
        }
    }

    /**
     * 添加od点的地址到地图
     *
     * @param odPoints od 点
     */
    private synchronized void addOdPointAddresses(List<SyncTripOdPoint> odPoints) {
        // Labels from the previous call are removed before new ones are added.
        removeElements(passPointAddressElements);

        for (SyncTripOdPoint odPoint : odPoints) {
            // Points without a position or with an empty poi name get no label.
            if (odPoint != null && odPoint.pointLatLng != null && !TextUtils.isEmpty(odPoint.pointPoiName)) {
                AddressNameMarkerWrapper odPointsNameWrapper = new AddressNameMarkerWrapper(context,
                        "sync_trip_end_page_pass_point_address_marker", odPoint.pointLatLng, odPoint.pointPoiName);
                odPointsNameWrapper.addToMap(mapProxy);
                // The wrapper's own markers are kept, so removeElements can later take them off
                // one by one.
                passPointAddressElements.addAll(odPointsNameWrapper.getMarkers());
            }
        }
    }

    /**
     * 清除所有的od点
     */
    public final synchronized void removeOdPoints() {
        removeElements(odPointMarkers);
        removeElements(passPointAddressElements);
    }

    /**
     * 从地图中移除给定的元素并清空列表
     *
     * @param mapElements 地图元素
     */
    private synchronized void removeElements(List<? extends IMapElement> mapElements) {
        // The same list object is emptied rather than replaced, so fields keep pointing at it;
        // null or empty lists are left untouched.
        if (mapElements != null && mapElements.size() > 0) {
            for (IMapElement odPointMarker : mapElements) {
                mapProxy.removeElement(odPointMarker);
            }
            mapElements.clear();
        }
    }

    /**
     * 添加途经点
     *
     * @param passPointList 途经点
     * @param property 订单属性
     */
    public final synchronized void addPassPointMarkers(List<DidiPassPointInfo> passPointList, SyncTripOrderProperty property) {
        // Ids of -1 mean default icons and null anchors mean centred markers; with a non-null
        // property, the icons come from the order's approach points instead.
        addPassPointMarkers(passPointList, property, -1, null, -1, null);
    }

    /**
     * 添加途经点（拼车：上一单/当前单的起终点图标由订单属性的资源给出）
     *
     * @param startResPair 起点类途经点（odType 0）的图标与锚点，图标 <= 0 时用默认图标
     * @param endResPair 终点类途经点（odType 1）的图标与锚点，图标 <= 0 时用默认图标
     */
    public final synchronized void addPassPointMarkers(List<DidiPassPointInfo> passPointList, SyncTripOrderProperty property,
                                                       SyncTripCommonInitInfo initInfo, String lastOrderId, boolean isHideLastOrderEndName,
                                                       Pair<Integer, PointF> startResPair, Pair<Integer, PointF> endResPair, String tag) {
        // Only the icon and anchor of each pair reach the drawing code.
        addPassPointMarkers(passPointList, property, startResPair.getFirst(), startResPair.getSecond(),
                endResPair.getFirst(), endResPair.getSecond());
    }

    public final synchronized void addPassPointMarkers(List<DidiPassPointInfo> passPointList, SyncTripOrderProperty property,
                                                       SyncTripCommonInitInfo initInfo, String lastOrderId, boolean isHideLastOrderEndName,
                                                       int startResId, int endResId, String tag) {
        // Icon ids without anchors: a valid id gives a centred marker.
        addPassPointMarkers(passPointList, property, startResId, null, endResId, null);
    }

    private synchronized void addPassPointMarkers(List<DidiPassPointInfo> passPointList, SyncTripOrderProperty property,
                                                  int startResId, PointF startAnchor, int endResId, PointF endAnchor) {
        if (passPointList == null) return;
        // A newer call cancels the commit still waiting from the last one and removes the markers
        // it drew, so only the latest list can ever be committed.
        if (passPointRunnable != null) {
            handler.removeCallbacks(passPointRunnable);
            clearPendingPassPoints();
        }
        for (int i = 0; i < passPointList.size(); i++) {
            DidiPassPointInfo passPointInfo = passPointList.get(i);
            if (passPointInfo == null) {
                continue;
            }
            int odType = passPointInfo.getOdType();
            int drawableId = -1;
            PointF anchor = null;
            // 有订单属性时从订单的途经点中取图标，否则按途经点类型取图标
            if (property != null) {
                if (property.orderApproachPoints != null && property.orderApproachPoints.size() > 0) {
                    int listSize = passPointList.size();
                    int orderPassSize = property.orderApproachPoints.size();
                    // 途经点数量不多于订单途经点时，与订单途经点按末尾对齐
                    if (listSize <= orderPassSize) {
                        // For example, 2 pass points and 3 order approach points give adjustIndex
                        // 1 for i = 0 and 2 for i = 1. When the list is longer than the order's
                        // points, no icon is found and those points get no marker.
                        int adjustIndex = orderPassSize - listSize + i;
                        // adjustIndex runs from orderPassSize - listSize to orderPassSize - 1,
                        // inside the list.
                        if (adjustIndex < property.orderApproachPoints.size()) {
                            SyncTripOdPoint odpoint = property.orderApproachPoints.get(adjustIndex);
                            // pointIndex serves as the icon id; 0 means no icon and so no marker.
                            if (odpoint != null && odpoint.pointIndex != 0) {
                                drawableId = odpoint.pointIndex;
                            }
                        }
                    }
                }
            } else {
                // Without an order property, odType 0 uses the start icon and 1 the end icon, and
                // any other odType draws nothing. The given anchor is used only together with a
                // caller-given icon (id above 0).
                if (odType == 0) {
                    drawableId = startResId > 0 ? startResId : R.drawable.sync_trip_common_icon_map_node_green;
                    anchor = startResId > 0 ? startAnchor : null;
                } else if (odType == 1) {
                    drawableId = endResId > 0 ? endResId : R.drawable.sync_trip_map_nav_orange;
                    anchor = endResId > 0 ? endAnchor : null;
                }
            }

            // A drawableId of -1 means no icon was chosen for this point, so no marker is drawn.
            if (drawableId != -1) {
                LatLng passPointLatLng = new LatLng(passPointInfo.getLat(), passPointInfo.getLng());
                Marker passPointMarker = anchor != null ? addMarker(passPointLatLng, drawableId, anchor.x, anchor.y)
                        : addCenteredMarker(passPointLatLng, drawableId);
                // The marker is already visible; it only becomes committed when the delayed task
                // runs.
                addPendingMarker(passPointMarker);
                SyncTripTraceLog.log("MapElementsProcessor-addPassPointMarkers()-addOneMarker:LatLng=["
                        + passPointLatLng.latitude + "," + passPointLatLng.longitude + "]");
            }
        }
        if (passPointRunnable == null) {
            passPointRunnable = new Runnable() {
                @Override
                public void run() {
                    // removalPending is read when the task runs, 200 ms after the call, so setting
                    // it in between discards the pending markers.
                    if (removalPending) {
                        // 正在移除时放弃此次绘制
                        clearPendingPassPoints();
                        return;
                    }
                    // The old committed markers are removed and the pending ones take their place.
                    commitPendingPassPoints();
                }
            };
        }
        // Posted on every call with a 200 ms delay. Because earlier posts were cancelled above,
        // calls closer than 200 ms apart commit only the last set, and old and new markers both
        // show until the commit.
        handler.postDelayed(passPointRunnable, 200);
    }

    /**
     * 清除等待绘制的中途点
     */
    private synchronized void clearPendingPassPoints() {
        // Pending markers leave both the map and the list; committed ones stay.
        if (pendingPassPointMarkers != null && pendingPassPointMarkers.size() > 0) {
            for (Marker marker : pendingPassPointMarkers) {
                if (marker != null && mapProxy != null) {
                    mapProxy.removeElement(marker);
                }
            }
            pendingPassPointMarkers.clear();
        }
    }

    /**
     * 将前一条已经绘制的途经点数据删除，然后绘制新的途经点
     */
    private synchronized void commitPendingPassPoints() {
        // The order matters: removing the committed markers before moving the pending ones in
        // keeps the new set from being removed along with the old.
        removeAllPassPoints();
        passPointMarkers.addAll(pendingPassPointMarkers);
        pendingPassPointMarkers.clear();
    }

    private synchronized void addPendingMarker(Marker mark) {
        pendingPassPointMarkers.add(mark);
    }

    /**
     * Public and unsynchronized; commitPendingPassPoints calls it while holding the processor
     * lock.
     */
    public final void removeAllPassPoints() {
        if (passPointMarkers == null || passPointMarkers.size() == 0) {
            return;
        }
        for (Marker marker : passPointMarkers) {
            if (marker != null && mapProxy != null) {
                mapProxy.removeElement(marker);
            }
        }
        passPointMarkers.clear();
        SyncTripTraceLog.log("MapElementsProcessor-removeAllPassPoints() is called");
    }


    /**
     * 显示圈定目的地
     *
     * @param position 标记地点
     */
    public final synchronized void showCircleCenterMarker(LatLng position) {
        // Removing the group first keeps at most one circle-centre marker on the map.
        removeCircleCenterMarker();
        MarkerOptions options = new MarkerOptions();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(context, R.drawable.sync_trip_cheaper_carpool_order_dest_icon);
        options.position(position).anchor(0.5f, 0.5f).icon(icon).draggable(false).zIndex(ZIndexUtil.getZIndex(3));
        if (mapProxy != null) {
            mapProxy.addMarker(
                    "sync_trip_cheaper_carpool_circle_center_marker", options);
        }

    }

    /**
     * 清除圈定的目的区域中心点
     */
    private void removeCircleCenterMarker() {
        if (mapProxy != null) {
            mapProxy.removeElementGroup("sync_trip_cheaper_carpool_circle_center_marker");
        }
    }


    /**
     * 添加虚拟终点和圈定目的区域的中心点的虚线
     *
     * @param startPoint 虚拟终点
     * @param endPoint   圈定目的区域的中心点
     */
    public final synchronized void addWalkLine(LatLng startPoint, LatLng endPoint) {
        // Both ends are needed; otherwise the current walk line is left as it is.
        if (startPoint == null || endPoint == null) {
            return;
        }
        // The previous walk line is removed, so at most one line exists under the walk-line tag.
        removeWalkLine();

        LineOptions options = new LineOptions();
        options.lineType(2);
        options.color(Color.TRANSPARENT);
        options.clickable(true);
        options.add(startPoint, endPoint);
        options.width(30.0);
        options.zIndex(30);
        if (mapProxy != null) {
            mapProxy.addLine("sync_trip_cheaper_carpool_walk_line", options);
        }
    }

    /**
     * 清除虚拟终点和圈定目的区域的中心点的虚线
     */
    private void removeWalkLine() {
        if (mapProxy != null) {
            mapProxy.removeElementGroup("sync_trip_cheaper_carpool_walk_line");
        }
    }

    /**
     * 地图放大时显示步行线（及其气泡）
     */
    public final synchronized void showWalkLineBubble() {
        setWalkLineVisible(true);
    }

    /**
     * 地图缩小时隐藏步行线（及其气泡）
     */
    public final synchronized void hideWalkLineBubble() {
        setWalkLineVisible(false);
    }

    private void setWalkLineVisible(boolean visible) {
        if (mapProxy == null) {
            return;
        }
        // Toggles each element under the walk-line tag in place; when no line is drawn there is no
        // group and nothing happens.
        ArrayList<IMapElement> elements = mapProxy.getElementGroup("sync_trip_cheaper_carpool_walk_line");
        if (elements == null) {
            return;
        }
        for (IMapElement element : elements) {
            if (element != null) {
                element.setVisible(visible);
            }
        }
    }

    /**
     * 显示真实终点
     *
     * @param endPoint 真实终点
     */
    public final void showRealEndMarker(LatLng endPoint) {
        // 保证清除之前绘制的图标
        removeRealEndMarker();
        // Removal runs before the null check, so passing null just clears the real end marker.
        if (endPoint == null) {
            return;
        }
        MarkerOptions options = new MarkerOptions();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(context, R.drawable.sync_trip_cheaper_carpool_real_dest_icon);
        options.position(endPoint).anchor(0.5f, 0.5f).icon(icon).draggable(false).zIndex(ZIndexUtil.getZIndex(5));
        if (mapProxy != null) {
            mapProxy.addMarker(
                    "sync_trip_cheaper_carpool_real_end_marker", options);
        }
    }

    /**
     * 清除真实终点的marker
     */
    private void removeRealEndMarker() {
        if (mapProxy != null) {
            mapProxy.removeElementGroup("sync_trip_cheaper_carpool_real_end_marker");
        }
    }


    /**
     * 在右侧显示终点名称
     */
    public final synchronized void addEndMarkerName(LatLng endPoint, String endPointName, boolean isRidding) {
        // Each call adds another label on the right side of the point under the shared tag without
        // removing earlier ones; removeEndMarkerNames clears them all at once.
        new AddressNameMarkerWrapper(context, "sync_trip_cheaper_carpool_end_markers_names",
                endPoint, endPointName)
                .addToMap(mapProxy, AddressNameMarkerWrapper.TextSideType.TEXT_SIDE_TYPE_RIGHT);
    }


    /**
     * 获取终点名称的地图元素
     */
    public final List<IMapElement> getEndMarkerNames(int requestCode) {
        List<IMapElement> list = new ArrayList<>();
        // Only request code 4 returns the end-name labels; other codes give an empty list.
        if (requestCode == 4) {
            if (mapProxy != null) {
                ArrayList<IMapElement> addressMarkerList = mapProxy.getElementGroup("sync_trip_cheaper_carpool_end_markers_names");
                if (addressMarkerList != null) {
                    list.addAll(addressMarkerList);
                }
            }
        }
        return list;
    }


    /**
     * 移除终点名称
     */
    public final void removeEndMarkerNames() {
        if (mapProxy != null) {
            mapProxy.removeElementGroup("sync_trip_cheaper_carpool_end_markers_names");
        }
    }


    /**
     * 清除拼车相关的所有地图元素
     */
    public final void clearCheaperCarpoolElements() {
        removeEndMarkerNames();
        removeCircleCenterMarker();
        removeWalkLine();
        removeRealEndMarker();
    }


    /**
     * 显示起点及其名称
     */
    public final void showStartPoint(LatLng startPoint, String startPointName, int iconId) {
        if (startPoint == null) return;
        // removeStartMarker acts only when startMarker is set, so a marker left under the tag
        // while the field is null is not cleared here.
        removeStartMarker();
        // An empty name leaves any existing start label in place rather than removing it.
        if (!TextUtils.isEmpty(startPointName)) {
            removeStartAddress();
            startAddressMarker = new AddressNameMarkerWrapper(context, "sync_trip_start_address_marker", startPoint,
                    startPointName);
            startAddressMarker.addToMap(mapProxy);
        }
        MarkerOptions startOptions = new MarkerOptions();
        startOptions.position(startPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(context, iconId)).draggable(false).zIndex(ZIndexUtil.getZIndex(5));
        startOptions.clickable(false);
        // The new marker becomes startMarker, so later removeStartMarker calls clear it.
        startMarker = mapProxy.addMarker("sync_trip_tag_start_marker", startOptions);
    }

    /**
     * 显示终点及其名称
     */
    public final void showEndPoint(LatLng endPoint, String endPointName, int iconId) {
        if (endPoint == null) return;
        // The end group is cleared first, but endMarker keeps its old reference until a new marker
        // is added below.
        removeEndMarker();
        if (!TextUtils.isEmpty(endPointName)) {
            removeEndAddress();
            endAddressMarker = new AddressNameMarkerWrapper(context, "sync_trip_end_address_marker", endPoint,
                    endPointName);
            endAddressMarker.addToMap(mapProxy);
        }
        // A position of (0, 0) still gets its name label but no marker, and endMarker is not
        // updated.
        if (endPoint.latitude == 0 && endPoint.longitude == 0) {
            return;
        }
        MarkerOptions endOptions = new MarkerOptions();
        endOptions.position(endPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(context, iconId)).draggable(false).zIndex(ZIndexUtil.getZIndex(5));
        endMarker = mapProxy.addMarker("sync_trip_tag_end_marker", endOptions);
    }

    public final ArrayList<IMapElement> getStartEndMarkers() {
        // Only non-null markers are added, so the list holds zero, one or two entries.
        ArrayList<IMapElement> routeDetailInfoList = new ArrayList<>();
        if (startMarker != null) {
            routeDetailInfoList.add(startMarker);
        }
        if (endMarker != null) {
            routeDetailInfoList.add(endMarker);
        }
        return routeDetailInfoList;
    }

    // ---- order start / end, pick-up / drop-off markers of the wait-pick and on-trip stages ----

    private static final String TAG_PICK_UP_MARKER = "sync_trip_tag_pick_up_marker";
    /**
     * Group tags of the stage markers; each kind has its own tag, so removeElementGroup clears
     * exactly that kind.
     */
    private static final String TAG_PICK_UP_NAME = "sync_trip_pick_up_address_marker";
    private static final String TAG_DROP_OFF_MARKER = "sync_trip_tag_drop_off_marker";
    private static final String TAG_DROP_OFF_NAME = "sync_trip_drop_off_address_marker";
    private static final String TAG_WAIT_PICK_PASS_POINT = "sync_trip_wait_pick_pass_point_marker";
    private static final String TAG_WAIT_PICK_PASS_POINT_NAME = "sync_trip_wait_pick_pass_point_name";
    private static final String TAG_ROUTE_END_POINT = "sync_trip_tag_route_end_point_marker";
    private static final String TAG_ACTION_VIEW = "sync_trip_tag_action_view_marker";

    private Marker pickUpMarker = null;
    private AddressNameMarkerWrapper pickUpNameMarker = null;
    private Marker dropOffMarker = null;
    private AddressNameMarkerWrapper dropOffNameMarker = null;
    private Marker betterStartPinMarker = null;
    private Marker newBetterDepartureMarker = null;
    private MarkerOptions newBetterDepartureMarkerOptions = null;
    private Marker routeEndPointMarker = null;
    private Marker actionViewMarker = null;
    /** Pass points (and their names) drawn while the driver comes to pick up. */
    private final List<IMapElement> waitPickPassPointElements = new ArrayList<>();
    /**
     * Name wrappers of those pass points, kept so showPassPointsNameVisible can toggle them.
     */
    private final List<AddressNameMarkerWrapper> waitPickPassPointNames = new ArrayList<>();
    /** Whether the start marker is shown; the better pick-up point is only offered while it is. */
    public boolean displayStartMarker = true;
    /**
     * Volatile because the poi-service callback reads it on another thread; when it is true,
     * action views, recommended points and guide-picture answers are skipped.
     */
    private volatile boolean sctxStopped = false;
    private boolean useCollisionInfoWindow = false;
    private SyncTripCollisionType startInfoWindowCollisionType;
    /**
     * Decides whether checkCollisionStartNameMarker hides the start name; passing null to the
     * setters falls back to DEFAULT.
     */
    private StartNameMarkerCollisionType startNameMarkerCollisionType = StartNameMarkerCollisionType.DEFAULT;
    private EndNameMarkerCollisionType endNameMarkerCollisionType = EndNameMarkerCollisionType.DEFAULT;

    public final Marker getOrderStartMarker() {
        return startMarker;
    }

    public final Marker getOrderEndMarker() {
        return endMarker;
    }

    public final AddressNameMarkerWrapper getOrderStartAddressNameMarkerWrapper() {
        return startAddressMarker;
    }

    public final AddressNameMarkerWrapper getOrderEndAddressNameMarkerWrapper() {
        return endAddressMarker;
    }

    public final Marker getPickUpMarker() {
        return pickUpMarker;
    }

    public final AddressNameMarkerWrapper getPickUpNameMarker() {
        return pickUpNameMarker;
    }

    public final Marker getDropOffMarker() {
        return dropOffMarker;
    }

    public final AddressNameMarkerWrapper getDropOffNameMarker() {
        return dropOffNameMarker;
    }

    public final Marker getBetterStartPinMarker() {
        return betterStartPinMarker;
    }

    public final Marker getNewBetterDepartureMarker() {
        return newBetterDepartureMarker;
    }

    public final MarkerOptions getNewBetterDepartureMarkerOptions() {
        return newBetterDepartureMarkerOptions;
    }

    /**
     * The current better departure marker; it is rebuilt on each shown update and removed when the
     * point is hidden.
     */
    private BetterDepartureMarker betterDepartureMarker = null;

    /**
     * 更新新一键择优上车点：bubbleInfo 为路线返回的择优点 JSON；hide 为 true、无数据或不展示时移除。
     *
     * @param pickupPointCallback 收到解析后的择优点（可能为 null）
     * @param onMarkerAdded 择优点 marker 添加后回调
     * @param onMarkerRemoved 择优点 marker 移除后回调
     */
    public final synchronized void updateNewBetterPickupPointIfRequired(IRealPicCallback realPicCallback, boolean hide, String bubbleInfo,
                                                                        Function1<BetterPickupPointJson, Unit> pickupPointCallback,
                                                                        Function0<Unit> onMarkerAdded, Function0<Unit> onMarkerRemoved) {
        // pointJson is null for empty or unreadable JSON.
        BetterPickupPointJson pointJson = BetterPickupPointJson.obtain(bubbleInfo);
        // The callback hears every parsed result, including null, before any drawing decision is
        // made.
        if (pickupPointCallback != null) {
            pickupPointCallback.invoke(pointJson);
        }
        // Hidden, missing, not-to-show or position-less data removes the marker; onMarkerRemoved
        // fires only when there was a marker to remove.
        if (hide || pointJson == null || !pointJson.isShow() || pointJson.getLatLng() == null) {
            if (betterDepartureMarker != null) {
                betterDepartureMarker.remove();
                betterDepartureMarker = null;
                newBetterDepartureMarker = null;
                newBetterDepartureMarkerOptions = null;
                if (onMarkerRemoved != null) {
                    onMarkerRemoved.invoke();
                }
            }
            return;
        }
        // Without the common map (the IMap constructor) or a context, no marker is drawn and
        // onMarkerAdded does not fire.
        if (map == null || context == null) {
            return;
        }
        // A shown update always rebuilds the marker rather than moving the old one.
        if (betterDepartureMarker != null) {
            betterDepartureMarker.remove();
        }
        betterDepartureMarker = new BetterDepartureMarker(map, context, realPicCallback);
        betterDepartureMarker.betterPickupPointJson = pointJson;
        betterDepartureMarker.add();
        newBetterDepartureMarker = betterDepartureMarker.getCurrentMarker();
        newBetterDepartureMarkerOptions = betterDepartureMarker.getMarkerOptions();
        // The counter is static, so it counts across every processor instance.
        BetterPickupPointJson.showNewBetterDeparturePointCallCnt++;
        if (onMarkerAdded != null) {
            onMarkerAdded.invoke();
        }
    }

    public final void setSctxStoped(boolean stopped) {
        this.sctxStopped = stopped;
    }

    public final void setUseCollisionInfoWindow(boolean use) {
        this.useCollisionInfoWindow = use;
    }

    public final void setStartInfoWindowCollisionType(SyncTripCollisionType type) {
        this.startInfoWindowCollisionType = type;
    }

    public final void setStartNameMarkerCollisionType(StartNameMarkerCollisionType type) {
        this.startNameMarkerCollisionType = type == null ? StartNameMarkerCollisionType.DEFAULT : type;
    }

    public final void setEndNameMarkerCollisionType(EndNameMarkerCollisionType type) {
        this.endNameMarkerCollisionType = type == null ? EndNameMarkerCollisionType.DEFAULT : type;
    }

    /** Shows or hides the order start marker and its name. */
    public final void setDisplayStartMarker(boolean visible) {
        // The flag is stored even when no marker exists, so markers drawn later by
        // showWaitPickStageMarkers are hidden too.
        displayStartMarker = visible;
        if (startMarker != null) {
            startMarker.setVisible(visible);
        }
        if (startAddressMarker != null) {
            startAddressMarker.setVisible(visible);
        }
    }

    /** A marker for point at position: its icon, and its own anchor when set (else centred). */
    private Marker addPointMarker(String tag, LatLng position, SyncTripOdPoint point) {
        // Returns null without a proxy, context, position or point, or with resId 0.
        if (mapProxy == null || context == null || position == null || point == null || point.resId == 0) {
            return null;
        }
        // Negative anchors mean unset and fall back to the centre: authorU -1 gives 0.5, while 0.2
        // stays 0.2.
        float u = point.authorU >= 0 ? point.authorU : 0.5f;
        float v = point.authorV >= 0 ? point.authorV : 0.5f;
        MarkerOptions options = new MarkerOptions();
        options.position(position).anchor(u, v)
                .icon(BitmapDescriptorFactory.fromResource(context, point.resId))
                .draggable(false)
                .clickable(false)
                .zIndex(ZIndexUtil.getZIndex(5));
        return mapProxy.addMarker(tag, options);
    }

    /** The name label of point (side and extra shifts from point); null for an empty name. */
    private AddressNameMarkerWrapper addPointName(String tag, LatLng position, SyncTripOdPoint point, String name) {
        // Returns null for an empty name, a missing position or no proxy.
        if (mapProxy == null || position == null || TextUtils.isEmpty(name)) {
            return null;
        }
        AddressNameMarkerWrapper wrapper = new AddressNameMarkerWrapper(context, tag, position, name);
        // The point's textSideType picks the label side; without one, the wrapper's default side
        // is used.
        if (point != null && point.textSideType != null) {
            wrapper.addToMap(mapProxy, point.textSideType);
        } else {
            wrapper.addToMap(mapProxy);
        }
        if (point != null) {
            // A value of -1 marks an unset shift; any other value moves the label further along
            // its side.
            if (point.nameMarkerAddAuthorU != -1f) {
                wrapper.addAuthorUByTextSideLeftOrRight(point.nameMarkerAddAuthorU);
            }
            if (point.nameMarkerAddAuthorV != -1f) {
                wrapper.addAuthorVByTextSideTopAndBottom(point.nameMarkerAddAuthorV);
            }
        }
        return wrapper;
    }

    private static String nameOf(SyncTripOdPoint point) {
        return point == null ? null : point.pointPoiName;
    }

    /** Start marker (icon and anchor of point) at startPos, its name and the wait-stage pass points. */
    public final synchronized void showWaitPickStageMarkers(LatLng startPos, SyncTripOdPoint point, SyncTripOrderProperty orderProperty) {
        // The label name is the order start point's poi name; with no order it is null, which
        // gives no label.
        showWaitPickStageMarkers(startPos, point, orderProperty,
                orderProperty == null ? null : nameOf(orderProperty.orderStartPoint));
    }

    public final synchronized void showWaitPickStageMarkers(LatLng startPos, int startIconId, SyncTripOrderProperty orderProperty) {
        // Anchors of -1 give a centred marker; only the text side is taken from the order's start
        // point.
        SyncTripOdPoint point = new SyncTripOdPoint(startIconId, -1f, -1f);
        if (orderProperty != null && orderProperty.orderStartPoint != null) {
            point.textSideType = orderProperty.orderStartPoint.textSideType;
        }
        showWaitPickStageMarkers(startPos, point, orderProperty);
    }

    /**
     * Start marker from the order's start point (or the icon the init info gives), named after
     * the init info's start address. onTripNewMode is kept for callers; this stage draws the same.
     */
    public final synchronized void showWaitPickStageMarkers(SyncTripCommonInitInfo initInfo, SyncTripOrderProperty orderProperty, boolean onTripNewMode) {
        if (initInfo == null || orderProperty == null) {
            return;
        }
        SyncTripOdPoint point = orderProperty.orderStartPoint;
        // When the order gives no start icon, the init info's icon and anchors are used.
        // Float.MIN_VALUE there means unset and becomes -1, which addPointMarker turns into 0.5.
        if (point == null || point.resId == 0) {
            float u = initInfo.getStartMarkerResIdU();
            float v = initInfo.getStartMarkerResIdV();
            point = new SyncTripOdPoint(initInfo.getStartMarkerResId(),
                    u == Float.MIN_VALUE ? -1f : u, v == Float.MIN_VALUE ? -1f : v);
            if (orderProperty.orderStartPoint != null) {
                point.textSideType = orderProperty.orderStartPoint.textSideType;
            }
        }
        String name = initInfo.getOrderStartAddressName();
        // The init info's address name wins, and the order's start poi name is the fallback.
        if (TextUtils.isEmpty(name)) {
            name = nameOf(orderProperty.orderStartPoint);
        }
        // The marker goes to orderStartPosition, not to the start point's own pointLatLng.
        showWaitPickStageMarkers(orderProperty.orderStartPosition, point, orderProperty, name);
    }

    private void showWaitPickStageMarkers(LatLng startPos, SyncTripOdPoint point, SyncTripOrderProperty orderProperty, String startName) {
        if (startPos == null) {
            return;
        }
        if (mapProxy != null) {
            // The start group is cleared unconditionally, so a marker left under the tag while
            // startMarker is null is also removed.
            mapProxy.removeElementGroup("sync_trip_tag_start_marker");
        }
        // startMarker becomes null when the point has resId 0, leaving no start marker.
        startMarker = addPointMarker("sync_trip_tag_start_marker", startPos, point);
        removeStartAddress();
        startAddressMarker = addPointName("sync_trip_start_address_marker", startPos, point, startName);
        // A hidden start state set earlier is applied again to the new marker and label.
        if (!displayStartMarker) {
            setDisplayStartMarker(false);
        }
        showWaitPickStagePassPointMarkers(orderProperty);
    }

    /** The order's approach points with their icons and names, replacing the ones drawn before. */
    private void showWaitPickStagePassPointMarkers(SyncTripOrderProperty orderProperty) {
        // Previous pass points go first, so a null property or null approach list just clears
        // them.
        removeWaitPickStagePassPointMarkers();
        if (orderProperty == null || orderProperty.orderApproachPoints == null) {
            return;
        }
        for (SyncTripOdPoint passPoint : orderProperty.orderApproachPoints) {
            if (passPoint == null || passPoint.pointLatLng == null) {
                continue;
            }
            // Each pass point uses its own icon and anchors; points without a position are
            // skipped.
            Marker marker = addPointMarker(TAG_WAIT_PICK_PASS_POINT, passPoint.pointLatLng, passPoint);
            if (marker != null) {
                waitPickPassPointElements.add(marker);
            }
            AddressNameMarkerWrapper name = addPointName(TAG_WAIT_PICK_PASS_POINT_NAME, passPoint.pointLatLng, passPoint, passPoint.pointPoiName);
            if (name != null) {
                waitPickPassPointNames.add(name);
            }
        }
    }

    public final synchronized void removeWaitPickStagePassPointMarkers() {
        if (mapProxy != null) {
            // Removing the groups takes every element under those tags off the map; the lists are
            // then cleared to match.
            mapProxy.removeElementGroup(TAG_WAIT_PICK_PASS_POINT);
            mapProxy.removeElementGroup(TAG_WAIT_PICK_PASS_POINT_NAME);
        }
        waitPickPassPointElements.clear();
        waitPickPassPointNames.clear();
    }

    public final synchronized void removeWaitPickStagePassPointAndEndMarkers() {
        removeWaitPickStagePassPointMarkers();
        removeEndMarker();
        removeEndAddress();
        // endMarker is cleared here because removeEndMarker leaves it set.
        endMarker = null;
    }

    /** Shows or hides the names of the wait-stage pass points. */
    public final synchronized void showPassPointsNameVisible(boolean visible) {
        for (AddressNameMarkerWrapper name : waitPickPassPointNames) {
            // Only labels from the last showWaitPickStagePassPointMarkers call are affected.
            name.setVisible(visible);
        }
    }

    /** The old start station (pointLatLng, icon, anchor and name of point). */
    public final synchronized void showWaitPickStageOldStartMarker(SyncTripOdPoint point) {
        if (point == null || point.pointLatLng == null) {
            return;
        }
        // The old station marker and label are removed before the new ones replace the fields.
        removeOldStationStartPoint();
        oldStationStartMarker = addPointMarker("sync_trip_tag_old_station_start_marker", point.pointLatLng, point);
        oldStationStartAddressMarker = addPointName("sync_trip_old_station_start_address_marker", point.pointLatLng, point, point.pointPoiName);
    }

    public final synchronized void showWaitPickStageOldStartMarker(LatLng position, int iconId, String name) {
        if (position == null) {
            return;
        }
        // Uses the icon-id path, which replaces the stored marker and label one at a time.
        addOldStationStartPoint(position, iconId, name);
    }

    /** End marker of the on-trip stage (order's dest point, else the init info's icon) and its name. */
    public final synchronized void showOnTripStageMarkers(SyncTripCommonInitInfo initInfo, SyncTripOrderProperty orderProperty, boolean useWalkNavi) {
        if (initInfo == null || orderProperty == null) {
            return;
        }
        SyncTripOdPoint point = orderProperty.orderDestPoint;
        // Falls back to the init info's end icon and anchors when the order has no end icon,
        // turning Float.MIN_VALUE into -1 so the marker is centred.
        if (point == null || point.resId == 0) {
            float u = initInfo.getEndMarkerResIdU();
            float v = initInfo.getEndMarkerResIdV();
            point = new SyncTripOdPoint(initInfo.getEndMarkerResId(),
                    u == Float.MIN_VALUE ? -1f : u, v == Float.MIN_VALUE ? -1f : v);
            if (orderProperty.orderDestPoint != null) {
                point.textSideType = orderProperty.orderDestPoint.textSideType;
            }
        }
        String name = initInfo.getOrderEndAddressName();
        if (TextUtils.isEmpty(name)) {
            name = nameOf(orderProperty.orderDestPoint);
        }
        // The end name is drawn only when the order does not ask to hide the last order's end
        // name.
        changeEndMarker(orderProperty.orderDestPosition, point, !orderProperty.isHideLastOrderEndName, name);
        // Without a drop-off point, the drop-off markers drawn before are left as they are.
        if (orderProperty.dropOffPoint != null) {
            changeDropOffMarker(orderProperty);
        }
    }

    /** Moves the end marker to endPos with the icon/anchor of point; the name is drawn when showName. */
    public final synchronized void changeEndMarker(LatLng endPos, SyncTripOdPoint point, boolean showName, String name) {
        // A position and a point with a non-zero resId are needed even when a host icon is set;
        // otherwise the current end marker stays.
        if (endPos == null || point == null || point.resId == 0) {
            return;
        }
        removeEndMarker();
        removeEndAddress();
        SyncTripOdPoint iconPoint = point;
        // A host icon set through setEndMarkerIcon replaces the point's icon and anchors; a
        // markerIcon of 0 means no override.
        if (endMarkerIconOption != null && endMarkerIconOption.markerIcon != 0) {
            iconPoint = new SyncTripOdPoint(endMarkerIconOption.markerIcon, endMarkerIconOption.anchorU, endMarkerIconOption.anchorV);
        }
        endMarker = addPointMarker("sync_trip_tag_end_marker", endPos, iconPoint);
        if (syncTripMapChangeCallback != null) {
            // The host hears of the new end marker before its name label is drawn.
            syncTripMapChangeCallback.onEndMarkerChanged();
        }
        if (showName) {
            // The label keeps the original point's side and shifts, not those of the icon
            // override.
            endAddressMarker = addPointName("sync_trip_end_address_marker", endPos, point, name);
        }
    }

    public final synchronized void changeEndMarker(LatLng endPos, int endIconId, boolean showName, String name) {
        // Anchors of -1 give a centred marker with the given icon.
        changeEndMarker(endPos, new SyncTripOdPoint(endIconId, -1f, -1f), showName, name);
    }

    /** Redraws the pick-up point marker and name from the order's pick-up point. */
    public final synchronized void changePickUpMarker(SyncTripOrderProperty orderProperty) {
        // Removal happens first, so a null order or a missing pick-up point just clears the
        // pick-up marker and name.
        removePickUpMarker();
        if (orderProperty == null || orderProperty.pickUpPoint == null) {
            return;
        }
        SyncTripOdPoint point = orderProperty.pickUpPoint;
        pickUpMarker = addPointMarker(TAG_PICK_UP_MARKER, point.pointLatLng, point);
        pickUpNameMarker = addPointName(TAG_PICK_UP_NAME, point.pointLatLng, point, point.pointPoiName);
        // The start name may now be hidden if it overlaps the new pick-up name.
        checkCollisionStartNameMarker(orderProperty);
    }

    /** Redraws the drop-off point marker and name from the order's drop-off point. */
    public final synchronized void changeDropOffMarker(SyncTripOrderProperty orderProperty) {
        removeDropOffMarker();
        if (orderProperty == null || orderProperty.dropOffPoint == null) {
            return;
        }
        SyncTripOdPoint point = orderProperty.dropOffPoint;
        dropOffMarker = addPointMarker(TAG_DROP_OFF_MARKER, point.pointLatLng, point);
        dropOffNameMarker = addPointName(TAG_DROP_OFF_NAME, point.pointLatLng, point, point.pointPoiName);
        // The drop-off name may now be hidden if it overlaps the end name.
        checkCollisionEndNameMarker(orderProperty);
    }

    private void removePickUpMarker() {
        if (mapProxy != null) {
            mapProxy.removeElementGroup(TAG_PICK_UP_MARKER);
            mapProxy.removeElementGroup(TAG_PICK_UP_NAME);
        }
        pickUpMarker = null;
        pickUpNameMarker = null;
    }

    private void removeDropOffMarker() {
        if (mapProxy != null) {
            mapProxy.removeElementGroup(TAG_DROP_OFF_MARKER);
            mapProxy.removeElementGroup(TAG_DROP_OFF_NAME);
        }
        dropOffMarker = null;
        dropOffNameMarker = null;
    }

    /**
     * With PICKUP_COLLISION_START the start name gives way to the pick-up name: it is hidden while
     * the two labels overlap on screen.
     */
    public final synchronized void checkCollisionStartNameMarker(SyncTripOrderProperty orderProperty) {
        if (startAddressMarker == null || pickUpNameMarker == null
                || startNameMarkerCollisionType != StartNameMarkerCollisionType.PICKUP_COLLISION_START) {
            return;
        }
        // Uses the screen rects of this moment, so the result holds only for the current camera;
        // the label also stays hidden while displayStartMarker is false.
        startAddressMarker.setVisible(displayStartMarker && !labelsOverlap(startAddressMarker, pickUpNameMarker));
    }

    /**
     * With DROP_OFF_COLLISION_END the drop-off name gives way to the end name: it is hidden while
     * the two labels overlap on screen.
     */
    public final synchronized void checkCollisionEndNameMarker(SyncTripOrderProperty orderProperty) {
        if (endAddressMarker == null || dropOffNameMarker == null
                || endNameMarkerCollisionType != EndNameMarkerCollisionType.DROP_OFF_COLLISION_END) {
            return;
        }
        // Here the drop-off label gives way, and it is shown again when there is no overlap.
        dropOffNameMarker.setVisible(!labelsOverlap(endAddressMarker, dropOffNameMarker));
    }

    private static boolean labelsOverlap(AddressNameMarkerWrapper a, AddressNameMarkerWrapper b) {
        Marker ma = a.getNameMarker();
        Marker mb = b.getNameMarker();
        // A missing marker or screen rect counts as no overlap, so the label stays visible.
        if (ma == null || mb == null) {
            return false;
        }
        android.graphics.Rect ra = ma.getScreenRect();
        android.graphics.Rect rb = mb.getScreenRect();
        // Rect.intersects needs a real overlap; rects that only share an edge do not count.
        return ra != null && rb != null && android.graphics.Rect.intersects(ra, rb);
    }

    /** Removes start, end, old start, pick-up and drop-off markers with their names. */
    public final synchronized void removeStartAndEndMarkers() {
        // The fields that removeStartEndPoints leaves set are cleared afterwards, so the getters
        // return null.
        removeStartEndPoints();
        startMarker = null;
        endMarker = null;
        oldStationStartMarker = null;
        removePickUpMarker();
        removeDropOffMarker();
        removeRouteEndMarker();
    }

    /** A marker at the end of the drawn route (where the car stops). */
    public final synchronized void addRoutEndPointMarker(LatLng routeEndPoint) {
        // The old marker is removed first, so a null point just clears the route end marker.
        removeRouteEndMarker();
        if (routeEndPoint == null || mapProxy == null || context == null) {
            return;
        }
        MarkerOptions options = new MarkerOptions();
        options.position(routeEndPoint).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.sync_trip_route_end_point))
                .draggable(false)
                .clickable(false)
                .zIndex(ZIndexUtil.getZIndex(4));
        routeEndPointMarker = mapProxy.addMarker(TAG_ROUTE_END_POINT, options);
    }

    public final synchronized void removeRouteEndMarker() {
        if (mapProxy != null) {
            mapProxy.removeElementGroup(TAG_ROUTE_END_POINT);
        }
        routeEndPointMarker = null;
    }

    /** Draws the business view content at geoPoint (anchored at anchorU/anchorV), replacing the last one. */
    public final synchronized void showActionView(View content, LatLng geoPoint, float anchorU, float anchorV) {
        // The old view is removed even when drawing is then skipped, so a stopped trip or null
        // content clears it.
        hideActionView();
        if (sctxStopped || content == null || geoPoint == null || mapProxy == null) {
            return;
        }
        // The view is rendered into a bitmap once; later changes to the view do not reach the
        // marker.
        android.graphics.Bitmap bitmap = ImageUtil.convertViewToBitmap(content);
        if (bitmap == null) {
            return;
        }
        MarkerOptions options = new MarkerOptions();
        options.position(geoPoint).anchor(anchorU, anchorV)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false)
                .zIndex(ZIndexUtil.getZIndex(6));
        actionViewMarker = mapProxy.addMarker(TAG_ACTION_VIEW, options);
    }

    public final synchronized void hideActionView() {
        if (mapProxy != null) {
            mapProxy.removeElementGroup(TAG_ACTION_VIEW);
        }
        actionViewMarker = null;
    }

    /**
     * The markers the best view must hold in orderStage: 3 (driver coming) the start, pick-up and
     * wait-stage pass points; 4 (on trip) the end and drop-off.
     */
    public final synchronized List<IMapElement> getCommonElementsForBestView(int orderStage) {
        List<IMapElement> elements = new ArrayList<>();
        if (orderStage == 3) {
            // The start marker and its label count only while displayStartMarker is true.
            addIfPresent(elements, displayStartMarker ? startMarker : null);
            if (displayStartMarker && startAddressMarker != null) {
                elements.addAll(startAddressMarker.getMarkers());
            }
            addIfPresent(elements, pickUpMarker);
            if (pickUpNameMarker != null) {
                elements.addAll(pickUpNameMarker.getMarkers());
            }
            // Wait-stage pass point markers are included, but their names are not.
            elements.addAll(waitPickPassPointElements);
        } else if (orderStage == 4) {
            addIfPresent(elements, endMarker);
            if (endAddressMarker != null) {
                elements.addAll(endAddressMarker.getMarkers());
            }
            addIfPresent(elements, dropOffMarker);
            if (dropOffNameMarker != null) {
                elements.addAll(dropOffNameMarker.getMarkers());
            }
        }
        // Stages other than 3 and 4 give an empty list.
        return elements;
    }

    /** Positions of the markers getCommonElementsForBestView gives for orderStage. */
    public final synchronized List<LatLng> getCommonLatLngsForBestView(int orderStage) {
        List<LatLng> points = new ArrayList<>();
        for (IMapElement element : getCommonElementsForBestView(orderStage)) {
            // Label markers are included too, so a point with a name also adds its label's
            // position.
            if (element instanceof Marker && ((Marker) element).getPosition() != null) {
                points.add(((Marker) element).getPosition());
            }
        }
        return points;
    }

    private ISyncTripMapChangeCallback syncTripMapChangeCallback;
    /** Icon the host set for the end marker; it replaces the order's end icon while set. */
    private SyncMarkerOption endMarkerIconOption;
    private Function2<IMapElement, Boolean, Void> betterStartMarkerCollisionCallback;
    /**
     * Null means no state has been reported yet, so the first detection always calls back.
     */
    private Boolean betterStartMarkerCollided = null;

    public final void setSyncTripMapChangeCallback(ISyncTripMapChangeCallback callback) {
        this.syncTripMapChangeCallback = callback;
    }

    /** The host's end marker icon (anchor from option); applied to the end marker on the map now. */
    public final synchronized void setEndMarkerIcon(SyncMarkerOption option) {
        // The option is stored even when it cannot be applied now; changeEndMarker uses it for
        // later end markers while markerIcon is non-zero.
        this.endMarkerIconOption = option;
        if (option == null || option.markerIcon == 0 || endMarker == null || context == null) {
            return;
        }
        // Only the current end marker is changed in place; a null or zero option does not restore
        // the order's icon on it.
        endMarker.setIcon(BitmapDescriptorFactory.fromResource(context, option.markerIcon));
        endMarker.setAnchor(option.anchorU, option.anchorV);
        if (syncTripMapChangeCallback != null) {
            syncTripMapChangeCallback.onEndMarkerChanged();
        }
    }

    public final void setBetterStartMarkerCollisionStateChangeCallback(Function2<IMapElement, Boolean, Void> callback) {
        this.betterStartMarkerCollisionCallback = callback;
        // Resetting the state makes the new callback hear the next detection.
        this.betterStartMarkerCollided = null;
    }

    /**
     * Whether the better-start pin overlaps the start marker at this zoom; the callback hears of
     * each change of that state (with the pin).
     */
    public final synchronized void detectorBSMarkerCollision(double zoom) {
        // zoom only gates the check, and non-positive values are ignored; the overlap itself is
        // measured on screen rects.
        if (zoom <= 0 || betterStartPinMarker == null || startMarker == null) {
            return;
        }
        android.graphics.Rect pin = betterStartPinMarker.getScreenRect();
        android.graphics.Rect start = startMarker.getScreenRect();
        if (pin == null || start == null) {
            return;
        }
        boolean collided = android.graphics.Rect.intersects(pin, start);
        // Only changes are reported: the sequence false, false, true calls back for the first
        // false and for the true.
        if (betterStartMarkerCollided == null || betterStartMarkerCollided != collided) {
            betterStartMarkerCollided = collided;
            if (betterStartMarkerCollisionCallback != null) {
                betterStartMarkerCollisionCallback.invoke(betterStartPinMarker, collided);
            }
        }
    }

    /**
     * Asks the poi service for the scene of the order's pick-up point and hands it (guide pictures
     * included) to the host's real-picture callback. Only when real pictures are on.
     */
    public final void requestPickupGuidePic(SyncTripCommonInitInfo initInfo, SyncTripOrderProperty orderProperty) {
        // Nothing is requested when the real-picture switch is off or the init info has no
        // callback.
        if (initInfo == null || orderProperty == null || context == null || !initInfo.isShowRealPic()) {
            return;
        }
        final IRealPicCallback callback = initInfo.getRealPicCallback();
        if (callback == null) {
            return;
        }
        // A null param means there is no scene to ask about.
        SceneInfoParam param = CommonUtils.getStartEndSceneParam(initInfo, orderProperty, 1, null);
        if (param == null) {
            return;
        }
        PoiBaseApiFactory.createDidiApi(context).getSceneInfo(param, new IHttpListener<SceneDataInfo>() {
            @Override
            public void onSuccess(SceneDataInfo sceneDataInfo) {
                // Answers arriving after the trip view stopped are dropped.
                if (sctxStopped || sceneDataInfo == null) {
                    return;
                }
                // The host callback is posted to the main thread.
                handler.post(() -> callback.onPickUpGuidePicData(sceneDataInfo));
            }

            @Override
            public void onFail(java.io.IOException e) {
                // Failures are only logged; the callback is not called.
                SyncTripTraceLog.i("MapElementsProcessor requestPickupGuidePic fail=" + e);
            }
        });
    }

    /** Recommended pick-up points on the map, by poi (id, else position), with their markers. */
    private final java.util.Map<String, List<Marker>> recPointMarkers = new java.util.LinkedHashMap<>();

    private static String recPointKey(RpcPoiBaseInfo info) {
        // The key is the poi id, or else "lat,lng" (for example "1.5,2.5") for a poi with an empty
        // id, so two id-less pois at the same position share a key.
        return !TextUtils.isEmpty(info.poi_id) ? info.poi_id : info.lat + "," + info.lng;
    }

    /**
     * Draws a recommended point of type at the poi's position: bitmap as its dot (centred) and
     * view, if given, as its label above it. A point drawn before for the same poi is replaced.
     */
    public final synchronized void showRecPoint(View view, android.graphics.Bitmap bitmap, RpcPoiBaseInfo info, BetterPointType type) {
        if (info == null || mapProxy == null || sctxStopped) {
            return;
        }
        // A point drawn before under the same key is removed first.
        removeRecPoint(info);
        LatLng position = new LatLng(info.lat, info.lng);
        List<Marker> markers = new ArrayList<>();
        // A recycled bitmap is skipped and gives no dot.
        if (bitmap != null && !bitmap.isRecycled()) {
            MarkerOptions dot = new MarkerOptions();
            dot.position(position).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .draggable(false).zIndex(ZIndexUtil.getZIndex(4));
            Marker marker = mapProxy.addMarker("sync_trip_rec_point_marker", dot);
            if (marker != null) {
                markers.add(marker);
            }
        }
        android.graphics.Bitmap labelBitmap = view == null ? null : ImageUtil.convertViewToBitmap(view);
        if (labelBitmap != null) {
            MarkerOptions label = new MarkerOptions();
            // Anchor (0.5, 1.0) puts the label's bottom centre on the point, so it sits above the
            // dot.
            label.position(position).anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory.fromBitmap(labelBitmap))
                    .draggable(false).zIndex(ZIndexUtil.getZIndex(4));
            Marker marker = mapProxy.addMarker("sync_trip_rec_point_marker", label);
            if (marker != null) {
                markers.add(marker);
            }
        }
        SyncTripTraceLog.i("MapElementsProcessor showRecPoint type=" + type + " poi=" + recPointKey(info) + " markers=" + markers.size());
        // Points that got no marker at all are not recorded.
        if (!markers.isEmpty()) {
            recPointMarkers.put(recPointKey(info), markers);
        }
    }

    public final synchronized void removeRecPoint(RpcPoiBaseInfo info) {
        if (info == null) {
            return;
        }
        // Only the markers stored for this key are removed; an unknown poi does nothing.
        List<Marker> markers = recPointMarkers.remove(recPointKey(info));
        if (markers != null && mapProxy != null) {
            for (Marker marker : markers) {
                mapProxy.removeElement(marker);
            }
        }
    }

    public final synchronized void removeAllRecPoint() {
        if (mapProxy != null) {
            // Clearing the group also removes rec-point markers that were never recorded in
            // recPointMarkers.
            mapProxy.removeElementGroup("sync_trip_rec_point_marker");
        }
        recPointMarkers.clear();
    }

    /** The recommended points' markers, for the best view. */
    public final synchronized List<IMapElement> getRecPointByBestView() {
        List<IMapElement> elements = new ArrayList<>();
        // LinkedHashMap keeps the points in the order they were first shown.
        for (List<Marker> markers : recPointMarkers.values()) {
            elements.addAll(markers);
        }
        return elements;
    }

    /**
     * Whether the poi info marker's name must be hidden: it overlaps the brand marker, the start
     * marker or the start name on screen.
     */
    public final synchronized boolean checkPoiInfoMarkerCollision(Marker poiInfoMarker, Marker brandMarker) {
        if (poiInfoMarker == null) {
            return false;
        }
        android.graphics.Rect own = poiInfoMarker.getScreenRect();
        if (own == null) {
            return false;
        }
        List<Marker> others = new ArrayList<>();
        // Null entries from a missing brand marker, start marker or start label are skipped in the
        // loop.
        others.add(brandMarker);
        others.add(startMarker);
        others.add(startAddressMarker == null ? null : startAddressMarker.getNameMarker());
        for (Marker other : others) {
            // Hidden markers, and the poi marker itself, never count as collisions.
            if (other == null || other == poiInfoMarker || !other.isVisible()) {
                continue;
            }
            android.graphics.Rect rect = other.getScreenRect();
            if (rect != null && android.graphics.Rect.intersects(own, rect)) {
                // Stops at the first overlap found.
                return true;
            }
        }
        return false;
    }

    private static void addIfPresent(List<IMapElement> list, IMapElement element) {
        if (element != null) {
            list.add(element);
        }
    }

    /**
     * The better pick-up point the route response carries as JSON (betterPoint): where it is, its
     * name, whether it is shown, and the guide pictures/link of its bubble.
     */
    public static class BetterPickupPointJson {
        /** How often the new better departure point was shown in this trip; reset when the trip is cleared. */
        public static int showNewBetterDeparturePointCallCnt = 0;

        /**
         * Null when the JSON lacks lat or lng, which hides the point in
         * updateNewBetterPickupPointIfRequired.
         */
        private LatLng latLng;
        private String displayName;
        private String poiId;
        private boolean show;
        private boolean defaultDisplay;
        private String profileRealPic;
        private String guideLabelPicUrl;
        private String guideJumpUri;

        /** Parses the better-point JSON; null when it is empty or cannot be read. */
        public static BetterPickupPointJson obtain(String json) {
            // Empty input gives null without any parsing.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                JSONObject object = new JSONObject(json);
                BetterPickupPointJson point = new BetterPickupPointJson();
                // Both keys must be present; optDouble returns NaN for a value it cannot read as a
                // number.
                if (object.has("lat") && object.has("lng")) {
                    point.latLng = new LatLng(object.optDouble("lat"), object.optDouble("lng"));
                }
                point.displayName = object.optString("displayname");
                point.poiId = object.optString("poi_id");
                // Flags are true only for the value 1. For example,
                // {"lat":1.5,"lng":2.5,"is_show":1} gives a shown point at (1.5, 2.5) with an
                // empty name and links, since optString returns "" for missing keys.
                point.show = object.optInt("is_show", 0) == 1;
                point.defaultDisplay = object.optInt("default_display", 0) == 1;
                point.profileRealPic = object.optString("profile_real_pic");
                point.guideLabelPicUrl = object.optString("guide_label_pic");
                point.guideJumpUri = object.optString("guide_uri");
                return point;
            } catch (Exception e) {
                SyncTripTraceLog.i("BetterPickupPointJson obtain failed: " + e.getMessage());
                return null;
            }
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getPoiId() {
            return poiId;
        }

        public boolean isShow() {
            return show;
        }

        public boolean isDefaultDisplay() {
            return defaultDisplay;
        }

        public String getProfileRealPic() {
            return profileRealPic;
        }

        public String getGuideLabelPicUrl() {
            return guideLabelPicUrl;
        }

        public String getGuideJumpUri() {
            return guideJumpUri;
        }
    }
}
