package com.didi.flp.utils;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.LinkGeoPointGcj;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Point2Link;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.data_structure.WifiMinDistWrapper;
import com.didichuxing.bigdata.dp.locsdk.EvilTransform;

import java.util.List;

/**
 * Geometry helpers of the fusion location provider. Points are (longitude, latitude) in
 * degrees; distances are metres on a sphere of the WGS-84 equatorial radius; bearings are
 * degrees clockwise from north in [0, 360); angle differences are in [0, 180].
 * Short distances (link projection, offsets) use a local flat (equirectangular) frame.
 */
public final class CoordinateUtils {
    private static final double EARTH_RADIUS = 6378137.0;

    private CoordinateUtils() {
    }

    // ---- distance ----

    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static double calcDistance(double lon1, double lat1, double lon2, double lat2) {
        return distance(lon1, lat1, lon2, lat2);
    }

    public static double calcdistance(double lon1, double lat1, double lon2, double lat2) {
        return distance(lon1, lat1, lon2, lat2);
    }

    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        return distance(lon1, lat1, lon2, lat2);
    }

    // ---- bearing ----

    /** Initial bearing from point 1 to point 2. */
    public static double bearing(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dl = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return normalize(Math.toDegrees(Math.atan2(y, x)));
    }

    public static double calcBearing(double lon1, double lat1, double lon2, double lat2) {
        return bearing(lon1, lat1, lon2, lat2);
    }

    public static double getBearing(double lon1, double lat1, double lon2, double lat2) {
        return bearing(lon1, lat1, lon2, lat2);
    }

    public static double getAngle(double lon1, double lat1, double lon2, double lat2) {
        return bearing(lon1, lat1, lon2, lat2);
    }

    public static double calculateBearing(double lon1, double lat1, double lon2, double lat2) {
        return bearing(lon1, lat1, lon2, lat2);
    }

    // ---- angles ----

    /** Angle into [0, 360). */
    public static double normalize(double angle) {
        double a = angle % 360.0;
        return a < 0 ? a + 360.0 : a;
    }

    /** Unsigned difference of two directions, in [0, 180]. */
    public static double angleDiff(double a, double b) {
        double d = Math.abs(normalize(a) - normalize(b));
        return d > 180.0 ? 360.0 - d : d;
    }

    public static double calcAngleDiff(double a, double b) {
        return angleDiff(a, b);
    }

    public static double angleDifference(double a, double b) {
        return angleDiff(a, b);
    }

    public static double getAngleDiff(double a, double b) {
        return angleDiff(a, b);
    }

    /** Signed change from direction a to direction b, in (-180, 180]; positive is clockwise. */
    public static double angleChange(double a, double b) {
        double d = normalize(b) - normalize(a);
        if (d > 180.0) {
            d -= 360.0;
        } else if (d <= -180.0) {
            d += 360.0;
        }
        return d;
    }

    /** Signed turn from the previous direction to the last one, in (-180, 180]. */
    public static double calcTurnAngle(double lastDir, double prevDir) {
        return angleChange(prevDir, lastDir);
    }

    /** Direction a turned by b degrees, in [0, 360). */
    public static double addAngle(double a, double b) {
        return normalize(a + b);
    }

    public static double offsetAngle(double base, double offset) {
        return normalize(base + offset);
    }

    // ---- local flat frame ----

    /** Metres east/north of (lon0, lat0) for (lon, lat). */
    private static double[] toLocal(double lon0, double lat0, double lon, double lat) {
        double x = Math.toRadians(lon - lon0) * EARTH_RADIUS * Math.cos(Math.toRadians(lat0));
        double y = Math.toRadians(lat - lat0) * EARTH_RADIUS;
        return new double[]{x, y};
    }

    private static double[] fromLocal(double lon0, double lat0, double x, double y) {
        double lat = lat0 + Math.toDegrees(y / EARTH_RADIUS);
        double lon = lon0 + Math.toDegrees(x / (EARTH_RADIUS * Math.cos(Math.toRadians(lat0))));
        return new double[]{lon, lat};
    }

    /** The point moved deltaLon metres east and deltaLat metres north: {lon, lat}. */
    public static double[] offset(double lon, double lat, double deltaLon, double deltaLat) {
        return fromLocal(lon, lat, deltaLon, deltaLat);
    }

    /** The point moved dLat metres north and dLon metres east: {lon, lat}. */
    public static double[] getOffsetPosition(double lon, double lat, double dLat, double dLon) {
        return fromLocal(lon, lat, dLon, dLat);
    }

    /** Web-Mercator metres {x, y} of a point, for planar angles between nearby points. */
    public static double[] convertCoordinate(double lon, double lat) {
        double x = Math.toRadians(lon) * EARTH_RADIUS;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * EARTH_RADIUS;
        return new double[]{x, y};
    }

    /**
     * Foot of the perpendicular from (px, py) onto the infinite line through (x1, y1)-(x2, y2):
     * {lon, lat}. A degenerate line gives its first point.
     */
    public static double[] projectToLine(double x1, double y1, double x2, double y2, double px, double py) {
        return project(x1, y1, x2, y2, px, py, false);
    }

    /** As projectToLine, but clamped to the segment's ends. */
    public static double[] projectToSegment(double x1, double y1, double x2, double y2, double px, double py) {
        return project(x1, y1, x2, y2, px, py, true);
    }

    private static double[] project(double x1, double y1, double x2, double y2, double px, double py, boolean clamp) {
        double[] b = toLocal(x1, y1, x2, y2);
        double[] p = toLocal(x1, y1, px, py);
        double len2 = b[0] * b[0] + b[1] * b[1];
        if (len2 == 0) {
            return new double[]{x1, y1};
        }
        double t = (p[0] * b[0] + p[1] * b[1]) / len2;
        if (clamp) {
            t = Math.max(0, Math.min(1, t));
        }
        return fromLocal(x1, y1, t * b[0], t * b[1]);
    }

    /** Distance (m) from (px, py) to the line through (x1, y1)-(x2, y2). */
    public static double calcDistToLine(double x1, double y1, double x2, double y2, double px, double py) {
        double[] f = projectToLine(x1, y1, x2, y2, px, py);
        return distance(f[0], f[1], px, py);
    }

    /** Area (m²) of the triangle of three points. */
    public static double triangleArea(double lon, double lat, double lon1, double lat1, double lon2, double lat2) {
        double[] a = toLocal(lon, lat, lon1, lat1);
        double[] b = toLocal(lon, lat, lon2, lat2);
        return Math.abs(a[0] * b[1] - a[1] * b[0]) / 2.0;
    }

    // ---- bounding boxes ----

    /**
     * Square of half-size radius metres around the point, as {left, top, right, bottom} in
     * micro-degrees (lon/lat × 1e6), for the road-network query. coordType names the frame of
     * the point (e.g. "gcj"); the box stays in that frame.
     */
    public static int[] calcBoundingRect(double lon, double lat, double radius, String coordType) {
        double[] sw = fromLocal(lon, lat, -radius, -radius);
        double[] ne = fromLocal(lon, lat, radius, radius);
        return new int[]{(int) Math.round(sw[0] * 1e6), (int) Math.round(ne[1] * 1e6),
                (int) Math.round(ne[0] * 1e6), (int) Math.round(sw[1] * 1e6)};
    }

    public static int[] getBounds(double lon, double lat, double radius, String coordType) {
        return calcBoundingRect(lon, lat, radius, coordType);
    }

    public static int[] getBoundingBox(double lon, double lat, double radius, String coordType) {
        return calcBoundingRect(lon, lat, radius, coordType);
    }

    // ---- datum ----

    /** WGS-84 to GCJ-02: {lon, lat}. Points outside China are returned unchanged. */
    public static double[] transform(double lon, double lat) {
        if (EvilTransform.isOutOfChina(lon, lat)) {
            return new double[]{lon, lat};
        }
        return EvilTransform.wgs84ToGcj02(lon, lat);
    }

    /** GCJ-02 to WGS-84 by fixed-point iteration of transform: {lon, lat}. */
    public static double[] toWgs84(double lon, double lat) {
        double wLon = lon;
        double wLat = lat;
        for (int i = 0; i < 5; i++) {
            double[] g = transform(wLon, wLat);
            wLon -= g[0] - lon;
            wLat -= g[1] - lat;
        }
        return new double[]{wLon, wLat};
    }

    // ---- network locations ----

    /** The most confident location of the list (the more accurate one on a tie); null if none. */
    public static NetLocation selectNetLocation(List<NetLocation> locations) {
        if (locations == null) {
            return null;
        }
        NetLocation best = null;
        for (NetLocation l : locations) {
            if (l == null) {
                continue;
            }
            if (best == null || l.getConfidence() > best.getConfidence()
                    || (l.getConfidence() == best.getConfidence() && l.getAccuracy() < best.getAccuracy())) {
                best = l;
            }
        }
        return best;
    }

    public static NetLocation chooseNetLocation(List<NetLocation> locations) {
        return selectNetLocation(locations);
    }

    // ---- links ----

    /** True when the fix is already matched to this virtual link. */
    public static boolean isMatchedLink(GPSInternalWrapper gps, VirtualLink link) {
        return gps.matchLink != null && link != null && gps.matchLink.linkId.equals(link.linkId);
    }

    /**
     * The fix projected onto the virtual link, {lon, lat}; the fix itself when the foot of the
     * perpendicular lies outside the link.
     */
    public static double[] projectToLink(GPSInternalWrapper gps, VirtualLink link) {
        double x1 = link.sNode.getLon(), y1 = link.sNode.getLat(), x2 = link.eNode.getLon(), y2 = link.eNode.getLat();
        double[] line = projectToLine(x1, y1, x2, y2, gps.lon, gps.lat);
        double[] seg = projectToSegment(x1, y1, x2, y2, gps.lon, gps.lat);
        if (line[0] != seg[0] || line[1] != seg[1]) {
            return new double[]{gps.lon, gps.lat};
        }
        return seg;
    }

    /** The fix's closest projection onto the link's shape. */
    public static Point2Link pointToLink(LinkBrief link, GPSInternalWrapper gps) {
        Point2Link p2l = new Point2Link();
        p2l.linkId = link.linkId;
        LinkGeoPointGcj[] pts = link.geoPreLink;
        double along = 0;
        for (int i = 0; pts != null && i + 1 < pts.length; i++) {
            LinkGeoPointGcj a = pts[i], b = pts[i + 1];
            double segLen = distance(a.lon, a.lat, b.lon, b.lat);
            double[] line = projectToLine(a.lon, a.lat, b.lon, b.lat, gps.lon, gps.lat);
            double[] seg = projectToSegment(a.lon, a.lat, b.lon, b.lat, gps.lon, gps.lat);
            double d = distance(seg[0], seg[1], gps.lon, gps.lat);
            if (d < p2l.minDistGps) {
                p2l.minDistGps = (float) d;
                p2l.closeIndex = i;
                p2l.closeProjLon = seg[0];
                p2l.closeProjLat = seg[1];
                p2l.distOfClosedIndex = (float) along;
                p2l.distFraction = segLen > 0 ? (float) (distance(a.lon, a.lat, seg[0], seg[1]) / segLen) : 0;
                p2l.lineDirection = (float) bearing(a.lon, a.lat, b.lon, b.lat);
                p2l.notVertical = line[0] != seg[0] || line[1] != seg[1];
            }
            along += segLen;
        }
        return p2l;
    }

    /** Closest point of the link's shape to (lon, lat), with the distances along the link to it. */
    public static WifiMinDistWrapper calcMinDist(double lon, double lat, LinkBrief link) {
        WifiMinDistWrapper w = new WifiMinDistWrapper();
        LinkGeoPointGcj[] pts = link.geoPreLink;
        double along = 0;
        for (int i = 0; pts != null && i + 1 < pts.length; i++) {
            LinkGeoPointGcj a = pts[i], b = pts[i + 1];
            double segLen = distance(a.lon, a.lat, b.lon, b.lat);
            double[] seg = projectToSegment(a.lon, a.lat, b.lon, b.lat, lon, lat);
            double d = distance(seg[0], seg[1], lon, lat);
            if (d < w.dist) {
                w.dist = d;
                w.projLon = seg[0];
                w.projLat = seg[1];
                w.startPorj = along + distance(a.lon, a.lat, seg[0], seg[1]);
            }
            along += segLen;
        }
        if (w.dist != Double.MAX_VALUE) {
            w.endProj = along - w.startPorj;
        }
        return w;
    }
}
