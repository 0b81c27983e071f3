package com.didi.flp.data_structure;

import android.location.Location;

import com.didi.vdr.entity.DidiVDRLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One GPS fix in the bad-GPS fusion window, with the map-matching state computed for it. The plain
 * fields (obsMatrix, transMatrix, viterbi, matchLink, fusion_lon/lat, fused, smoothCount) belong to
 * the virtual-link matcher and are keyed by virtual link id; the fields ending in '_' belong to the
 * road-link matcher and are keyed by road link id.
 */
public class GPSInternalWrapper {
    public double lon;
    public double lat;
    /** Seconds. */
    public long timeStamp;
    public float bearing;
    public float speed;
    public float accuracy;
    /** Direction of travel from the previous fix; -1 when unknown. */
    public float locDirection = -1;
    /** VDR bearing, -1 when the VDR has none. */
    public float vdrAngle = -1;
    /** 1 when vdrAngle is valid, else 0 (a model feature). */
    public float isVdrAngle;
    /** Heading change the VDR measured; above 360 means invalid. */
    public float vdrAngleChange = 361;
    public int flpSource4Statistics = 1;

    // road-link features
    public float dists50 = -1;
    public float dists80 = -1;
    public float angleDiffs50 = -1;
    public float angleDiffs80 = -1;
    public float verticalDist50 = -1;
    public float planCount;
    public boolean isContainMainSideRoad;
    /** Distance (m) the output may stay away from the raw fix. */
    public float retainDist;
    public boolean standalone;
    public boolean isRestrain;

    // virtual-link matcher
    public Map<String, Float> obsMatrix = new ConcurrentHashMap<>();
    public Map<String, Map<String, Float>> transMatrix = new ConcurrentHashMap<>();
    public Map<String, Float> viterbi = new ConcurrentHashMap<>();
    public VirtualLink matchLink;
    public VirtualLink smoothLink;
    public double fusion_lon;
    public double fusion_lat;
    public boolean fused;
    public int smoothCount;

    // road-link matcher
    public Map<Long, Point2Link> point2Links = new HashMap<>();
    public Map<Long, Float> obsMatrix_ = new HashMap<>();
    public Map<Long, Map<Long, Float>> transMatrix_ = new HashMap<>();
    public Map<Long, Float> viterbi_ = new HashMap<>();
    public Long matchLink_;
    public double fusion_lon_;
    public double fusion_lat_;
    public boolean fused_;
    public int smoothCount_;

    public GPSInternalWrapper(Location loc, DidiVDRLocation vdrLocation, long timeStamp) {
        this.lon = loc.getLongitude();
        this.lat = loc.getLatitude();
        this.bearing = loc.hasBearing() ? loc.getBearing() : -1;
        this.speed = loc.getSpeed();
        this.accuracy = loc.getAccuracy();
        this.timeStamp = timeStamp;
        this.fusion_lon = lon;
        this.fusion_lat = lat;
        this.fusion_lon_ = lon;
        this.fusion_lat_ = lat;
        if (vdrLocation != null) {
            this.vdrAngle = vdrLocation.vdr_bearing;
            this.isVdrAngle = vdrLocation.vdr_bearing >= 0 ? 1 : 0;
            this.vdrAngleChange = vdrLocation.vdr_angle_diff;
        }
    }
}
