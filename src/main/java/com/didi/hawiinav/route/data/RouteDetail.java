/*
 * Holds one route's data: geometry points, traffic statuses, named sections, start and end POIs
 * and an ordered list of stops. Each instance owns an EtaCache built in the constructor; addStep
 * adds a stop and its ETA entry together, and setEnd refreshes the cache's default entry. equals
 * treats two routes as the same when their mode, interval, key, endpoints, horizonHours and
 * geoPoints match.
 */
package com.didi.hawiinav.route.data;

import androidx.annotation.NonNull;

import com.didi.hawaii.utils.ObjectUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * 路线详情数据
 */
public class RouteDetail {
    public LatLng center;
    public final ArrayList<GeoPoint> geoPoints = new ArrayList<>();

    public String key = "";
    public boolean visible = false;
    public int level = -1;
    public long createdAt;
    public List<LatLng> latLngs = new ArrayList<>();
    public ArrayList<Integer> indexes = new ArrayList<>();
    public ArrayList<Long> longValues = new ArrayList<>();

    private String remark;
    private int trafficLevel = -1;

    public String label;

    public byte[] signature;
    public long timestamp;
    public byte[] payload;

    private List<RouteStop> steps = new ArrayList<>();

    public List<LatLng> points = new ArrayList<>();
    private Poi start;
    private Poi end;
    public int source = 0;
    private final int defaultCode = 101;

    private String routeName = null;
    private String subtitle = "";
    private int distancePercent = -1;

    public ArrayList<RouteGuidanceTrafficStatus> trafficStatuses = new ArrayList<>();

    public List<RouteSectionWithName> sections = new ArrayList<>();
    public Collection<RouteSectionWithName> sectionSet = new HashSet<>();

    public int rank = -1;

    public int mode = 1;

    public int offset = 0;
    public int span = 0;

    public boolean flagged = false;

    /**
     * Fixed at construction and read by EtaCache for every entry's refresh and time values.
     */
    public final int interval;
    public final int horizonHours;
    public boolean closed = false;

    /**
     * A repeated stopId replaces the earlier map entry, while steps keeps both stops.
     */
    public final void addStep(RouteStop stop) {
        steps.add(stop);
        cache.entries.put(stop.stopId, new EtaCache.EtaEntry(stop.stopId, horizonHours * 60, interval));
    }

    public class Marker2 {
    }

    @NonNull
    private final EtaCache cache;

    public RouteDetail(int horizonHours, int interval) {
        this.horizonHours = horizonHours;
        this.interval = interval;
        // Must run after horizonHours and interval are set, because the EtaCache constructor reads
        // both to build its default entry.
        this.cache = new EtaCache(this);
    }

    /**
     * The default ETA entry is recomputed each time the end changes; setStart does not do this.
     */
    public final void setEnd(Poi ddp) {
        end = ddp;
        this.cache.refresh();
    }

    public final Poi getEnd() {
        return end;
    }

    public final void setStart(Poi ddp) {
        start = ddp;
    }

    public final Poi getStart() {
        return start;
    }

    /**
     * Null or a non-RouteDetail argument falls back to Object identity, which yields false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return super.equals(obj);
        }
        if (!(obj instanceof RouteDetail)) {
            return super.equals(obj);
        }

        RouteDetail detail = (RouteDetail)obj;
        // The size check comes first so the loop below can index both geoPoints lists by the same
        // position.
        if (!(detail.mode == mode &&
                detail.interval == interval &&
                ObjectUtil.isEqual(detail.key, key) &&
                ObjectUtil.isEqual(detail.start, start) &&
                ObjectUtil.isEqual(detail.end, end) &&
                detail.horizonHours == horizonHours &&
                detail.geoPoints.size() == geoPoints.size())) {
            return false;
        }

        for (int i=0; i<detail.geoPoints.size(); i++) {
            GeoPoint point1 = detail.geoPoints.get(i);
            GeoPoint point2 = geoPoints.get(i);
            if (!ObjectUtil.isEqual(point1, point2)) {
                return false;
            }
        }
        return true;
    }

    public final void setRouteName(String name) {
        this.routeName = name;
    }

    public final String getRouteName() {
        return routeName;
    }

    public final void setTrafficLevel(int level) {
        this.trafficLevel = level;
    }

    /**
     * Returns a new list holding each traffic status's startPoint in order; it is empty when there
     * are no statuses.
     */
    public final ArrayList<LatLng> getTrafficPoints() {
        ArrayList<LatLng> points = new ArrayList<>();
        for (int i=0; i<trafficStatuses.size(); i++) {
            RouteGuidanceTrafficStatus status = trafficStatuses.get(i);
            LatLng point = status.startPoint;
            points.add(point);
        }
        return points;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String str) {
        remark = str;
    }

    public final void setSubtitle(String str) {
        this.subtitle = str;
    }

    /**
     * Scales a fraction to a whole percent by truncation toward zero, so 0.756 gives 75 and -0.256
     * gives -25.
     */
    public final void setDistancePercent(double x) {
        int y = (int)(x * 100);
        this.distancePercent = y;
    }
}
