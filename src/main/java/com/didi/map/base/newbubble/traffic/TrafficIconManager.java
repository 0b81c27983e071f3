/*
 * Draws traffic-event icons and route-interpretation icons as collision markers on a map, and
 * keeps their visibility, stacking order and bitmaps in step with the navigation state.
 * setTrafficEventData wraps each event point with a stacking index, then clears and redraws every
 * traffic marker; drawInterpretIcon adds interpretation markers for the entries whose interType is
 * 5. Both kinds share one collision group, created in the constructor, and one TrafficIconState
 * that holds the current route, the style for other routes, the attach point on the route and the
 * collapsed bubble. setCurrentAttachPoint refreshes all markers once the position passes the
 * nearest visible icon of either kind, which two NearestPtMgr trackers record. Changes to the
 * route, style or icon size reach existing markers only when refreshAllIcon or a redraw runs.
 */
package com.didi.map.base.newbubble.traffic;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.didi.common.map.model.LogHelper;
import com.didi.hawaii.log.HWLog;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.BaseBubbleManager;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.element.RouteEventInterpretParam;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didichuxing.omega.sdk.Omega;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@Keep
public class TrafficIconManager extends BaseBubbleManager {
    private static final String TAG = "TrafficIconManager";

    /**
     * These three values are stored in TrafficIconState.otherIconState. isVisible and
     * isInterVisible test HIDE, refreshAllIcon tests WEAK, and TrafficIconDrawerParam receives the
     * whole state.
     */
    public static final int OTHER_ICON_STATE_NOTHING = 0;  // 呈现不透明图标
    public static final int OTHER_ICON_STATE_WEAK = 1;  // 非当前路线的置灰显示
    public static final int OTHER_ICON_STATE_HIDE = 2;  // 非当前路线的隐藏

    /**
     * The constructor copies this into the drawer before any bitmap is generated.
     */
    public static final int DEFAULT_ICON_SIZE = 32;

    /**
     * These type codes serve as keys of iconResMap, which getInterpretFileName reads. Types with
     * no entry fall back to the Control file.
     */
    public static final int ICON_TYPE_NONE = 0;

    public static final int ICON_TYPE_Restrict = 1;

    public static final int ICON_TYPE_Jam = 2;

    /**
     * 封闭
     */
    public static final int ICON_TYPE_Close = 3;

    /**
     * 交通管制
     */
    public static final int ICON_TYPE_Control = 5;

    /**
     * 道路施工
     */
    public static final int ICON_TYPE_Roadwork = 6;

    /**
     * 限行
     */
    public static final int ICON_TYPE_Rule = 7;

    /**
     * 事故
     */
    public static final int ICON_TYPE_Accident = 8;

    public static final int ICON_TYPE_NO_Right = 9;

    public static final int ICON_TYPE_NO_Left = 10;

    public static final int ICON_TYPE_NO_Uturn = 11;

    public static final int ICON_TYPE_NO_Straight = 12;

    /**
     * 道路变窄
     */
    public static final int ICON_TYPE_Narrow = 13;

    /**
     * 颠簸路面
     */
    public static final int ICON_TYPE_Jolt = 14;

    /**
     * 积水
     */
    public static final int ICON_TYPE_Plash = 15;

    /**
     * 即将恢复正常
     */
    public static final int ICON_TYPE_WillNormal = 16;

    /**
     * 轮渡
     */
    public static final int ICON_TYPE_Ferry = 17;

    /**
     * 积雪道路
     */
    public static final int ICON_TYPE_SNOW = 18;
    /**
     * Prefix joined to every iconResMap file name by getInterpretFileName. getFileName writes the
     * same folder into its literals.
     */
    public static final String ASSET_FOLDER = "map/";

    // 当前道路状态的配置，包含当前路线、置灰/隐藏、当前位置信息
    @NonNull
    private final TrafficIconState currentTrafficIconState;

    // 各类交通事件绘制样式画笔
    @NonNull
    private final TrafficIconDrawer trafficIconDrawer;

    /**
     * Every traffic marker drawn so far, keyed by its wrapper. Refresh and removal walk this map
     * rather than originalPointSet, so a point whose overlay could not be created is never
     * refreshed.
     */
    @NonNull
    private final Map<TrafficEventRoutePointWrapper, CollisionMarker> allTrafficIconBubbleMap;
    /**
     * Added to the 350 or 300 base for interpretation markers, giving 450 or 400. A traffic marker
     * stacks below them while its wrapper index stays under 100; for example, main-route index 99
     * gives 449.
     */
    private static final int VALID_LINK_INDEX = 100;
    @NonNull
    private static final HashMap<Integer, String> iconResMap = new HashMap<Integer, String>() {
        {
            put(ICON_TYPE_NO_Left, "ic_route_avoid_no_left.png");
            put(ICON_TYPE_NO_Right, "ic_route_avoid_no_right.png");
            put(ICON_TYPE_NO_Uturn, "ic_route_avoid_no_u_turn.png");
            put(ICON_TYPE_NO_Straight, "ic_route_avoid_no_straight.png");
            put(ICON_TYPE_Jolt, "ic_route_avoid_jolt.png");
            put(ICON_TYPE_Plash, "ic_route_avoid_plash.png");
            put(ICON_TYPE_Accident, "ic_route_avoid_accident.png");
            put(ICON_TYPE_Narrow, "ic_route_avoid_narrow.png");
            put(ICON_TYPE_Roadwork, "ic_route_avoid_road_work.png");
            put(ICON_TYPE_Control, "ic_route_avoid_control.png");
            put(ICON_TYPE_Jam, "ic_route_avoid_jam.png");
            put(ICON_TYPE_Ferry, "ic_route_avoid_ferry.png");
            put(ICON_TYPE_Close, "ic_route_avoid_close.png");
        }
    };

    // 距离当前点最近的未隐藏的交通事件坐标
    private final NearestPtMgr mNearestIconPt = new NearestPtMgr();
    /**
     * Nearest visible interpretation marker ahead of the position, kept apart from the traffic
     * tracker so that passing either kind triggers a refresh.
     */
    private final NearestPtMgr mNearestInterpretPt = new NearestPtMgr();

    // 维护每个TrafficEventRoutePoint及其序号
    @NonNull
    private final Set<TrafficEventRoutePointWrapper> originalPointSet;

    /**
     * Interpretation markers added by addValidLinkInterIcon, keyed by their parameter objects.
     * Only clearInvalidLinkIcon empties this map; clearBubble leaves it alone.
     */
    private final Map<RouteEventInterpretParam, CollisionMarker> allInvalidLinkInterIconMap;

    public TrafficIconManager(@NonNull Context context, @NonNull DidiMap didiMap) {
        // The superclass needs the map before the collision group is set below.
        super(context, didiMap);
        originalPointSet = new HashSet<>();
        allTrafficIconBubbleMap = new HashMap<>();
        trafficIconDrawer = new TrafficIconDrawer(context);
        trafficIconDrawer.iconSize = DEFAULT_ICON_SIZE;
        currentTrafficIconState = new TrafficIconState();
        allInvalidLinkInterIconMap = new HashMap<>();
        // The group uses the default collision engine. Every marker this class adds goes through
        // getCollisionGroup, so the group must exist before any drawing.
        CollisionGroupOption mapOption = new CollisionGroupOption();
        mapOption.setUseDefaultCollisionEngine(true);
        setCollisionGroup(didiMap.addCollisionGroup(mapOption));
    }

    /**
     * Unlike clearBubble, this also forgets the source points, so nothing remains to redraw.
     */
    public void clearTrafficEventData() {
        clearBubble();
        originalPointSet.clear();
    }

    /**
     * Removes only the traffic markers; interpretation markers stay. Both nearest trackers are
     * reset, so the interpretation tracker stays empty until refreshAllIcon or drawInterpretIcon
     * fills it again.
     */
    @Override
    public void clearBubble() {
        for (Map.Entry<TrafficEventRoutePointWrapper, CollisionMarker> entry : allTrafficIconBubbleMap.entrySet()) {
            final CollisionMarker popMarker = entry.getValue();
            if (null != popMarker) {
                popMarker.remove();
            }
        }
        allTrafficIconBubbleMap.clear();
        mNearestIconPt.reset();
        mNearestInterpretPt.reset();
    }

    /**
     * 清除无效的link分配图
     */
    public void clearInvalidLinkIcon() {
        for (Map.Entry<RouteEventInterpretParam, CollisionMarker> entry : allInvalidLinkInterIconMap.entrySet()) {
            final CollisionMarker popMarker = entry.getValue();
            if (null != popMarker) {
                popMarker.remove();
            }
        }
        allInvalidLinkInterIconMap.clear();
        // The traffic tracker is left as is because traffic markers are untouched.
        mNearestInterpretPt.reset();
    }

    // 将交通事件点列表转换为气泡并绘制
    public void setTrafficEventData(List<TrafficEventRoutePoint> points) {
        // The set is rebuilt from scratch on each call, so points absent from the new list are
        // dropped. A null list clears every traffic marker.
        originalPointSet.clear();
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                TrafficEventRoutePoint point = points.get(i);
                if (null == point) {
                    continue;
                }
                // The index counts down from the end, so with three points the first gets 2 and
                // the last 0. Earlier points therefore stack higher: 352, 351 and 350 on the main
                // route. The set keeps the first wrapper among those equal by route, event and
                // type, and later ones in the list are discarded.
                originalPointSet.add(new TrafficEventRoutePointWrapper(point, points.size() - i - 1));
            }
        }
        drawAllBubble();
    }

    // 清除已有气泡并重绘全部气泡
    private void drawAllBubble() {
        // Resets both trackers before the loop, so the traffic tracker ends up holding only points
        // drawn in this pass. HashSet order does not matter because stacking comes from the
        // wrapper index.
        clearBubble();
        for (TrafficEventRoutePointWrapper wrapper : originalPointSet) {
            addSingleBubble(wrapper);
        }
        HWLog.i(TAG, "nearest drawAllBubble icon:" + mNearestIconPt);
    }

    private void addSingleBubble(@NonNull TrafficEventRoutePointWrapper wrapper) {
        final TrafficEventRoutePoint trafficPoint = wrapper.point;
        final CollisionMarkerOption popMarker = new CollisionMarkerOption(trafficPoint.pos);

        // Markers on the current route get base 350 and others 300, so with indices under 50 every
        // main-route icon outranks every other-route icon in both z-order and collision priority.
        final boolean isOnTheMainRoute = isOnTheMainRoute(trafficPoint);
        final int baseIndex = isOnTheMainRoute ? 350 : 300;
        popMarker.is3D(false)
                .zIndex(baseIndex + wrapper.index)
                .flat(true);
        popMarker.setPriority(baseIndex + wrapper.index);
        popMarker.setType(256);
        popMarker.setGlandTag(16);
        popMarker.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(16));
        // The marker shows from the point's own minimum level up to level 20.
        popMarker.setDisplayRegion(trafficPoint.minShowLevel, 20);

        final List<AnchorBitmapDescriptor> anchorBitmapList = trafficIconDrawer.genBitmapDescriptorList(new TrafficIconDrawerParam(trafficPoint, currentTrafficIconState));
        for (AnchorBitmapDescriptor descriptor : anchorBitmapList) {
            popMarker.addAnchorBitmap(descriptor);
        }

        // If the group returns no overlay, the point is neither stored in the map nor counted as
        // nearest.
        CollisionMarker popuWindow = getCollisionGroup().addCollisionOverlay(popMarker);
        if (popuWindow == null) {
            return;
        }
        final boolean visible = isVisible(trafficPoint);
        HWLog.i(TAG, "visible = " + visible + ", point = " + trafficPoint);
        popuWindow.setVisible(visible);
        setClickListener(popuWindow, trafficPoint);

        // 记录下所有已绘制过的交通气泡以在必要时移除之
        allTrafficIconBubbleMap.put(wrapper, popuWindow);
        // Only visible markers can become the nearest point, because passing a hidden one needs no
        // refresh.
        if (visible) {
            mNearestIconPt.update(trafficPoint.shapeOffset, trafficPoint.coorIdx);
        }
    }

    /**
     * A point is shown only when three tests all pass. Its route must not be hidden: that happens
     * in HIDE mode, with a route set (routeId >= 0), for points on another route. It must lie
     * ahead of the attach point. It must not be the bubble recorded as collapsed. For example,
     * with the attach point at index 10 and offset 5.0, a point at index 10 and offset 5.0 is not
     * ahead and is hidden, while one at offset 5.1 is shown.
     */
    private boolean isVisible(TrafficEventRoutePoint trafficPoint) {
        if (trafficPoint == null) {
            return false;
        }
        final boolean isRouteValid = !(currentTrafficIconState.otherIconState == OTHER_ICON_STATE_HIDE && currentTrafficIconState.routeId >= 0 && trafficPoint.mRouteId != currentTrafficIconState.routeId);
        boolean isBeforeCurrentPoint = false;
        if (isRouteValid) {
            isBeforeCurrentPoint = trafficPoint.coorIdx > currentTrafficIconState.attachIndex ||
                    trafficPoint.coorIdx == currentTrafficIconState.attachIndex
                            && trafficPoint.shapeOffset > currentTrafficIconState.attachOffset;
        }
        // Despite its name, this is false exactly when the point's eventId and subId match the
        // ones updateTrafficItemState recorded.
        final boolean isCurrentPointNear = !(currentTrafficIconState.eventId == trafficPoint.eventId && currentTrafficIconState.subId == trafficPoint.mSubId);
        return isRouteValid && isBeforeCurrentPoint && isCurrentPointNear;
    }

    /**
     * Same route and position tests as isVisible, but there is no collapsed-bubble test and no
     * null check.
     */
    private boolean isInterVisible(RouteEventInterpretParam interPoint) {
        final boolean isRouteValid = !(currentTrafficIconState.otherIconState == OTHER_ICON_STATE_HIDE && currentTrafficIconState.routeId >= 0 && interPoint.routeId != currentTrafficIconState.routeId);
        boolean isBeforeCurrentPoint = interPoint.coorIdx > currentTrafficIconState.attachIndex ||
                interPoint.coorIdx == currentTrafficIconState.attachIndex
                        && interPoint.shapeOffset > currentTrafficIconState.attachOffset;
        return isRouteValid && isBeforeCurrentPoint;
    }

    private boolean isOnTheMainRoute(@NonNull TrafficEventRoutePoint trafficPoint) {
        // Requires a positive route id, so with no route set (-1) no traffic marker counts as
        // main. The interpretation paths compare route ids by plain equality instead.
        return currentTrafficIconState.routeId > 0 && (trafficPoint.mRouteId == currentTrafficIconState.routeId);
    }

    // 设置气泡和图标的点击事件
    private void setClickListener(@NonNull CollisionMarker marker, @NonNull TrafficEventRoutePoint trafficPoint) {
        // The offset variant returns false. The DMarker variant casts, delegates to the
        // single-argument variant and reports the click as handled.
        marker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
            @Override
            public boolean onMarkerClick(CollisionMarker marker, float offsetX, float offsetY) {
                return false;
            }

            @Override
            public boolean onMarkerClick(DMarker marker) {
                onMarkerClick((CollisionMarker) marker);
                return true;
            }

            @Override
            public boolean onMarkerClick(CollisionMarker marker) {
                // The cast assumes the map given to the constructor is a DidiMapExt; any other
                // implementation throws ClassCastException on click.
                DidiMapExt didiMapExt = (DidiMapExt) didiMap;
                final List<OnMapElementClickListener> onMapElementClickListenerList = didiMapExt.getOnMapElementClickListenerList();
                if (null != onMapElementClickListenerList) {
                    // One MapTrafficIcon is built per click and passed to every non-null listener.
                    // The click counts as consumed even when there are no listeners.
                    MapTrafficIcon pAttachInfo = MapTrafficIcon.newMapTrafficIcon(trafficPoint);
                    for (OnMapElementClickListener icb : onMapElementClickListenerList) {
                        if (null != icb) {
                            HWLog.i(TAG, "click point = " + trafficPoint);
                            icb.onTrafficIconClick(pAttachInfo);
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * 设置图标大小
     */
    public void setIconSize(int iconSize) {
        // Only bitmaps generated later use the new size. Existing markers keep theirs until
        // refreshAllIcon(true) or a redraw.
        trafficIconDrawer.iconSize = iconSize;
        LogHelper.logValue(iconSize, "setIconSize: iconSize = ", "TrafficIconDrawer");
    }

    /**
     * 设置当前路线id
     */
    public void setCurrentRouteId(long routeId) {
        // The single-argument form resets the other-route style to NOTHING, so any earlier WEAK or
        // HIDE choice is lost.
        setCurrentRouteId(routeId, OTHER_ICON_STATE_NOTHING);
    }

    public void setCurrentRouteId(long routeId, int nonRouteTrafficStyle) {
        // Only the state changes here. Visibility, z-order and bitmaps follow after refreshAllIcon
        // or a redraw.
        currentTrafficIconState.routeId = routeId;
        currentTrafficIconState.otherIconState = nonRouteTrafficStyle;
    }

    /**
     * 设置当前的道路计程信息
     */
    public void setCurrentAttachPoint(long routeId, int attachIndex, double attachOffset) {
        // The attach point is stored before the test so that the refresh it may trigger compares
        // against the new position.
        currentTrafficIconState.attachIndex = attachIndex;
        currentTrafficIconState.attachOffset = attachOffset;

        // 当前位置越过最近的可见图标时刷新
        if (mNearestIconPt.initialized && attachIndex > mNearestIconPt.index
                || (attachIndex == mNearestIconPt.index && attachOffset > mNearestIconPt.shapeOffset)
                || mNearestInterpretPt.initialized && attachIndex > mNearestInterpretPt.index
                || (attachIndex == mNearestInterpretPt.index && attachOffset > mNearestInterpretPt.shapeOffset)) {
            HWLog.i(TAG, "nearest update idx=" + attachIndex + "; offset=" + attachOffset
                    + "; icon:" + mNearestIconPt + "; interpret:" + mNearestInterpretPt);
            // The refresh recomputes visibility against the new position, which hides the icons
            // just passed and moves both trackers to the next icon ahead.
            refreshAllIcon(false);
        }
    }

    /**
     * Removes every traffic marker with this event id, whatever its route or type.
     * originalPointSet is not changed.
     */
    public void removeTrafficIcon(long eventId) {
        for (Iterator<Map.Entry<TrafficEventRoutePointWrapper, CollisionMarker>> it = allTrafficIconBubbleMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<TrafficEventRoutePointWrapper, CollisionMarker> entry = it.next();
            TrafficEventRoutePointWrapper wrapper = entry.getKey();
            CollisionMarker marker = entry.getValue();
            if (wrapper == null || marker == null || wrapper.point.eventId != eventId) {
                continue;
            }
            marker.remove();
            it.remove();
        }
        // Both trackers are left empty and are not recomputed here, so the passing test in
        // setCurrentAttachPoint has no initialized point until a refresh or redraw fills them
        // again.
        mNearestIconPt.reset();
        mNearestInterpretPt.reset();
    }
    
    /**
     * Removes the traffic markers whose point lies on any of the listed routes. A null or empty
     * list returns at once and leaves the trackers untouched.
     */
    public void removeTrafficIcon(List<Long> routeIdList) {
        if (routeIdList == null || routeIdList.isEmpty()) {
            return;
        }
        for (Iterator<Map.Entry<TrafficEventRoutePointWrapper, CollisionMarker>> it = allTrafficIconBubbleMap.entrySet().iterator(); it.hasNext(); ) {
            final Map.Entry<TrafficEventRoutePointWrapper, CollisionMarker> entry = it.next();
            final TrafficEventRoutePointWrapper wrapper = entry.getKey();
            final CollisionMarker marker = entry.getValue();
            if (wrapper != null && marker != null && routeIdList.contains(wrapper.point.mRouteId)) {
                marker.remove();
                it.remove();
            }
        }
        mNearestIconPt.reset();
        mNearestInterpretPt.reset();
    }

    /**
     * 刷新所有气泡
     *
     * @param refreshBitmap 是否同时刷新图标图片
     */
    public void refreshAllIcon(boolean refreshBitmap) {
        // The tracker is rebuilt from the markers that are still visible after this pass.
        mNearestIconPt.reset();
        for (Map.Entry<TrafficEventRoutePointWrapper, CollisionMarker> entry : allTrafficIconBubbleMap.entrySet()) {
            final TrafficEventRoutePointWrapper wrapper = entry.getKey();
            final CollisionMarker marker = entry.getValue();
            if (marker == null || wrapper == null) {
                continue;
            }

            final TrafficEventRoutePoint endPoint = wrapper.point;

            // The current route may have changed since drawing, so z-order and priority are
            // recomputed from it every time.
            final boolean isOnTheMainRoute = isOnTheMainRoute(endPoint);
            final int baseIndex = isOnTheMainRoute ? 350 : 300;

            marker.setZIndex(baseIndex + wrapper.index);
            marker.setPriority(baseIndex + wrapper.index);

            final boolean isBeforeCurrentPoint = isVisible(endPoint);
            marker.setVisible(isBeforeCurrentPoint);
            if (isBeforeCurrentPoint) {
                mNearestIconPt.update(endPoint.shapeOffset, endPoint.coorIdx);
            }

            if (refreshBitmap) {
                // Regenerated in every state, so leaving WEAK brings back the normal bitmaps.
                marker.setAnchorBitmap(trafficIconDrawer.genBitmapDescriptorList(new TrafficIconDrawerParam(endPoint, currentTrafficIconState)));
            }
        }
        // Interpretation markers use the fixed VALID_LINK_INDEX offset in place of a per-point
        // index, and they have no collapsed-bubble test.
        mNearestInterpretPt.reset();
        for (Map.Entry<RouteEventInterpretParam, CollisionMarker> entry : allInvalidLinkInterIconMap.entrySet()) {
            final RouteEventInterpretParam interPoint = entry.getKey();
            final CollisionMarker marker = entry.getValue();
            if (marker == null || interPoint == null) {
                continue;
            }

            final boolean isOnTheMainRoute = interPoint.routeId == currentTrafficIconState.routeId;
            final int baseIndex = isOnTheMainRoute ? 350 : 300;

            marker.setZIndex(baseIndex + VALID_LINK_INDEX);
            marker.setPriority(baseIndex + VALID_LINK_INDEX);

            final boolean isBeforeCurrentPoint = isInterVisible(interPoint);
            marker.setVisible(isBeforeCurrentPoint);
            if (isBeforeCurrentPoint) {
                mNearestInterpretPt.update(interPoint.shapeOffset, interPoint.coorIdx);
            }

            if (refreshBitmap) {
                // Interpretation bitmaps are regenerated only while the other-route style is WEAK.
                if (currentTrafficIconState.otherIconState == OTHER_ICON_STATE_WEAK) {
                    marker.setAnchorBitmap(trafficIconDrawer.createInterpretIcons(interPoint));
                }
            }
        }
        HWLog.i(TAG, "nearest after refresh icon:" + mNearestIconPt + "; interpret:" + mNearestInterpretPt);
    }


    // 当收到某气泡显示状态变化的消息时更新内部的状态
    public void updateTrafficItemState(long id, int subId, boolean isPop) {
        HWLog.i(TAG, "updateTrafficItemState: id = " + id + ", subId = " + subId + ", show = " + isPop);
        // A true isPop clears the recorded bubble only if it is the same id and subId, so
        // reopening a different bubble keeps the earlier record. A false isPop overwrites the
        // record, so only the last collapsed bubble is hidden by isVisible. Markers change only at
        // the next refresh.
        if (isPop) {
            if (currentTrafficIconState.eventId == id && currentTrafficIconState.subId == subId) {
                currentTrafficIconState.eventId = -1;
                currentTrafficIconState.subId = -1;
            }
        } else { // 记录收起气泡的信息
            currentTrafficIconState.eventId = id;
            currentTrafficIconState.subId = subId;
        }
    }

    /**
     * Picks the file by the hundreds bucket of the type. For example, 250 gives bucket 2 and 1050
     * gives bucket 10. Integer division truncates toward zero, so -50 falls in bucket 0 while -150
     * gives -1 and the default file. Only buckets 1 to 3 have a separate weak file; other buckets
     * ignore the flag.
     */
    public static String getFileName(int type, boolean weak) {
        String fileName;
        switch (type / 100) {
            case 0:
                fileName = "map/traffic_yongdu_3x.png";
                break;
            case 1:
                fileName = weak ? "map/weak_traffic_shigu_3x.png" : "map/traffic_shigu_3x.png";
                break;
            case 2:
                fileName = weak ? "map/weak_traffic_shigong_3x.png" : "map/traffic_shigong_3x.png";
                break;
            case 3:
                fileName = weak ? "map/weak_traffic_guanzhi_3x.png" : "map/traffic_guanzhi_3x.png";
                break;
            case 4:
                fileName = "map/traffic_fenglu_3x.png";
                break;
            case 5:
                fileName = "map/traffic_jishui_3x.png";
                break;
            case 6:
                fileName = "map/traffic_jingcha_3x.png";
                break;
            case 7:
                fileName = "map/traffic_gonggao_3x.png";
                break;
            case 10:
                fileName = "map/traffic_jixue_3x.png";
                break;
            default:
                fileName = "map/traffic_default_3x.png";
                break;
        }
        return fileName;
    }

    public static String getInterpretFileName(int type) {
        // Unknown types are logged and get the Control file, so the result is never null.
        if (iconResMap.containsKey(type)) {
            return ASSET_FOLDER + iconResMap.get(type);
        } else {
            LogHelper.logValue(type, "getInterpretFileName wrong type=", TAG);
            return ASSET_FOLDER + iconResMap.get(ICON_TYPE_Control);
        }
    }

    /**
     * Pairs an event point with its stacking index from setTrafficEventData.
     */
    public static class TrafficEventRoutePointWrapper {
        @NonNull
        public final TrafficEventRoutePoint point;
        public final int index;

        public TrafficEventRoutePointWrapper(@NonNull TrafficEventRoutePoint point, int index) {
            this.point = point;
            this.index = index;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TrafficEventRoutePointWrapper that = (TrafficEventRoutePointWrapper) o;
            // Identity rests on route, event and type only; index and subId are ignored. This lets
            // map lookups match a point across rebuilt lists, and it makes points that differ only
            // in subId collapse into one entry. hashCode uses the same three fields, as equality
            // requires.
            return point.mRouteId == that.point.mRouteId &&
                    point.eventId == that.point.eventId &&
                    point.mType == that.point.mType;
        }

        @Override
        public final int hashCode() {
            return Objects.hash(point.eventId, point.mType, point.mRouteId);
        }
    }

    private void addValidLinkInterIcon(RouteEventInterpretParam validLinkInterPoint) {
        final CollisionMarkerOption popMarker = new CollisionMarkerOption(validLinkInterPoint.pos);
        // Main-route status is plain equality here, so with routeId -1 an interpretation point on
        // route -1 would take base 350.
        final boolean isOnTheMainRoute = currentTrafficIconState.routeId == validLinkInterPoint.routeId;
        final int baseIndex = isOnTheMainRoute ? 350 : 300;
        popMarker.is3D(false)
                .zIndex(baseIndex + VALID_LINK_INDEX)
                .flat(true);
        popMarker.setPriority(baseIndex + VALID_LINK_INDEX);
        popMarker.setType(256);
        popMarker.setGlandTag(16);
        popMarker.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(16));
        // Interpretation markers have a fixed display range of levels 9 to 20, unlike traffic
        // points, which take their own minimum level.
        popMarker.setDisplayRegion(9, 20);
        popMarker.setAngle(validLinkInterPoint.angle);

        final ArrayList<AnchorBitmapDescriptor> anchorBitmapList = trafficIconDrawer.createInterpretIcons(validLinkInterPoint);
        for (AnchorBitmapDescriptor descriptor : anchorBitmapList) {
            popMarker.addAnchorBitmap(descriptor);
        }

        CollisionMarker popuWindow = getCollisionGroup().addCollisionOverlay(popMarker);
        if (popuWindow == null) {
            return;
        }
        final boolean visible = isInterVisible(validLinkInterPoint);
        popuWindow.setVisible(visible);
        // The statistics event is sent only when the marker is visible on creation, and only when
        // a key is present. Markers that become visible later through refreshAllIcon send nothing.
        if (visible) {
            // 线上统计
            if (validLinkInterPoint.omegaKey != null) {
                Omega.trackEvent(validLinkInterPoint.omegaKey, validLinkInterPoint.omegaParams);
            }
            mNearestInterpretPt.update(validLinkInterPoint.shapeOffset, validLinkInterPoint.coorIdx);
        }
        LogHelper.appendNumberAndLog(new StringBuilder().append("add valid link interpret icon eventId= ")
                .append(validLinkInterPoint.eventId)
                .append(" type="), validLinkInterPoint.eventType, TAG);
        // The marker is stored even when hidden, so refreshAllIcon can show it once conditions
        // change.
        allInvalidLinkInterIconMap.put(validLinkInterPoint, popuWindow);
    }

    /**
     * The list must not be null, because the loop would throw. Entries whose interType is not 5
     * are ignored. Markers already on the map are not removed here; clearInvalidLinkIcon does
     * that.
     */
    public void drawInterpretIcon(List<RouteEventInterpretParam> interpretPointListOrigin) {
        List<RouteEventInterpretParam> validLinkInterpretMsg = null;
        for (RouteEventInterpretParam interpret : interpretPointListOrigin) {
            if (interpret.interType == 5) {
                if (validLinkInterpretMsg == null) {
                    validLinkInterpretMsg = new ArrayList<>();
                }
                validLinkInterpretMsg.add(interpret);
            }
        }
        // With no matching entries the method returns before resetting, so the existing tracker
        // and markers stay as they were.
        if (validLinkInterpretMsg == null || validLinkInterpretMsg.isEmpty()) {
            return;
        }
        mNearestInterpretPt.reset();
        for (RouteEventInterpretParam interPoint : validLinkInterpretMsg) {
            addValidLinkInterIcon(interPoint);
        }
        HWLog.i(TAG, "nearest drawInterpret icon:" + mNearestIconPt);
    }

    /**
     * Records the nearest route position as the smallest (index, offset) pair. Index is compared
     * first and offset breaks ties. Reset marks it empty with -1 for both values.
     */
    public static class NearestPtMgr {
        public double shapeOffset;
        public boolean initialized;
        public int index;

        public NearestPtMgr() {
            reset();
        }

        public final void reset() {
            initialized = false;
            index = -1;
            shapeOffset = -1.0;
        }

        public final void update(double offset, int index) {
            // Starting from (5, 10.0): update(20.0, 4) replaces it because 4 < 5, update(3.0, 5)
            // replaces it because the index ties and 3.0 < 10.0, and update(12.0, 5) leaves it
            // unchanged.
            if (!initialized || index < this.index
                    || (index == this.index && offset < this.shapeOffset)) {
                // 此坐标为初始化坐标，或者此坐标有效, 则更新
                this.index = index;
                shapeOffset = offset;
                initialized = true;
            }
        }

        @Override
        public final String toString() {
            return "NearestPtMgr{" +
                    "init=" + initialized +
                    ", index=" + index +
                    ", shapeOffset=" + shapeOffset +
                    '}';
        }
    }
}
