/*
 * Holds quality-tagged locations and network locations, and for each network location added, finds
 * the nearest route-planned road link and records the distance and projection onto it. The
 * instance is a holder-created singleton, though the public constructor also permits separate
 * instances. The CopyOnWriteArrayList fields let readers iterate while other code appends.
 * NLPManager calls clear() when it pauses requests after repeated errors.
 */
package com.didi.flp.v2.gps_quality_estimate;

import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.LocationWithQuality;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.QualityNL;
import com.didi.flp.data_structure.WifiMinDistWrapper;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v2.FishboneQuery;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * gps质量预测器
 */
public class GPSQualityEstimator {

    private final long windowMs = 150L;
    private int count;

    private CopyOnWriteArrayList<LocationWithQuality> qualities;
    private CopyOnWriteArrayList<QualityNL> netLocations;
    
    private static class InstanceHolder {
        static final GPSQualityEstimator instance = new GPSQualityEstimator();
    }

    public static GPSQualityEstimator getInstance() {
        return InstanceHolder.instance;
    }
    
    public GPSQualityEstimator() {
        count = 0;
        qualities = new CopyOnWriteArrayList<>();
        netLocations = new CopyOnWriteArrayList<>();
    }

    /**
     * Zeroes qualityOut on the newest entry and writes the same object back; an empty list is left
     * unchanged.
     */
    final public void resetLastQuality() {
        if (qualities == null || qualities.size() <= 0) return;
        LocationWithQuality q = qualities.get(qualities.size() - 1);
        q.qualityOut = 0;
        qualities.set(qualities.size() - 1, q);
    }

    final public void clear() {
        qualities.clear();
        netLocations.clear();
        count = 0;
    }

    final public void addLocation(NetLocation nl) {
        // Each added location is wrapped and appended, and its link features are then computed on
        // that newest entry.
        netLocations.add(new QualityNL(nl));
        // 计算wifi特征
        calcWifiFeatures();
    }

    private void calcWifiFeatures() {
        try {
            if (netLocations.size() <= 0) {
                return;
            }
            QualityNL nl = netLocations.get(netLocations.size() - 1);

            // Builds an int bounding box of four values around the point, in gcj coordinates with
            // a size argument of 50; a null box skips the link search.
            int[] ll = CoordinateUtils.getBoundingBox(nl.lon, nl.lat, 50, "gcj");
            if (ll != null) {
                FishboneQuery fq = new FishboneQuery();
                LinkBrief[] linkBriefs = fq.queryLinks(ll[0], ll[1], ll[2], ll[3], 100L);
                if (linkBriefs != null && linkBriefs.length > 0) {
                    for (LinkBrief lb : linkBriefs) {
                        // Links not flagged isRoutePlan are skipped.
                        if (!lb.isRoutePlan) continue;

                        WifiMinDistWrapper wmd = CoordinateUtils.calcMinDist(nl.lon, nl.lat, lb);
                        // 记录到规划路线的最小距离及投影点
                        if (nl.minDistPlanLinks == -1 || (nl.minDistPlanLinks != -1 && wmd.dist < nl.minDistPlanLinks)) {
                            nl.minDistPlanLinks = wmd.dist;
                            nl.startProj = wmd.startPorj;
                            nl.endProj = wmd.endProj;
                            nl.projLon = wmd.projLon;
                            nl.projLat = wmd.projLat;
                        }

                    }
                }
            }
            netLocations.set(netLocations.size() - 1, nl);
        } catch (Exception e) {
            StringUtils.logError("[FLP] --> GPSQualityEstimator.calcWifiFeatures(): " + e.toString());
        }
    }
}
