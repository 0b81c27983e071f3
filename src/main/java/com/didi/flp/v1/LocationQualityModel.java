/*
 * Keeps a rolling window of sampled GPS fixes and of network fixes, matches each new entry to
 * nearby road links, and turns the newest GPS fix into a binary quality state (0 or 1) that is
 * reported to a listener when it changes. onLocation and onNetLocation append to two copy-on-write
 * lists and post a Runnable to the Handler, so all matching and judging runs on that Handler's
 * thread and mutates the newest list entry in place. Each task asks FishboneQueryUtils for links
 * inside a box of radius 50 around the point and blocks on a fresh QueryFishboneLatch for up to
 * 100 while the answer arrives. The judge task builds a 27-value feature vector from both windows,
 * scores it through JniUtils.predictQuality, and smooths the per-fix 0/1 outputs into
 * qualityState. The Handler must be set before start, because start builds the tasks and query
 * helpers only when one is present; stop clears both windows and the state.
 */
package com.didi.flp.v1;

import android.content.Context;
import android.os.Handler;

import com.didi.flp.JniUtils;
import com.didi.flp.data_structure.InternalLocation;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.LinkGeoPointGcj;
import com.didi.flp.data_structure.LocationWithQuality;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.QualityNL;
import com.didi.flp.data_structure.WifiMinDistWrapper;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v1.util.FishboneQueryUtils;
import com.didi.flp.v1.util.QueryFishboneLatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton; every field below is shared between the caller's thread and the Handler
 * thread that runs the two tasks.
 */
public class LocationQualityModel {
    /**
     * GPS entries ordered oldest first and newest last; both tasks and resetQuality only ever
     * rewrite the last element.
     */
    private CopyOnWriteArrayList<LocationWithQuality> locationQualities;
    /**
     * Kept apart from wifiQueryUtils so the link task and the network task each attach their own
     * latch and never receive each other's query result.
     */
    private FishboneQueryUtils linkQueryUtils;
    private FishboneQueryUtils wifiQueryUtils;
    /**
     * Age limit used by removeExpired, compared against differences of entry timeStamp values:
     * with currentTime 1000 an entry stamped 849 is dropped and one stamped 850 is kept.
     */
    private final long windowMillis = 150L;
    /**
     * Created in start and posted many times; null until start succeeds.
     */
    private Runnable judgeTask;
    private Runnable wifiTask;
    /**
     * Counts calls to onLocation since the last sampled fix, so only one fix in three enters the
     * window.
     */
    private int sampleCounter = 0;
    /**
     * Volatile because it can be replaced from another thread while onLocation and onNetLocation
     * read it.
     */
    private volatile Handler handler;
    private LocationQualityListener listener;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile LocationQualityModel instance = null;
    
    /**
     * Gate for both input methods; set only by a successful start and cleared by stop.
     */
    private volatile boolean started = false;

    private Context context;

    /**
     * ctor
     * @param context
     */
    private LocationQualityModel(Context context) {
        this.locationQualities = new CopyOnWriteArrayList<LocationWithQuality>();
        // netQualities is declared further down but must exist before the first onNetLocation, so
        // it is built here with the other window.
        this.netQualities = new CopyOnWriteArrayList<QualityNL>();
        this.context = context;
        this.qualityState = 0;
    }

    /**
     * get the singleton instance of this class
     * @param context
     * @return
     */
    public static LocationQualityModel getInstance(Context context) {
        // Only the first call's Context is kept; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (LocationQualityModel.class) {
                if (instance == null) {
                    instance = new LocationQualityModel(context);
                }
            }
        }
        return instance;
    }

    /**
     * on new gps location
     * @param loc
     */
    public final void onLocation(InternalLocation loc) {
        // Before start, fixes are dropped and the sampling counter does not move.
        if (!this.started) {
            return;
        }
        // only every third location is judged
        if (sampleCounter % 3 == 0) {
            // Wraps the fix in a fresh entry whose matching and quality fields are filled later by
            // the judge task.
            LocationWithQuality locationWithQuality = new LocationWithQuality(loc);
            this.locationQualities.add(locationWithQuality);
            if (handler != null) {
                // The same Runnable is posted each time; every run judges whatever entry is newest
                // when it executes, so queued runs can judge one entry more than once.
                this.handler.post(this.judgeTask);
            }
            // Reset plus the increment below give the sequence: call 1 sees 0 and is kept, calls 2
            // and 3 see 1 and 2 and are skipped, call 4 sees 3, which is 0 modulo 3, and is kept.
            sampleCounter = 0;
        }
        sampleCounter++;
    }

    /**
     * Last state reported to the listener, 0 or 1; written only by the judge task (and only with a
     * listener set), resetQuality and stop.
     */
    private volatile int qualityState;

    private CopyOnWriteArrayList<QualityNL> netQualities;

    /**
     * 网络定位质量评估
     * @param netlocation
     */
    public final void onNetLocation(NetLocation netlocation) {
        if (!this.started) {
            return;
        }
        // Unlike GPS fixes, every network fix is kept; there is no sampling.
        this.netQualities.add(new QualityNL(netlocation));
        if (handler != null) {
            this.handler.post(this.wifiTask);
        }
    }

    /**
     * 注册一个网络定位质量变化就回调这个model
     * @param listener
     */
    public final void setListener(LocationQualityListener listener) {
        // Without a listener the judge task still scores fixes but never updates qualityState.
        this.listener = listener;
    }

    /**
     * set handler
     * @param handler
     */
    public final void setHandler(Handler handler) {
        // Must be called before start; start does nothing while this is null.
        this.handler = handler;
    }

    /**
     * reset quality
     */
    public final void resetQuality() {
        // Lowers the state without notifying the listener.
        this.qualityState = 0;
        if (this.locationQualities != null && this.locationQualities.size() > 0) {
            LocationWithQuality locationWithQuality = this.locationQualities.get(this.locationQualities.size() - 1);
            // Zeroing the newest output means the next switch to 1 needs two fresh positive
            // judgments, because this entry becomes the second-newest one compared in the judge
            // task.
            locationWithQuality.qualityOut = 0;
            locationQualities.set(locationQualities.size() - 1, locationWithQuality);
        }
    }

    /**
     * start
     */
    public final void start() {
        // Repeated calls are no-ops, so tasks and query helpers are built only once per start/stop
        // cycle.
        if (this.started) {
            return;
        }
        // With no Handler, started stays false and all later input is silently discarded.
        if (this.handler != null) {
            this.judgeTask = new LocQualityJudgeTask();
            this.wifiTask = new calcWifiFeatures();
            this.linkQueryUtils = new FishboneQueryUtils();
            this.wifiQueryUtils = new FishboneQueryUtils();
            this.started = true;
            StringUtils.log("[FLP.LQ] --> start quality judge " + this.qualityState);
        }
    }

    public final void stop() {
        if (!this.started) {
            return;
        }
        if (this.handler != null) {
            // Drops queued judge runs before the windows are emptied.
            this.handler.removeCallbacks(this.judgeTask);
        }
        this.locationQualities.clear();
        this.netQualities.clear();
        this.qualityState = 0;
        // With the counter back at 0, the first fix after a restart is sampled.
        this.sampleCounter = 0;
        this.started = false;
        StringUtils.log("[FLP.LQ] --> stop quality judge " + this.qualityState);
    }

    /**
     * match the newest network location to the nearest route plan link
     */
    private class calcWifiFeatures implements Runnable {
        @Override
        public void run() {
            // Any exception is swallowed, leaving the entry with whatever values it already had.
            try {
                if (netQualities.size() <= 0) {
                    return;
                }
                // Only the newest network entry is annotated; older ones keep the values set when
                // they were newest.
                QualityNL qualityNL = netQualities.get(netQualities.size() - 1);
                // A null box skips the query, but the entry is still written back below.
                int[] box = CoordinateUtils.calcBoundingRect(qualityNL.lon, qualityNL.lat, 50, "gcj");
                if (box != null) {
                    QueryFishboneLatch latch = new QueryFishboneLatch();
                    // The latch must be attached before query is issued so the result is delivered
                    // to this run and not to an earlier one.
                    wifiQueryUtils.setLatch(latch);
                    wifiQueryUtils.query(box[0], box[1], box[2], box[3]);
                    // Blocks this Handler thread for at most 100 while the link result arrives.
                    LinkBrief[] linkBriefs = latch.awaitLinks(100);
                    if (linkBriefs != null && linkBriefs.length > 0) {
                        for (LinkBrief linkBrief : linkBriefs) {
                            // Only route-plan links count for network entries; other links are
                            // skipped.
                            if (!linkBrief.isRoutePlan) {
                                continue;
                            }
                            WifiMinDistWrapper wifiMinDistWrapper = CoordinateUtils.calcMinDistToLink(qualityNL.lon, qualityNL.lat, linkBrief);
                            // A value of -1 means no plan link matched yet, so the first plan link
                            // is always taken and later ones only if strictly closer; distance,
                            // segment ends and projection point are updated together.
                            if (qualityNL.minDistPlanLinks == -1
                                    || (qualityNL.minDistPlanLinks != -1
                                    && wifiMinDistWrapper.dist < qualityNL.minDistPlanLinks)) {
                                qualityNL.minDistPlanLinks = wifiMinDistWrapper.dist;
                                qualityNL.startProj = wifiMinDistWrapper.startPorj;
                                qualityNL.endProj = wifiMinDistWrapper.endProj;
                                qualityNL.projLon = wifiMinDistWrapper.projLon;
                                qualityNL.projLat = wifiMinDistWrapper.projLat;
                            }
                        }
                    }
                }
                netQualities.set(netQualities.size() - 1, qualityNL);
            } catch (Exception e) {
            }
        }

    }

    /**
     * judge the newest location and notify the listener when the quality state changes
     */
    private class LocQualityJudgeTask implements Runnable {
        @Override
        public void run() {
            try {
                // Nothing to judge when the window is empty.
                if (locationQualities.size() <= 0) {
                    return;
                }

                // Annotates the newest fix with link distances and its plan-link projection, which
                // judgeQuality then reads.
                matchToLinks();

                // The newest timestamp serves as "now" for every age window in judgeQuality.
                long lastTime = locationQualities.get(locationQualities.size() - 1).timeStamp;
                // The entry is taken before judgeQuality runs; removeExpired inside it cannot drop
                // this entry, because its age is 0.
                locationQualities.get(locationQualities.size() - 1).qualityOut = judgeQuality(lastTime);
                int currentQuality = qualityState;
                // Switching to 1 needs the two newest outputs to both be 1.
                if (locationQualities.size() >= 2) {
                    int q1 = locationQualities.get(locationQualities.size() - 1).qualityOut;
                    int q2 = locationQualities.get(locationQualities.size() - 2).qualityOut;
                    if (q1 == 1 && q2 == 1) {
                        currentQuality = 1;
                    }
                }
                // Switching to 0 needs at most one 1 among the eight newest outputs; the loop
                // visits indices size-1 down to size-8, exactly eight entries.
                if (locationQualities.size() >= 8) {
                    int sumQ = 0;
                    for (int i = locationQualities.size() - 1; i >= locationQualities.size() - 8; i--) {
                        sumQ += locationQualities.get(i).qualityOut;
                    }
                    // Outputs between these two rules leave the state unchanged; for example
                    // 1,0,1,0 keeps a current 1 until eight outputs hold at most one 1.
                    if (sumQ <= 1) {
                        currentQuality = 0;
                    }
                }
                // The new state is stored only together with a notification, so without a listener
                // qualityState never changes here.
                if (currentQuality != qualityState) {
                    if (listener != null) {
                        qualityState = currentQuality;
                        listener.onQualityChanged(qualityState);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * match the newest location to the nearby links
     */
    private void matchToLinks() throws Exception {
        // Guards get(size - 1) below against an empty window.
        if (locationQualities.size() <= 0) {
            return;
        }
        LocationWithQuality loc = locationQualities.get(locationQualities.size() - 1);
        // Same radius-50 box as the network task, around the newest GPS fix.
        int[] box = CoordinateUtils.calcBoundingRect(loc.lon, loc.lat, 50, "gcj");
        if (box == null) {
            return;
        }

        // Fresh latch per run, attached before the query so the result reaches this run.
        QueryFishboneLatch latch = new QueryFishboneLatch();
        linkQueryUtils.setLatch(latch);
        linkQueryUtils.query(box[0], box[1], box[2], box[3]);
        LinkBrief[] linkBriefs = latch.awaitLinks(100);

        if (linkBriefs != null && linkBriefs.length > 0) {
            // Starting at the lowest float means the first link always sets both bests.
            float maxProbAllLinks = -Float.MAX_VALUE;
            float maxProbPlanLinks = -Float.MAX_VALUE;
            ArrayList<Float> distList50 = new ArrayList<Float>();
            for (LinkBrief linkBrief : linkBriefs) {
                // Gives the distance from the fix to the nearest point of this link, plus that
                // projection and the segment ends it lies on.
                WifiMinDistWrapper wifiMinDistWrapper = CoordinateUtils.calcMinDistToLink(loc.lon, loc.lat, linkBrief);
                // record the distances
                distList50.add(wifiMinDistWrapper.dist);
                // calc the measureProb with distance from gps loc to link
                boolean isToTheRightOfLink = CoordinateUtils.isRightOfLink(linkBrief, loc);
                // Score is 0 at the link and falls by 1 per 30 of distance; for example a distance
                // of 15 gives -0.5, and a higher score is a better match.
                float measureProb = (float) (-1 * wifiMinDistWrapper.dist / 30.0);
                //  here we count the dir and the dir_vdr
                float linkDir = -1;
                // Link direction comes from the projected segment ends; -1 marks it as unknown.
                if (wifiMinDistWrapper.startPorj != null && wifiMinDistWrapper.endProj != null) {
                    linkDir = (float) CoordinateUtils.calcBearing(wifiMinDistWrapper.startPorj.lon,
                            wifiMinDistWrapper.startPorj.lat, wifiMinDistWrapper.endProj.lon,
                            wifiMinDistWrapper.endProj.lat);
                }
                float dirDifference = -1;
                if (linkDir >= 0) {
                    dirDifference = (float) CoordinateUtils.calcAngleDiff(loc.bearing, linkDir);
                }
                float dirDifferenceVdr = -1;
                // The VDR angle is used only when its source field is non-zero, the angle is
                // non-negative, and the link direction is known.
                if (loc.vdrBearingSrc != 0 && loc.vdrAngle >= 0 && linkDir >= 0) {
                    dirDifferenceVdr = (float) CoordinateUtils.calcAngleDiff(loc.vdrAngle, linkDir);
                }
                // When moving, the fix bearing is preferred and the VDR angle is the fallback;
                // when slow, only the VDR angle is used.
                if (loc.speed > 1.39) { // > 5km/h
                    if (loc.bearing >= 0 && dirDifference >= 0) {
                        // Multiplying a negative score by (radians + 1) cubed penalises direction
                        // mismatch: a 90 degree difference gives about 2.571 cubed, roughly 17,
                        // turning -0.5 into about -8.5.
                        measureProb *= Math.pow(Math.toRadians(dirDifference) + 1, 3);
                    } else if( dirDifferenceVdr >= 0) {
                        measureProb *= Math.pow(Math.toRadians(dirDifferenceVdr) + 1, 3);
                    }
                } else if( dirDifferenceVdr >= 0) {
                    measureProb *= Math.pow(Math.toRadians(dirDifferenceVdr) + 1, 3);
                }
                // Links with the fix on their right lose log(0.8), about 0.223, from their score,
                // provided the distance is finite.
                if (wifiMinDistWrapper.dist < Float.MAX_VALUE && isToTheRightOfLink) {
                    measureProb += Math.log(0.8);
                }
                // minDistAllLinks is the distance to the best-scoring link, which is not always
                // the nearest one.
                if (measureProb > maxProbAllLinks) {
                    loc.minDistAllLinks = wifiMinDistWrapper.dist;
                    maxProbAllLinks = measureProb;
                }
                // The plan-link best also records where the fix projects onto that link, which
                // judgeQuality later uses for direction and spacing features.
                if (linkBrief.isRoutePlan && measureProb > maxProbPlanLinks) {
                    loc.minDistPlanLinks = wifiMinDistWrapper.dist;
                    loc.planLinkProjX = wifiMinDistWrapper.projLon;
                    loc.planLinkProjY = wifiMinDistWrapper.projLat;
                    loc.startProj = wifiMinDistWrapper.startPorj;
                    loc.endProj = wifiMinDistWrapper.endProj;
                    maxProbPlanLinks = measureProb;
                }
            }

            Collections.sort(distList50);
            if (distList50.size() > 0) {
                // Index n * 0.5 truncated: with 4 distances it picks index 2, the upper of the two
                // middle values; with 5 it picks the true median.
                loc.percentDist50 = distList50.get((int)(distList50.size() * 0.5));
            }

        }
        // Writes the same object back into the newest slot.
        locationQualities.set(locationQualities.size() - 1, loc);
    }

    /**
     * build the features of the newest location and predict its quality
     */
    private int judgeQuality(long lastTime) throws Exception {

        // locationQualities queue計算maxProbAllLinks, maxProbPlanLinks, percentDist50; netQualities queue算minDistPlanLinks
        removeExpired(lastTime);
        // Returns 0 without calling the predictor when there are no network entries and the newest
        // fix has a negative minDistAllLinks.
        if (netQualities.size() <= 0 &&
                locationQualities.get(locationQualities.size() - 1).minDistAllLinks < 0) {
            return 0;
        }

        // 算滑動窗为2分钟内的所有wifi List<QualityNL> netQuality2mins
        // newest first, each one within 2000 m of the previously kept one
        ArrayList<QualityNL> netQuality2mins = new ArrayList<QualityNL>();
        // Walks newest first, so index 0 is the newest kept network entry and index 1 the next
        // older one; entries at age 120 or more are skipped.
        for (int i = netQualities.size() - 1; i >= 0; i --) {
            QualityNL currentQualityNL = netQualities.get(i);
            if (lastTime - currentQualityNL.timeStamp >= 120) {
                continue;
            }
            if (netQuality2mins.size() == 0) {
                netQuality2mins.add(currentQualityNL);
            } else {
                double distance = CoordinateUtils.calcDistance(currentQualityNL.lon, currentQualityNL.lat,
                        netQuality2mins.get(netQuality2mins.size() - 1).lon, netQuality2mins.get(netQuality2mins.size() - 1).lat);
                // Each later entry is compared with the last one kept, not with the newest, so one
                // outlier does not hide older nearby entries.
                if (distance <= 2000) {
                    netQuality2mins.add(currentQualityNL);
                }
            }
        }

        float wi = -1;
        // wi takes the larger plan-link distance of the two newest network entries, so if one is
        // -1 and the other 30, wi is 30.
        if (netQuality2mins.size() < 2 || (netQuality2mins.get(0).minDistPlanLinks == -1
                && netQuality2mins.get(1).minDistPlanLinks == -1)) {
            wi = -1;
        } else {
            wi = Math.max(netQuality2mins.get(0).minDistPlanLinks, netQuality2mins.get(1).minDistPlanLinks);
        }
        // ix: distance from the newest location to the newest network location, or to its projection
        // on the line of the two newest network locations when that line follows the gps track within 20 degrees
        float ix;
        LocationWithQuality mostRecentLocQuality = locationQualities.get(locationQualities.size() - 1);
        if (netQuality2mins.size() == 1) {
            ix = (float) CoordinateUtils.calcDistance(mostRecentLocQuality.lon, mostRecentLocQuality.lat, netQuality2mins.get(0).lon, netQuality2mins.get(0).lat);
        } else if (netQuality2mins.size() > 1) {
            // Scanning downward and overwriting j leaves the lowest index whose fix is not older
            // than the second network entry; if none qualifies, j stays the newest index.
            int j = locationQualities.size() - 1;
            for (int i = locationQualities.size() - 2; i >= 0 ; i --) {
                if (i < locationQualities.size() && locationQualities.get(i).timeStamp - netQuality2mins.get(1).timeStamp >= 0) {
                    j = i;
                }
            }
            if (j == locationQualities.size() - 1) {
                ix = (float) CoordinateUtils.calcDistance(mostRecentLocQuality.lon, mostRecentLocQuality.lat, netQuality2mins.get(0).lon, netQuality2mins.get(0).lat);
            } else {
                double wifi_dir = CoordinateUtils.calcBearing(netQuality2mins.get(1).lon, netQuality2mins.get(1).lat, netQuality2mins.get(0).lon, netQuality2mins.get(0).lat);
                LocationWithQuality l1 = locationQualities.get(j);
                // Direction of travel from that earlier fix to the newest one, compared with the
                // direction from the older to the newer network entry.
                double gps_dir = CoordinateUtils.calcBearing(l1.lon, l1.lat, mostRecentLocQuality.lon, mostRecentLocQuality.lat);
                if ((float) CoordinateUtils.calcAngleDiff((float) wifi_dir, (float) gps_dir) > 20.) {
                    ix = (float) CoordinateUtils.calcDistance(mostRecentLocQuality.lon, mostRecentLocQuality.lat, netQuality2mins.get(0).lon, netQuality2mins.get(0).lat);
                } else {
                    double[] projectPoint = CoordinateUtils.projectToLine(netQuality2mins.get(0).lon, netQuality2mins.get(0).lat,
                            netQuality2mins.get(1).lon, netQuality2mins.get(1).lat, mostRecentLocQuality.lon, mostRecentLocQuality.lat);
                    double distanceToFirst = CoordinateUtils.calcDistance(netQuality2mins.get(0).lon, netQuality2mins.get(0).lat, projectPoint[0], projectPoint[1]);
                    double distanceToSecond = CoordinateUtils.calcDistance(netQuality2mins.get(1).lon, netQuality2mins.get(1).lat, projectPoint[0], projectPoint[1]);
                    // ix is the distance from the projected point to the nearer of the two network
                    // entries.
                    ix = (float) Math.min(distanceToFirst, distanceToSecond);
                }
            }

        } else {
            ix = -1;
        }
        // 从locationQualities中捞出最近15s内的gps locationQualities15sec
        // minDistPlanLinks, 如果有最近的netQuality2mins.get(0)，就算該wifi跟所有location的最短距离，取该距离所在地点的locaiton的minDistPlanLinks
        // minDistAllLinks of the same location, and that shortest distance itself

        ArrayList<LocationWithQuality> locationQualities15Sec = new ArrayList<LocationWithQuality>();
        // Collected newest first and stops at the first fix aged 15 or more, so the list is a
        // contiguous run ending at the newest fix.
        for (int i = locationQualities.size() - 1; i >= 0 ; i --) {
            LocationWithQuality locationWithQuality = this.locationQualities.get(i);
            if (lastTime - locationWithQuality.timeStamp < 15) {
                locationQualities15Sec.add(locationWithQuality);
            } else {
                break;
            }
        }
        float k = -1;
        float l = -1;
        float o = -1;
        if (netQuality2mins.size() > 0) {
            float minDis = Float.MAX_VALUE;
            LocationWithQuality bestLocation = null;
            // The strict comparison keeps the newer fix when two are equally close to the newest
            // network entry.
            for (int i = 0; i < locationQualities15Sec.size(); i ++) {
                float distance = (float) CoordinateUtils.calcDistance(locationQualities15Sec.get(i).lon, locationQualities15Sec.get(i).lat, netQuality2mins.get(0).lon, netQuality2mins.get(0).lat);
                if (distance < minDis) {
                    bestLocation = locationQualities15Sec.get(i);
                    minDis = distance;
                }
            }
            if (bestLocation != null) {
                k = bestLocation.minDistPlanLinks;
                l = bestLocation.minDistAllLinks;
                o = minDis;
            }
        }
        float p = -1;

        // p: turn of the plan link projections of the three newest locations against the vdr angle change
        if (locationQualities15Sec.size() >= 3) {
            LocationWithQuality firstLocationQuality = locationQualities15Sec.get(0);
            LocationWithQuality secondLocationQuality = locationQualities15Sec.get(1);
            LocationWithQuality thirdLocationQuality = locationQualities15Sec.get(2);
            // All three fixes need a plan-link projection, and the newest one needs a
            // vdrAngleChange other than 361.
            if (firstLocationQuality.planLinkProjX >= 0
                    && firstLocationQuality.planLinkProjY >= 0
                    && secondLocationQuality.planLinkProjX >= 0
                    && secondLocationQuality.planLinkProjY >= 0
                    && thirdLocationQuality.planLinkProjX >= 0
                    && thirdLocationQuality.planLinkProjY >= 0 && firstLocationQuality.vdrAngleChange != 361) {
                // lastDir runs from the oldest of the three projections to the middle one, and
                // prevDir from the middle to the newest; p compares their turn angle with the
                // newest fix's vdrAngleChange.
                double lastDir = CoordinateUtils.calcBearing(thirdLocationQuality.planLinkProjX,
                        thirdLocationQuality.planLinkProjY, secondLocationQuality.planLinkProjX,
                        secondLocationQuality.planLinkProjY);
                double prevDir = CoordinateUtils.calcBearing(secondLocationQuality.planLinkProjX,
                        secondLocationQuality.planLinkProjY, firstLocationQuality.planLinkProjX,
                        firstLocationQuality.planLinkProjY);
                p = (float) CoordinateUtils.calcAngleDiff((float)CoordinateUtils.calcTurnAngle((float) lastDir, (float)prevDir), firstLocationQuality.vdrAngleChange);
            }
        }

        // q, r: spread of the distance and direction differences between gps steps and plan link projection steps
        ArrayList<Float> deltaDistanceArrayList = new ArrayList<Float>();
        ArrayList<Float> deltaDirectionArrayList = new ArrayList<Float>();
        // Pairs run newest to older, and a pair counts only when both fixes have a plan-link
        // projection.
        for (int i = 0; i < locationQualities15Sec.size() - 1; i ++) {
            LocationWithQuality locationQuality1 = locationQualities15Sec.get(i);
            LocationWithQuality locationQuality2 = locationQualities15Sec.get(i + 1);
            if (locationQuality1.planLinkProjX >= 0
                    && locationQuality1.planLinkProjY >= 0
                    && locationQuality2.planLinkProjX >= 0
                    && locationQuality2.planLinkProjY >= 0) {
                // Absolute difference between the step length of the raw fixes and the step length
                // of their projections.
                float ddis = Math.abs((float) CoordinateUtils.calcDistance(locationQuality1.lon, locationQuality1.lat,
                        locationQuality2.lon, locationQuality2.lat) - (float) CoordinateUtils.calcDistance(locationQuality1.planLinkProjX,
                        locationQuality1.planLinkProjY, locationQuality2.planLinkProjX, locationQuality2.planLinkProjY));
                float gdir = (float) CoordinateUtils.calcBearing(locationQuality1.lon, locationQuality1.lat, locationQuality2.lon, locationQuality2.lat);
                float ldir = (float) CoordinateUtils.calcBearing(locationQuality1.planLinkProjX, locationQuality1.planLinkProjY, locationQuality2.planLinkProjX, locationQuality2.planLinkProjY);
                float ddir = (float) CoordinateUtils.calcAngleDiff(gdir, ldir);
                deltaDistanceArrayList.add(ddis);
                deltaDirectionArrayList.add(ddir);
            }
        }
        float q = -1;
        if (deltaDistanceArrayList.size() > 0) {
            // q is the range of those differences; for values 2, 5 and 3 it is 3, and it stays -1
            // when no pair qualified.
            q = Collections.max(deltaDistanceArrayList) - Collections.min(deltaDistanceArrayList);
        }
        float r = -1;
        if (deltaDirectionArrayList.size() > 0) {
            r = Collections.max(deltaDirectionArrayList) - Collections.min(deltaDirectionArrayList);
        }

        // locations closest in time to the two newest network locations;
        // s, u: p50/p80 distance of the locations between them to the line of the two network locations
        // t, v: p50/p80 minDistPlanLinks of the same locations
        ArrayList<LocationWithQuality> related = new ArrayList<LocationWithQuality>();
        if (netQuality2mins.size() >= 2) {
            // related[0] is the fix closest in time to the newest network entry and related[1] the
            // one closest to the older entry; only fixes within 60 of lastTime qualify, and a miss
            // leaves fewer than two entries, so s, t, u and v stay -1.
            for (int i = 0; i <= 1; i ++) {
                QualityNL qualityNL = netQuality2mins.get(i);
                LocationWithQuality locationWithQuality = null;
                int minDelta = Integer.MAX_VALUE;
                for (LocationWithQuality loc : locationQualities) {
                    int t = (int)Math.abs(loc.timeStamp - qualityNL.timeStamp);
                    if ((int)Math.abs(lastTime - loc.timeStamp) < 60 && t < minDelta) {
                        minDelta = t;
                        locationWithQuality = loc;
                    }
                }
                if (locationWithQuality != null) {
                    related.add(locationWithQuality);
                }
            }
        }

        float s = -1;
        float t = -1;
        float u = -1;
        float v = -1;
        if (related.size() >= 2) {
            ArrayList<Float> rightLineDisArrayList = new ArrayList<Float>();
            ArrayList<Float> rightPlanLinkDisArrayList = new ArrayList<Float>();
            // The loop stops before the last index, so the newest fix never contributes to s, t, u
            // or v.
            for (int i = 0; i < locationQualities.size() - 1; i ++) {
                LocationWithQuality gpsLocation = locationQualities.get(i);
                // Only fixes whose time lies between the two related fixes, inclusive, are
                // measured.
                if (gpsLocation.timeStamp >= related.get(1).timeStamp && gpsLocation.timeStamp <= related.get(0).timeStamp) {
                    double distance = CoordinateUtils.calcDistToLine(netQuality2mins.get(0).lon, netQuality2mins.get(0).lat, netQuality2mins.get(1).lon,
                            netQuality2mins.get(1).lat, gpsLocation.lon, gpsLocation.lat);
                    rightLineDisArrayList.add((float) distance);
                    // Fixes without a plan-link match are left out of t and v but still count for
                    // s and u.
                    if (gpsLocation.minDistPlanLinks >= 0) {
                        rightPlanLinkDisArrayList.add(gpsLocation.minDistPlanLinks);
                    }
                }
            }
            if (rightLineDisArrayList.size() > 0) {
                Collections.sort(rightLineDisArrayList);
                // Percentile by truncated index: with 10 sorted values s is index 5 and u is index
                // 8.
                s = rightLineDisArrayList.get((int)(rightLineDisArrayList.size() * 0.5));
                u = rightLineDisArrayList.get((int)(rightLineDisArrayList.size() * 0.8));
            }
            if (rightPlanLinkDisArrayList.size() > 0) {
                Collections.sort(rightPlanLinkDisArrayList);
                t = rightPlanLinkDisArrayList.get((int)(rightPlanLinkDisArrayList.size() * 0.5));
                v = rightPlanLinkDisArrayList.get((int)(rightPlanLinkDisArrayList.size() * 0.8));
            }

        }
        float locToVdr = -1;
        // Requires a strictly positive bearing, so a bearing of exactly 0 leaves locToVdr at -1.
        if (mostRecentLocQuality.vdrAngle >= 0 && mostRecentLocQuality.bearing > 0) {
            locToVdr = (float) CoordinateUtils.calcAngleDiff(mostRecentLocQuality.bearing, mostRecentLocQuality.vdrAngle);
        }

        float gpsDistChange = -1;
        float myCosTheta = -1;
        float gpsMoveDist = -1;
        float gpsSpeedDiff = -1;
        float gpsMoveDirDistVdrAngle = -1;
        if (locationQualities.size() >= 2) {
            LocationWithQuality lastLocQuality = locationQualities.get(locationQualities.size() - 2);
            // A previous fix aged 15 or more is ignored, leaving all the step features below at
            // -1.
            if (lastTime - lastLocQuality.timeStamp >= 15) {
                lastLocQuality = null;
            }
            if (lastLocQuality != null && netQuality2mins.size() > 0) {
                // gpsDistChange is the distance from the newest network entry to the line through
                // the previous and the newest fix.
                gpsDistChange = (float) CoordinateUtils.calcDistToLine(lastLocQuality.lon, lastLocQuality.lat, mostRecentLocQuality.lon, mostRecentLocQuality.lat, netQuality2mins.get(0).lon, netQuality2mins.get(0).lat);
            }

            if (lastLocQuality != null && lastLocQuality.planLinkProjY >= 0 && lastLocQuality.planLinkProjX >= 0 && mostRecentLocQuality.planLinkProjX >= 0 && mostRecentLocQuality.planLinkProjY >= 0) {
                float linkDir = (float) CoordinateUtils.calcBearing(lastLocQuality.planLinkProjX, lastLocQuality.planLinkProjY, mostRecentLocQuality.planLinkProjX, mostRecentLocQuality.planLinkProjY);
                float gpsDir = (float) CoordinateUtils.calcBearing(lastLocQuality.lon, lastLocQuality.lat, mostRecentLocQuality.lon, mostRecentLocQuality.lat);
                // myCosTheta holds the angle difference between the projection step and the raw
                // GPS step.
                myCosTheta = (float) CoordinateUtils.calcAngleDiff(linkDir, gpsDir);
            }
            if (lastLocQuality != null && mostRecentLocQuality.vdrAngle >= 0) {
                float bearing = (float) CoordinateUtils.calcBearing(lastLocQuality.lon, lastLocQuality.lat, mostRecentLocQuality.lon, mostRecentLocQuality.lat);
                gpsMoveDirDistVdrAngle = (float) CoordinateUtils.calcAngleDiff(bearing, mostRecentLocQuality.vdrAngle);
            }
            if (lastLocQuality != null) {
                gpsMoveDist = (float) CoordinateUtils.calcDistance(lastLocQuality.lon, lastLocQuality.lat, mostRecentLocQuality.lon, mostRecentLocQuality.lat);
                // Time is in timestamp units; moving 20 over a time of 2 while reporting speed 12
                // gives gpsSpeedDiff 12 - 10 = 2, and a zero or negative time leaves it at -1.
                float time = (mostRecentLocQuality.timeStamp - lastLocQuality.timeStamp);
                if (time > 0) {
                    gpsSpeedDiff = mostRecentLocQuality.speed - gpsMoveDist / time;
                }
            }
        }

        double lineDis = -1;

        if (netQuality2mins.size() > 1) {
            // Distance from the newest fix to the line through the two newest network entries.
            lineDis = CoordinateUtils.calcDistToLine(netQuality2mins.get(0).lon, netQuality2mins.get(0).lat, netQuality2mins.get(1).lon, netQuality2mins.get(1).lat, mostRecentLocQuality.lon, mostRecentLocQuality.lat);
        }

        float wifiDisToVdr = -1;
        float wifiPlanDisToVdr = -1;
        if (netQuality2mins.size() > 0 && netQuality2mins.get(0).startProj != null && netQuality2mins.get(0).endProj != null) {
            LinkGeoPointGcj s1 = netQuality2mins.get(0).startProj;
            LinkGeoPointGcj e1 = netQuality2mins.get(0).endProj;
            float wifiDir = (float) CoordinateUtils.calcBearing(s1.lon, s1.lat, e1.lon, e1.lat);
            // Both distances are taken only when the newest network entry's plan-link segment lies
            // within 30 degrees of the fix's VDR angle.
            if (mostRecentLocQuality.vdrAngle >= 0 && CoordinateUtils.calcAngleDiff(wifiDir, mostRecentLocQuality.vdrAngle) <= 30) {
                wifiDisToVdr = (float) CoordinateUtils.calcDistToLine(s1.lon, s1.lat, e1.lon, e1.lat, mostRecentLocQuality.lon, mostRecentLocQuality.lat);
                if (mostRecentLocQuality.planLinkProjX >= 0 && mostRecentLocQuality.planLinkProjY >= 0) {
                    wifiPlanDisToVdr = (float) CoordinateUtils.calcDistToLine(s1.lon, s1.lat, e1.lon, e1.lat, mostRecentLocQuality.planLinkProjX, mostRecentLocQuality.planLinkProjY);
                }
            }
        }

        float wi_min_dist_to_gps = -1;
        float wi_dista_to_si = -1;
        if (netQuality2mins.size() > 0) {
            QualityNL wifi = netQuality2mins.get(0);
            // Stays -1 when the network task never matched a plan link for this entry.
            wi_min_dist_to_gps = wifi.minDistPlanLinks;
            if (mostRecentLocQuality.startProj != null && mostRecentLocQuality.endProj != null) {
                LinkGeoPointGcj startProj = mostRecentLocQuality.startProj;
                LinkGeoPointGcj endProj = mostRecentLocQuality.endProj;
                // Distance from the network entry to the line through the plan-link segment of the
                // newest fix.
                wi_dista_to_si = (float) CoordinateUtils.calcDistToLine(startProj.lon, startProj.lat, endProj.lon, endProj.lat, wifi.lon, wifi.lat);
            }
        }


        // Position in this array is what JniUtils.predictQuality reads, so reordering or inserting
        // values changes the meaning of every later slot; -1 marks a feature that could not be
        // computed.
        float[] features = {mostRecentLocQuality.minDistAllLinks, mostRecentLocQuality.minDistPlanLinks, mostRecentLocQuality.percentDist50,
                (float) lineDis,
                gpsDistChange,
                l, k, o,
                wi, myCosTheta, locToVdr, gpsMoveDirDistVdrAngle,
                gpsMoveDist, gpsSpeedDiff, mostRecentLocQuality.speed,
                ix,
                s, u, t, v,
                wifiDisToVdr, wi_min_dist_to_gps, wifiPlanDisToVdr, wi_dista_to_si,
                p, q, r
        };
        float predictScore = 0;

        try {
            // Any Throwable, including a failure in the native call, leaves the score at 0 and so
            // yields quality 0.
            predictScore = JniUtils.predictQuality(features);
        } catch (Throwable e) {
        }
        // Only a score strictly above 0.7 marks the fix as good.
        if (predictScore>0.7) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * drop the entries older than the window
     */
    private void removeExpired(long currentTime) {
        // The same age limit applies to both windows; the narrower limits in judgeQuality are
        // applied on top of it.
        long expireTimeThresh = windowMillis;
        ArrayList<LocationWithQuality> outdatedQualities = new ArrayList<LocationWithQuality>();
        ArrayList<QualityNL> outdatedNetQualities = new ArrayList<QualityNL>();
        // Expired entries are collected first and then removed in one removeAll per list, rather
        // than deleted during iteration.
        for (LocationWithQuality quality : locationQualities) {
            if (currentTime - quality.timeStamp > expireTimeThresh) {
                outdatedQualities.add(quality);
            }
        }
        for (QualityNL quality : netQualities) {
            if (currentTime - quality.timeStamp > expireTimeThresh) {
                outdatedNetQualities.add(quality);
            }
        }
        locationQualities.removeAll(outdatedQualities);
        netQualities.removeAll(outdatedNetQualities);
    }
}
