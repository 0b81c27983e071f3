/*
 * Keeps a sliding window of network fixes and builds a virtual road net from them. Each new fix
 * gets a straight link from each recent fix, and when a GPS fix is close in time it also gets
 * short offset links along the links that end at it. Fixes live in pointList and links in linkMap
 * keyed by linkId, where a link with an id already present replaces the old one. linkList is a
 * snapshot of the map rebuilt at the end of addNetLocation.
 */
package com.didi.flp.v2.scene_loc_fusion;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.utils.CoordinateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * 虚拟路网
 *
 */
public class VirtualRoadNetMaker {

    /**
     * 虚拟路网的所有有效link
     */
    public ConcurrentHashMap linkMap = null;

    /**
     * 虚拟路网的所有有效Point
     */
    public Object pointList = null;

    /**
     * 虚拟路网的所有有效Link
     */
    public CopyOnWriteArrayList linkList = null;


    public VirtualRoadNetMaker() {
        this.linkMap = new ConcurrentHashMap<String, VirtualLink>();
        this.pointList = new CopyOnWriteArrayList<NetLocation>();
        this.linkList = new CopyOnWriteArrayList<VirtualLink>();
    }

    /**
     * 构造一条虚拟的link
     */
    public static VirtualLink createLink(NetLocation point, NetLocation offsetPoint) {
        VirtualLink link = new VirtualLink();
        link.sNode = point;
        link.eNode = offsetPoint;

        double angle = CoordinateUtils.getAngle(point.getLon(), point.getLat(), offsetPoint.getLon(), offsetPoint.getLat());
        // The bearing is rounded to three decimals, e.g. 45.12349 becomes 45.123, and that rounded
        // value also goes into the id.
        link.direction = (float) (Math.round(angle * 1000.0) / 1000.0);

        //link的时间以匹配上的点为准
        long timestamp = point.tsIsValid() ? point.getTimeStamp() : offsetPoint.getTimeStamp();
        link.timeStamp = timestamp;

        // %f prints six decimals, so timestamp 500 and direction 45.123 give 500_45.123000_c; two
        // links with the same chosen time and direction share an id, and the later put wins.
        link.linkId = String.format("%d_%f_c", timestamp, link.direction);
        return link;
    }

    /**
     * 对匹配上的点做偏移
     */
    public final void addOffsetLinks(NetLocation point, double offset) {

        // New links are put into the map only after the scan, so the map is not changed while it
        // is iterated.
        ArrayList<VirtualLink> linkList = new ArrayList<>();
        ConcurrentHashMap<String, VirtualLink> linkMap = this.linkMap;
        for (Map.Entry<String, VirtualLink> entry : linkMap.entrySet()) {
            // This is an identity test, so only links whose end node is this very object, such as
            // those addNetLocation just made to it, get offsets.
            if (entry.getValue().eNode == point) {
                double angle = entry.getValue().direction;
                angle = Math.round(angle * 1000) / 1000.0;
                // With offset 10 and angle 30, slat = 5 and slon ≈ 8.66. position[0] is then read
                // as longitude and position[1] as latitude, each kept to five decimals.
                double slat = Math.sin(Math.toRadians(angle)) * offset;
                double slon = Math.cos(Math.toRadians(angle)) * offset;

                double[] position = CoordinateUtils.getOffsetPosition(point.getLon(), point.getLat(), slat, slon);
                NetLocation offsetPoint = new NetLocation();
                offsetPoint.setLon(Math.round(position[0] * 100000) / 100000.0);
                offsetPoint.setLat(Math.round(position[1] * 100000) / 100000.0);

                VirtualLink link = createLink(point, offsetPoint);

                //link的时间以匹配上的点为准
                long timestamp = point.tsIsValid() ? point.getTimeStamp() : offsetPoint.getTimeStamp();
                link.timeStamp = timestamp;

                link.linkId = String.format("%d_%f_d", timestamp, link.direction);
                linkList.add(link);
            }
        }

        for (VirtualLink link : linkList) {
            linkMap.put(link.linkId, link);
        }
    }

    /**
     * Adds a network fix (time in s) to the net: a link from every kept fix of the last 60 s to
     * it, and, when a GPS fix of the window lies within 5 s of it, offset links of 10 m along the
     * links ending there. Fixes and links older than 120 s are dropped.
     */
    public final void addNetLocation(NetLocation point, List<GPSInternalWrapper> wrappers) {
        // The cast relies on the constructor's CopyOnWriteArrayList. Removing inside these loops
        // is allowed because that list iterates a snapshot and the ConcurrentHashMap iterator
        // tolerates removal.
        CopyOnWriteArrayList<NetLocation> points = (CopyOnWriteArrayList<NetLocation>) this.pointList;
        ConcurrentHashMap<String, VirtualLink> links = this.linkMap;
        // Ages are plain differences of timestamps; for example, a fix at 100 is dropped when one
        // at 221 arrives (121 > 120) but kept for one at 220.
        long now = point.getTimeStamp();
        for (NetLocation p : points) {
            if (now - p.getTimeStamp() > 120L) {
                points.remove(p);
            }
        }
        for (Map.Entry<String, VirtualLink> entry : links.entrySet()) {
            if (now - entry.getValue().timeStamp > 120L) {
                links.remove(entry.getKey());
            }
        }
        // Only fixes at most 60 old and at other coordinates are joined. The new fix is added
        // after this loop, so it is never linked to itself.
        for (NetLocation p : points) {
            if (now - p.getTimeStamp() <= 60L && (p.getLon() != point.getLon() || p.getLat() != point.getLat())) {
                VirtualLink link = createLink(p, point);
                links.put(link.linkId, link);
            }
        }
        points.add(point);
        if (wrappers != null) {
            for (GPSInternalWrapper w : wrappers) {
                if (Math.abs(w.timeStamp - now) <= 5L) {
                    addOffsetLinks(point, 10);
                    break;
                }
            }
        }
        this.linkList = new CopyOnWriteArrayList<VirtualLink>(links.values());
    }

    public final Map<String, VirtualLink> getVirtualLinks() {
        // The result is a new map holding the same link objects, so adding or removing entries
        // leaves linkMap unchanged.
        return new ConcurrentHashMap<String, VirtualLink>(this.linkMap);
    }

    public final List<NetLocation> getNetLocations() {
        return new ArrayList<NetLocation>((CopyOnWriteArrayList<NetLocation>) this.pointList);
    }
}
