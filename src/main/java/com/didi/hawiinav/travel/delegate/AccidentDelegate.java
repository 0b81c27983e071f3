/*
 * Keeps traffic-event points and re-planning interpret events for each numeric route id, and
 * decides from each navigation attach result which accident or violation bubble the bubble manager
 * should show. setTrafficEventData and setRouteEventInterpretList rebuild the maps. needShowBubble
 * and showInterpretBubble look up the attach result's route and pick the first entry ahead of the
 * current position, comparing coordinate index and then shape offset. needShowBubble only reports
 * its choice, leaving showBubble or clearBubble to the caller, while showInterpretBubble shows or
 * clears the bubble itself. Clicking a bubble removes that point from its stored list.
 */
package com.didi.hawiinav.travel.delegate;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.accident.AccidentBubbleManager;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.element.RouteEventInterpretParam;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AccidentDelegate {

    private static final String TAG = "AccidentDelegate";
    @NonNull
    public final HashMap<Long, List<TrafficEventRoutePoint>> trafficEventPoints = new HashMap<>();
    @NonNull
    public final AccidentBubbleManager bubbleManager;
    /**
     * Route id to interpret params, kept in the order received and not sorted.
     */
    public final HashMap<Long, List<RouteEventInterpretParam>> interpretParams = new HashMap<>();
    /**
     * Both flags are read once, when the class is initialised, and stay fixed after that.
     */
    public static final boolean canSCTXTrafficShow = ApolloHawaii.enableSCTXTrafficShow();
    public static final boolean canSCTXBubbleShow = ApolloHawaii.enableSCTXBubbleShow();
    @NonNull
    public AccidentBubbleManager.AccidentBubbleListener mListener;

    public AccidentDelegate(@NonNull DidiMap map, @NonNull Context context) {
        // Removing the clicked point from its route's list means the forward search in
        // needShowBubble cannot pick it again; a null point or an unknown route changes nothing.
        AccidentBubbleManager.AccidentBubbleListener listener = trafficEventRoutePoint -> {
            if (trafficEventRoutePoint == null) {
                return;
            }
            
            HWLog.i(TAG, "click point = " + trafficEventRoutePoint);
            List<TrafficEventRoutePoint> trafficEventRoutePoints = trafficEventPoints.get(trafficEventRoutePoint.mRouteId);
            if (trafficEventRoutePoints != null) {
                trafficEventRoutePoints.remove(trafficEventRoutePoint);
            }
        };
        bubbleManager = new AccidentBubbleManager(context, map, listener);
        // 泡泡显示时间
        bubbleManager.setBubbleShowTime(ApolloHawaii.sctxAccidentBubbleShowTime());
        ((DidiMapExt) map).addScaleChangeListener(scaletype -> {
            // The level is set before the refresh so the redraw uses the new zoom.
            bubbleManager.setCurrentScaleLevel(map.getCurScaleLevel());
            bubbleManager.refreshBubble();
        });
    }

    /**
     * 设置重规划算路事件数据
     * @param list
     */
    public void setRouteEventInterpretList(List<RouteEventInterpretParam> list) {
        // Cleared first so that a null or empty list also drops the events of the previous plan.
        clearInterpretData();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (RouteEventInterpretParam item : list) {
            // Groups items by routeId, keeping input order; for example, routes 7, 8, 7 give {7:
            // [first, third], 8: [second]}.
            if (interpretParams.containsKey(item.routeId)) {
                List<RouteEventInterpretParam> data = interpretParams.get(item.routeId);
                Objects.requireNonNull(data).add(item);
                continue;
            }
            List<RouteEventInterpretParam> data = new ArrayList<>();
            data.add(item);
            interpretParams.put(item.routeId, data);
        }
    }

    /**
     * 重规划告警事件
     * @param resultData
     */
    public void showInterpretBubble(NavigationAttachResult resultData) {
        // With no interpret data at all, any interpret bubble that is showing is removed.
        if (interpretParams.isEmpty()) {
            HWLog.i(TAG, "showInterpretBubble inter map is empty");
            clearInterpretBubble();
        } else {
            long alertId = TransformUtil.parseLongOrDefault(resultData.routeId);
            // A negative parsed id is treated as invalid and clears the bubble instead of looking
            // it up.
            if (alertId < 0) {
                HWLog.i(TAG, "showInterpretBubble invalid routeId = " + alertId);
                clearInterpretBubble();
                return;
            }
            List<RouteEventInterpretParam> interpretParamList = interpretParams.get(alertId);
            if (interpretParamList == null || interpretParamList.isEmpty()) {
                HWLog.i(TAG, "showInterpretBubble inter list is empty");
                clearInterpretBubble();
            } else {
                RouteEventInterpretParam invalidLink = null;
                // Takes the first type-5 item ahead of the position in list order; for example, at
                // prePointIndex 10 and shapeOffset 0.4, an item at coorIdx 10 with offset 0.5 is
                // ahead, but one at offset 0.4 is not.
                for (RouteEventInterpretParam item : interpretParamList) {
                    if (item.interType == 5) {
                        if (item.coorIdx > resultData.prePointIndex ||
                                (item.coorIdx == resultData.prePointIndex && item.shapeOffset > resultData.shapeOffset)) {
                            invalidLink = item;
                            break;
                        }
                    }
                }
                if (invalidLink == null) {
                    HWLog.i(TAG, "showInterpretBubble not find invalidLink");
                    clearInterpretBubble();
                    return;
                }
                // If the chosen item equals the one already shown, it returns without clearing, so
                // the bubble is not redrawn.
                if (invalidLink.equals(bubbleManager.getCurrInterpretParam())) {
                    HWLog.i(TAG, "showInterpretBubble is already showing");
                    // 当前点已经弹过了
                    return;
                }
                HWLog.i(TAG, "showInterpretBubble show invalidLink=" + invalidLink.eventId);
                // Clearing before showing keeps at most one interpret bubble from this call on
                // screen.
                clearInterpretBubble();
                bubbleManager.showViolationInterpretBubble(invalidLink);
            }
        }
    }

    /**
     * 交通事件列表
     * @param points
     */
    public void setTrafficEventData(List<TrafficEventRoutePoint> points) {
        // Cleared first; a null list leaves the map empty.
        trafficEventPoints.clear();
        if (points == null) {
            return;
        }
        // Points are grouped in a local map, skipping null entries, and only copied into the field
        // once they are sorted.
        Map<Long, ArrayList<TrafficEventRoutePoint>> filterData = new HashMap<>();
        for (TrafficEventRoutePoint trafficEvent : points) {
            if (trafficEvent == null) {
                continue;
            }
            if (filterData.containsKey(trafficEvent.mRouteId)) {
                // 已存在
                ArrayList<TrafficEventRoutePoint> event = filterData.get(trafficEvent.mRouteId);
                event.add(trafficEvent);
            } else {
                ArrayList<TrafficEventRoutePoint> event = new ArrayList<>();
                event.add(trafficEvent);
                filterData.put(trafficEvent.mRouteId, event);
            }
        }
        // 排序
        for (Map.Entry<Long, ArrayList<TrafficEventRoutePoint>> entry : filterData.entrySet()) {
            ArrayList<TrafficEventRoutePoint> value = entry.getValue();
            // Sorting with TrafficEventRoutePoint.compare fixes the order that the first-match
            // loop in needShowBubble walks.
            Collections.sort(value, new TrafficEventPointComparator());
        }
        trafficEventPoints.putAll(filterData);
    }

    /**
     * 判断是否需要显示气泡，同时避免重复计算
     * @param resultData
     * @param forceShow 强制展示
     * @return Pair<TrafficEventRoutePoint,TrafficEventRoutePoint> first:需要展示的穿透点 second:之前展示的穿透点   展示了first，first,second都为null,啥也不用做
     */
    @Nullable
    public Pair<TrafficEventRoutePoint,TrafficEventRoutePoint> needShowBubble(@NonNull NavigationAttachResult resultData, boolean forceShow) {
        // Only this early exit and the invalid-id one clear the bubble here; the other results
        // leave clearing to the caller.
        if (trafficEventPoints.isEmpty()) {
            clearBubble();
            return null;
        }
        long routeId = TransformUtil.parseLongOrDefault(resultData.routeId);
        if (routeId < 0) {
            HWLog.i(TAG, "showBubble invalid routeId = " + routeId);
            clearBubble();
            return null;
        }
        TrafficEventRoutePoint oldPoint = bubbleManager.getCurrentTrafficEventRoutePoint();
        // Unless forced, it returns null while the shown point on this route is still ahead, which
        // keeps the bubble and skips the scan; for example, with the old coorIdx at 12 and
        // prePointIndex at 10, nothing is recomputed.
        if (!forceShow) {
            // 当前点在历史展示点的前面
            if (oldPoint != null && oldPoint.mRouteId == routeId){
                if (oldPoint.coorIdx > resultData.prePointIndex ||
                        (oldPoint.coorIdx == resultData.prePointIndex && oldPoint.shapeOffset > resultData.shapeOffset)) {
                    return null;
                }
            }
        }

        List<TrafficEventRoutePoint> trafficEvents = trafficEventPoints.get(routeId);
        TrafficEventRoutePoint showPoint = null;
        if (trafficEvents != null) {
            // Picks the first point strictly ahead, using the same index-then-offset test as
            // above.
            for (TrafficEventRoutePoint item : trafficEvents) {
                // 在当前点的前方
                if (item.coorIdx > resultData.prePointIndex ||
                        (item.coorIdx == resultData.prePointIndex && item.shapeOffset > resultData.shapeOffset)) {
                    showPoint = item;
                    break;
                }

            }
        }
        // Results: (show, null) means nothing was shown before; (null, null) means the same
        // eventId and route are already shown; (show, old) means the old point is replaced; (null,
        // old) means nothing is ahead, so the old one should be cleared.
        if (showPoint != null) {
            // 看是否和当前展示的气泡重复了
            if (oldPoint == null) {
                return new Pair<>(showPoint, null);
            } else {
                if (oldPoint.eventId == showPoint.eventId && oldPoint.mRouteId == showPoint.mRouteId) {
                    return new Pair<>(null,null);
                } else {
                    return new Pair<>(showPoint, oldPoint);
                }
            }
        } else {
            // 这时候找不到该显示的点，则清理现有气泡
            return new Pair<>(null, oldPoint);
        }
    }

    /**
     * 显示事故气泡
     * @param point
     */
    public void showBubble(@NonNull TrafficEventRoutePoint point) {
        bubbleManager.addBubble(point);
    }

    public void clearBubble() {
        bubbleManager.clearBubble();
    }

    public boolean isBubbleExist() {
        return bubbleManager.isBubbleExist();
    }

    public void clearInterpretBubble() {
        bubbleManager.clearInterpretBubble();
    }

    public void clearTrafficEventData() {
        HWLog.i(TAG, "clearTrafficEventData");
        trafficEventPoints.clear();
    }

    public void clearInterpretData() {
        HWLog.i(TAG, "clearInterpretData");
        interpretParams.clear();
    }
}
