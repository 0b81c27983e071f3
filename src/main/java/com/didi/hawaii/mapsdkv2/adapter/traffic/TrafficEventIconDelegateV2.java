/*
 * Keeps the traffic-event route points and route interpretation entries for a map and passes them,
 * with icon state changes, to a TrafficIconManager. Raw event bytes go to the map manager
 * delegate, which returns parsed route points. Those points are filtered by type, by the current
 * navigation attach point and, optionally, by a set of route ids before the icon manager draws
 * them. The attach point stored by setCurrentNavAttachPoint is shared by both the point filter and
 * the interpretation filter, so it must be set before data is applied for passed entries to be
 * dropped.
 */
package com.didi.hawaii.mapsdkv2.adapter.traffic;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.AppStateListener;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.mapsdkv2.adapter.MapManagerDelegate;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.alpha.maps.internal.IMapControlDelegate;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.traffic.TrafficIconManager;
import com.didi.map.core.element.RouteEventInterpretParam;
import com.didi.map.outer.map.DidiMap;
import com.didi.sdk.apm.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TrafficEventIconDelegateV2 {

    @NonNull
    public final TrafficIconManager trafficIconManager;
    @NonNull
    public final Context context;
    @NonNull
    public final DidiMap map;
    @Nullable
    public List<TrafficEventRoutePoint> routePoints;
    @NonNull
    public final MapManagerDelegate mapManagerDelegate;
    @NonNull
    public final TrafficEventIconDelegate.RouteAttachPoint routeAttachPoint = new TrafficEventIconDelegate.RouteAttachPoint();
    /**
     * When false, applyTrafficEventData only clears and never stores new points.
     */
    public boolean showTrafficEvent = true;
    @Nullable
    public List<RouteEventInterpretParam> routeEventInterpretParams;

    public TrafficEventIconDelegateV2(@NonNull Context context, @NonNull DidiMap map, @NonNull MapManagerDelegate mapManagerDelegate) {
        this.context = context;
        this.map = map;
        this.trafficIconManager = new TrafficIconManager(context, map);
        this.mapManagerDelegate = mapManagerDelegate;
    }

    /**
     * Replaces routePoints with a new list and does nothing when there are no points. If
     * filterRouteId is true but routeIdSet is null, every point is dropped.
     */
    public final void filterTrafficEventPoints(boolean filterRouteId, @Nullable Set<Long> routeIdSet) {
        if (this.routePoints != null && !this.routePoints.isEmpty()) {
            List<TrafficEventRoutePoint> resultRoutePoints = new ArrayList<>();
            if (!filterRouteId || routeIdSet != null) {
                HWLog.i("TrafficEventIconDelegat", "routeIdSet = " + routeIdSet);
                Iterator iterator = this.routePoints.iterator();

                while(true) {
                    while(true) {
                        while(iterator.hasNext()) {
                            TrafficEventRoutePoint point = (TrafficEventRoutePoint)iterator.next();
                            SystemUtils.log(4, "Icon_click", "point.mType = " + point.mType, (Throwable)null);
                            // Keeps only types whose hundreds digit is 1, 2 or 3 under integer
                            // division: 250 / 100 = 2 is kept, while 405 / 100 = 4, 99 / 100 = 0
                            // and -150 / 100 = -1 are dropped.
                            if (point.mType / 100 != 1 && point.mType / 100 != 2 && point.mType / 100 != 3) {
                                HWLog.i("TrafficEventIconDelegat", "filter point by type = " + point);
                            } else {
                                long currentRouteId = point.mRouteId;
                                int routeAttachCoorIdx = this.routeAttachPoint.coorIdx;
                                double routeAttachShapeOffset = this.routeAttachPoint.shapeOffset;
                                // Only accessType 1 points on the attached route are tested. With
                                // the attach point at coorIdx 5 and offset 0.3, a point at coorIdx
                                // 5 with offset 0.2 is skipped, while one at coorIdx 6 is kept.
                                if (currentRouteId == this.routeAttachPoint.routeId && point.accessType == 1 && (point.coorIdx < routeAttachCoorIdx || point.coorIdx == routeAttachCoorIdx && point.shapeOffset < routeAttachShapeOffset)) {
                                    // points already passed on the current route are skipped
                                } else if (filterRouteId && !routeIdSet.contains(point.mRouteId)) {
                                    // Reached only with filterRouteId set, and in that case the
                                    // outer check has already made sure routeIdSet is non-null.
                                    HWLog.i("TrafficEventIconDelegat", "filter point = " + point);
                                } else {
                                    resultRoutePoints.add(point);
                                }
                            }
                        }

                        // The earlier list object is left untouched, so a list obtained from
                        // getTrafficEventsPointInfo before this call still holds the unfiltered
                        // points.
                        this.routePoints = resultRoutePoints;
                        return;
                    }
                }
            }

            // Reached only when route filtering is requested without a set, so the stored points
            // become an empty list.
            this.routePoints = resultRoutePoints;
        }

    }

    /**
     * Takes one of three paths: new bytes are parsed and filtered, empty bytes with notClearData
     * refilter the existing points, and empty bytes otherwise clear everything.
     */
    public final void applyTrafficEventData(@Nullable byte[] data, boolean filterRouteId, @Nullable Set<Long> routeIdSet, boolean notClearData) {
        if (!this.showTrafficEvent) {
            this.clearTrafficEventData();
        } else {
            AppStateListener.logValue("setTrafficEventData notClearData = ", "TrafficEventIconDelegat", notClearData);
            TrafficIconManager trafficIconManager = this.trafficIconManager;
            if (data != null && data.length > 0) {
                IMapControlDelegate mapControl = this.mapManagerDelegate;
                // The bytes are handed to the delegate first, and the points are read back from
                // that same delegate before being filtered locally.
                mapControl.setTrafficEventData(data);
                this.routePoints = mapControl.getTrafficEventRoutePointInfo();
                this.filterTrafficEventPoints(filterRouteId, routeIdSet);
                mapControl.hideTrafficEventExcludeClosure(true);
                trafficIconManager.setTrafficEventData(this.routePoints);
            } else if (notClearData) {
                // Refilters the points already held, for example after the attach point has moved,
                // and redraws them without new data.
                this.filterTrafficEventPoints(filterRouteId, routeIdSet);
                trafficIconManager.setTrafficEventData(this.routePoints);
            } else {
                this.clearTrafficEventData();
            }

        }
    }

    /**
     * Empties the interpretation list in place, so a list that was stored by reference from
     * setRouteEventInterpretList is emptied for its caller as well.
     */
    public void clearAllTrafficEventData() {
        this.clearTrafficEventData();
        if (this.routeEventInterpretParams != null) {
            this.routeEventInterpretParams.clear();
        }

        this.trafficIconManager.clearInvalidLinkIcon();
    }

    /**
     * Clears routePoints in place instead of replacing it, so lists already returned by
     * getTrafficEventsPointInfo become empty too.
     */
    public void clearTrafficEventData() {
        this.mapManagerDelegate.clearTrafficEventData();
        if (this.routePoints != null) {
            this.routePoints.clear();
        }

        this.trafficIconManager.clearTrafficEventData();
    }

    public List<RouteEventInterpretParam> getRouteEventInterpretList() {
        return this.routeEventInterpretParams;
    }

    /**
     * Returns null when no points are stored, but a new, possibly empty list when points exist and
     * none have accessType 1 or distributeType 2.
     */
    public List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo() {
        if (this.routePoints != null && this.routePoints.size() > 0) {
            List<TrafficEventRoutePoint> result = new ArrayList();
            Iterator iterator = this.routePoints.iterator();

            while(iterator.hasNext()) {
                TrafficEventRoutePoint trafficEventRoutePoint = (TrafficEventRoutePoint)iterator.next();
                if (trafficEventRoutePoint.accessType == 1 || trafficEventRoutePoint.distributeType == 2) {
                    result.add(trafficEventRoutePoint);
                }
            }

            return result;
        } else {
            return null;
        }
    }

    public List<TrafficEventRoutePoint> getTrafficEventsPointInfo() {
        // Returns the live list, which later clears modify.
        return this.routePoints;
    }

    public void refreshTrafficIcon(List<Long> list) {
        TrafficIconManager trafficIconManager = this.trafficIconManager;
        // A null list refreshes every icon, while a non-null list removes the icons for the given
        // ids and refreshes nothing.
        if (list == null) {
            trafficIconManager.refreshAllIcon(false);
        } else {
            trafficIconManager.removeTrafficIcon(list);
        }

    }

    public void removeTrafficIcon(long routeId) {
        this.trafficIconManager.removeTrafficIcon(routeId);
    }

    /**
     * Stores the point locally for later filtering and forwards it to the icon manager. Points and
     * interpretation entries that are already held are not refiltered here.
     */
    public void setCurrentNavAttachPoint(long routeId, int coorIdx, double shapeOffset) {
        this.routeAttachPoint.routeId = routeId;
        this.routeAttachPoint.coorIdx = coorIdx;
        this.routeAttachPoint.shapeOffset = shapeOffset;
        this.trafficIconManager.setCurrentAttachPoint(routeId, coorIdx, shapeOffset);
    }

    /**
     * Invalid link icons are always cleared first. A null or empty list stores null and draws
     * nothing. A null set stores and draws the list by reference without filtering.
     */
    public void setRouteEventInterpretList(List<RouteEventInterpretParam> list, @Nullable Set<Long> routeIdSet) {
        TrafficIconManager trafficIconManager = this.trafficIconManager;
        trafficIconManager.clearInvalidLinkIcon();
        if (list != null && !list.isEmpty()) {
            if (routeIdSet == null) {
                this.routeEventInterpretParams = list;
                trafficIconManager.drawInterpretIcon(list);
            } else {
                List<RouteEventInterpretParam> filteredList = new ArrayList();
                Iterator iterator = list.iterator();

                while(true) {
                    RouteEventInterpretParam parma;
                    do {
                        do {
                            if (!iterator.hasNext()) {
                                this.routeEventInterpretParams = filteredList;
                                trafficIconManager.drawInterpretIcon(filteredList);
                                return;
                            }

                            // Keeps entries whose route is in the set and that are not before the
                            // attach point. Unlike the route point filter, this passed check
                            // applies whatever the access type.
                            parma = (RouteEventInterpretParam)iterator.next();
                        } while(!routeIdSet.contains(parma.routeId));
                    } while(parma.routeId == this.routeAttachPoint.routeId && (parma.coorIdx < this.routeAttachPoint.coorIdx || parma.coorIdx == this.routeAttachPoint.coorIdx && parma.shapeOffset < this.routeAttachPoint.shapeOffset));

                    filteredList.add(parma);
                }
            }
        } else {
            this.routeEventInterpretParams = null;
        }

    }

    /**
     * Hiding clears the delegate, the stored points and the bubbles. Setting true again restores
     * nothing until the next applyTrafficEventData.
     */
    public void setShowTrafficEvent(boolean show) {
        this.showTrafficEvent = show;
        if (!this.showTrafficEvent) {
            this.mapManagerDelegate.clearTrafficEventData();
            if (this.routePoints != null) {
                this.routePoints.clear();
            }

            this.trafficIconManager.clearBubble();
        }

    }

    /**
     * No route filtering is done, and empty data clears all stored and drawn events.
     */
    public void setTrafficEventData(byte[] data) {
        this.applyTrafficEventData(data, false, (Set)null, false);
    }

    public void setTrafficEventData(byte[] data, @Nullable Set<Long> routeIdSet) {
        // Filters by the given set, and empty data refilters the existing points instead of
        // clearing them. A null set leaves no points.
        this.applyTrafficEventData(data, true, routeIdSet, true);
    }

    /**
     * sizeId 1 gives 16 dp, 2 gives 20 dp and 3 gives 25 dp, and any other id falls back to 16 dp.
     * On a screen with density 2.0, 20 dp comes to about 40 px.
     */
    public void setTrafficEventIconCustomSize(int sizeId) {
        int sizePx = DisplayUtils.dip2px(this.context, 16.0F);
        switch(sizeId) {
        case 1:
            sizePx = DisplayUtils.dip2px(this.context, 16.0F);
            break;
        case 2:
            sizePx = DisplayUtils.dip2px(this.context, 20.0F);
            break;
        case 3:
            sizePx = DisplayUtils.dip2px(this.context, 25.0F);
        }

        this.trafficIconManager.setIconSize(sizePx);
    }

    public void setTrafficIconInRouteState(long routeId, int traffiIconInRouteState) {
        TrafficIconManager trafficIconManager = this.trafficIconManager;
        // Sets the route state first so that the full refresh that follows draws with it.
        trafficIconManager.setCurrentRouteId(routeId, traffiIconInRouteState);
        trafficIconManager.refreshAllIcon(true);
    }

    public void setTrafficIconInRouteVisible(long routeId) {
        // Uses state 0 for the given route.
        this.setTrafficIconInRouteState(routeId, 0);
    }

    public void updateTrafficItemState(long routeId, int panelSatus, boolean isRouteShown) {
        TrafficIconManager trafficIconManager = this.trafficIconManager;
        // Updates the item state, then refreshes every icon with false, unlike the true passed by
        // setTrafficIconInRouteState.
        trafficIconManager.updateTrafficItemState(routeId, panelSatus, isRouteShown);
        trafficIconManager.refreshAllIcon(false);
    }
}
