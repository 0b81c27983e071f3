/*
 * Rates how far recent network fixes can be trusted by checking whether they trace the same path
 * as local fixes, only moved sideways by a steady offset; the score is 1.0f for fine and 0.0f for
 * shifted. computeQuality first drops entries older than 90 s from the two shared lists. It then
 * groups network fixes into position clusters, pairs each cluster with the local fix closest in
 * time, and runs shape and offset tests on the two paths. LocQualityJudgeTask runs that check on
 * the handler, stores the score in quality, notifies the listener on change and reposts itself
 * every judgeIntervalMs while running is true.
 */
package com.didi.flp.v1;

import android.location.Location;
import android.os.Handler;

import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.utils.CoordinateUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationQualityManager {

    /**
     * Local fixes; their getTime values are compared with the current time in milliseconds and
     * with network timestamps.
     */
    private CopyOnWriteArrayList<Location> locations;
    /**
     * Network fixes, pruned and clustered on each judgement; clusters are built in this list's
     * order.
     */
    private CopyOnWriteArrayList<NetLocation> netLocations;

    /**
     * computeQuality only ever returns 1.0f or 0.0f, so these are the only values the task writes
     * here.
     */
    private volatile float quality; // 0: low quality, 1: high quality
    private LocationQualityListener listener;
    private volatile boolean running; // is the Judger running

    private Runnable judgeTask; // task to judge location quality
    private volatile Handler handler;
    /**
     * Delay between the end of one judgement and the start of the next, passed to postDelayed.
     */
    private long judgeIntervalMs; // interval of this judger

    /**
     * Each early return of 1.0f means there is too little data or no sign of a shift. 0.0f is
     * returned only when the shape tests find no shift, every cluster sits between 20 and 300 from
     * the local path, and the deviation ratio lies between 50 and 300.
     */
    private float computeQuality(long nowMs) {
        // Pruning first keeps both lists to the last 90 s, so clusters and matches come from the
        // same window.
        removeExpired(nowMs);

        // collect all location clusters
        ArrayList<NetLocation> clusters = clusterLocations(netLocations);
        if (clusters == null) {
            return 1.0f;
        }

        // With fewer than three clusters there are too few segments for the consecutive
        // comparisons; at least two local fixes are needed to form a local path.
        if (clusters.size() < 3 || locations.size() <= 1) {
            //2 cluster have no enough info to judge if network location has shift
            return 1.0f;
        }

        ArrayList<Location> lmatches = new ArrayList<>();
        // find nearest location of cluster in local locations
        for (NetLocation cluster : clusters) {
            // lmatches ends up with one entry per cluster at the same index, which every later
            // loop and computeDeviationRatio rely on.
            lmatches.add(findNearestLocation(cluster));
        }
        // check if cluster collide.
        for (int i = 1; i < clusters.size(); i++) {
            double dist = CoordinateUtils.distance(clusters.get(i - 1).getLon(), clusters.get(i - 1).getLat(),
                    clusters.get(i).getLon(), clusters.get(i).getLat());
            // Centres closer than 5 would make the bearings between them unreliable, so the check
            // stops here.
            if (dist < 5.0) {
                // if two cluster approaching(within 5 meters), current location would be fine
                return 1.0f;
            }
        }

        boolean isShift = false;
        //compare consecutive network locations shift
        for (int i = 1; i < clusters.size(); i++) {
            // compare network with location
            double dist1 = CoordinateUtils.bearing(clusters.get(i - 1).getLon(), clusters.get(i - 1).getLat(),
                    clusters.get(i).getLon(), clusters.get(i).getLat());
            // dist1 and dist2 hold bearings, while vec1 and vec2 hold distances.
            double dist2 = CoordinateUtils.bearing(lmatches.get(i - 1).getLongitude(), lmatches.get(i - 1).getLatitude(),
                    lmatches.get(i).getLongitude(), lmatches.get(i).getLatitude());
            double vec1 = CoordinateUtils.distance(clusters.get(i - 1).getLon(), clusters.get(i - 1).getLat(),
                    clusters.get(i).getLon(), clusters.get(i).getLat());
            double vec2 = CoordinateUtils.distance(lmatches.get(i - 1).getLongitude(), lmatches.get(i - 1).getLatitude(),
                    lmatches.get(i).getLongitude(), lmatches.get(i).getLatitude());

            // For example, a network segment of 100 against a local one of 50 gives |100-50|/50 =
            // 1.0 > 0.5, a shift. Local segments of 40 or less skip the length test, so short hops
            // cannot trigger it.
            if (CoordinateUtils.angleDifference(dist1, dist2) > 20 ||
                    (vec2 > 40 && (Math.abs(vec1 - vec2) / vec2) > 0.5)) {
                // direction or length of two clusters differs from the local locations
                isShift = true;
                break;
            }
        }

        // Small per-segment turns can add up even when every segment passes, so the overall
        // first-to-last bearings are compared too.
        if (CoordinateUtils.angleDifference(
                CoordinateUtils.bearing(clusters.get(0).getLon(), clusters.get(0).getLat(),
                        clusters.get(clusters.size() - 1).getLon(), clusters.get(clusters.size() - 1).getLat()),
                CoordinateUtils.bearing(lmatches.get(0).getLongitude(), lmatches.get(0).getLatitude(),
                        lmatches.get(lmatches.size() - 1).getLongitude(), lmatches.get(lmatches.size() - 1).getLatitude())) > 30) {
            // direction from first one to last one differs by more than 30
            isShift = true;
        }

        if (!isShift) {
            int satisfyNum = 0;
            //check if map matched network location offset far away to map matched local location
            for (NetLocation cluster : clusters) {
                // minDist starts huge so the first qualifying segment distance replaces it; if
                // none replaces it, the cluster fails the 20 to 300 test.
                double minDist = Float.MAX_VALUE;
                // check the distance between map-matched local location and map-matched network location
                for (int i = 1; i < lmatches.size(); i++) {
                    Location lMatch1 = lmatches.get(i - 1);
                    Location lMatch2 = lmatches.get(i);

                    double[] proj = CoordinateUtils.projectToLine(lMatch1.getLongitude(), lMatch1.getLatitude(),
                            lMatch2.getLongitude(), lMatch2.getLatitude(),
                            cluster.getLon(), cluster.getLat());

                    double dd = CoordinateUtils.distance(proj[0], proj[1], cluster.getLon(), cluster.getLat());

                    // A distance of exactly 0 is skipped, so a cluster lying on a local segment
                    // never counts as a zero offset.
                    if (dd > 0 && dd < minDist) {
                        minDist = dd;
                    }
                }
                if (minDist > 20 && minDist < 300) {
                    // offset of this cluster is between 20 and 300 meters
                    satisfyNum++;
                }
            }

            // all matched point distance satisfy requirement for shift error
            if(satisfyNum == clusters.size()) {
                // Reached only when every cluster shares a moderate offset, so the ratio decides
                // whether the two paths run side by side.
                double ratio = computeDeviationRatio(clusters, lmatches);
                if(ratio > 50 && ratio < 300) {
                    return 0.0f;
                }
            }
        }

        return 1.0f;
    }

    /**
     * Expired entries are gathered first and then removed with one removeAll per list, so nothing
     * is removed while its list is being iterated.
     */
    private void removeExpired(long nowMs) {
        ArrayList<Location> locTemp = new ArrayList<>();
        ArrayList<NetLocation> netTemp = new ArrayList<>();
        for (Location l : locations) {
            // An entry is dropped only when its age exceeds 90000 ms; an entry exactly 90000 ms
            // old survives.
            if (nowMs - l.getTime() > 90000) {
                locTemp.add(l);
            }
        }
        for (NetLocation l : netLocations) {
            if(nowMs - l.getTimeStamp() > 90000) {
                netTemp.add(l);
            }
        }
        locations.removeAll(locTemp);
        netLocations.removeAll(netTemp);
    }

    // find location has timestamp nearest to netLocation
    private Location findNearestLocation(NetLocation netLocation) {
        // Callers must ensure locations is non-empty, which computeQuality does by requiring more
        // than one local fix. The strict comparison keeps the earliest-listed fix on ties.
        Location ret = locations.get(0);
        long dt = Math.abs(netLocation.getTimeStamp() - ret.getTime());
        for (Location location : locations) {
            long dc = Math.abs(netLocation.getTimeStamp() - location.getTime());
            if (dc < dt) {
                dt = dc;
                ret = location;
            }
        }
        return ret;
    }

    // cluster locations by moving distance(less than 20 meters), return cluster center
    private ArrayList<NetLocation> clusterLocations(CopyOnWriteArrayList<NetLocation> netLocations) {
        // null marks an empty list, which computeQuality treats as good quality.
        if (netLocations.size() <= 0) {
            return null;
        }

        ArrayList<ArrayList<NetLocation>> lset = new ArrayList<>();
        for (NetLocation location : netLocations) {
            if (lset.size() == 0) {
                ArrayList<NetLocation> tt = new ArrayList<>();
                tt.add(location);
                lset.add(tt);
            } else {
                boolean collide = false;
                // Each fix joins the first group holding any member within 20 of it, otherwise it
                // opens a new group. Groups are never merged, so a fix near two groups joins only
                // the earlier one, and results depend on list order.
                for (ArrayList<NetLocation> l : lset) {
                    for (NetLocation loc1 : l) {
                        double dist = CoordinateUtils.distance(loc1.getLon(), loc1.getLat(),
                                location.getLon(), location.getLat());
                        if (dist < 20.0) {
                            l.add(location);
                            collide = true;
                            break;
                        }
                    }
                    if (collide) {
                        break;
                    }
                }
                if (!collide) {
                    ArrayList<NetLocation> tt = new ArrayList<>();
                    tt.add(location);
                    lset.add(tt);
                }
            }
        }

        ArrayList<NetLocation> centers = new ArrayList<>();
        for (ArrayList<NetLocation> l : lset) {
            double lonSum = 0;
            double latSum = 0;
            // The centre takes the latest timestamp among its members, which is what
            // findNearestLocation later matches against.
            long ts = 0;
            for (NetLocation loc : l) {
                lonSum += loc.getLon();
                latSum += loc.getLat();
                if(loc.getTimeStamp() > ts) {
                    ts = loc.getTimeStamp();
                }
            }

            NetLocation nl = new NetLocation();
            nl.setTimeStamp(ts);
            // The centre is the plain mean of longitudes and latitudes; two members at lon 10.0
            // and 10.2 give 10.1.
            nl.setLon(lonSum / l.size());
            nl.setLat(latSum / l.size());

            centers.add(nl);
        }

        return centers;
    }

    /**
     * Both lists must be the same length, as lmatches is built one per cluster. Each pair of
     * neighbouring segments forms a quadrilateral between the two paths, split into two triangles:
     * one from a cluster and two local fixes, one from two clusters and a local fix. The summed
     * area divided by the mean path length acts as an average gap; area 6000 over lengths 100 and
     * 140 gives 6000 / 120 = 50.
     */
    private double computeDeviationRatio(ArrayList<NetLocation> clusters, ArrayList<Location> locations) {
        // compute deviation
        double sum = 0;
        for(int i = 0; i < clusters.size() - 1; i++) {
            double lon = clusters.get(i).getLon();
            double lat = clusters.get(i).getLat();
            double lon1 = locations.get(i).getLongitude();
            double lat1 = locations.get(i).getLatitude();
            double lon2 = locations.get(i+1).getLongitude();
            double lat2 = locations.get(i+1).getLatitude();
            sum += CoordinateUtils.triangleArea(lon, lat, lon1, lat1, lon2, lat2);
        }

        // The loop bound uses locations but indexes clusters, which holds because the sizes match.
        for(int i = 1; i < locations.size(); i++) {
            double lon = clusters.get(i - 1).getLon();
            double lat = clusters.get(i  -1).getLat();
            double lon1 = clusters.get(i).getLon();
            double lat1 = clusters.get(i).getLat();
            double lon2 = locations.get(i).getLongitude();
            double lat2 = locations.get(i).getLatitude();
            sum += CoordinateUtils.triangleArea(lon, lat, lon1, lat1, lon2, lat2);
        }

        double len1 = 0;
        double len2 = 0;
        for(int i = 1; i < clusters.size(); i++) {
            len1 += CoordinateUtils.distance(clusters.get(i - 1).getLon(), clusters.get(i - 1).getLat(),
                    clusters.get(i).getLon(), clusters.get(i).getLat());
        }
        for(int i = 1; i < locations.size(); i++) {
            len2 += CoordinateUtils.distance(locations.get(i - 1).getLongitude(), locations.get(i - 1).getLatitude(),
                    locations.get(i).getLongitude(), locations.get(i).getLatitude());
        }

        // len1 is positive here, since computeQuality already returned for any consecutive centres
        // under 5 apart.
        double len = (len1 + len2) / 2;
        return sum / len;
    }

    /**
     * Reposts manager.judgeTask rather than itself, so the loop continues only with whatever task
     * that field holds.
     */
    private class LocQualityJudgeTask implements Runnable {

        LocationQualityManager manager = LocationQualityManager.this;

        @Override
        public void run() {
            // Wall-clock time matches the millisecond timestamps that removeExpired compares
            // against.
            float newQuality = manager.computeQuality(System.currentTimeMillis());
            if (newQuality != manager.quality) {
                //Judger's quality value changed, update and notify listener
                manager.quality = newQuality;
                if (manager.listener != null) {
                    manager.listener.onQualityChanged(manager.quality);
                }
            }
            //subscribe a new task
            if (manager.running && manager.handler != null) {
                // Clearing running or handler ends the loop once the current run finishes.
                manager.handler.postDelayed(manager.judgeTask, manager.judgeIntervalMs);
            }
        }
    }
}
