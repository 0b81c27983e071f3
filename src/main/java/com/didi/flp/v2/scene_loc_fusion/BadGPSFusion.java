/*
 * Fuses each incoming GPS fix with map data so a weak GPS signal can be snapped to a likely road
 * or left at its raw position. onGpsLocation stores the newest fix and records its heading
 * history; fuseLatest then appends it to a time-limited buffer and runs two independent
 * hidden-Markov matchers on it. matchVirtualLink scores virtual links built from network locations
 * and writes the un-suffixed fusion fields, while calcFusedLoc scores nearby road links from
 * FishboneQuery and writes the underscore-suffixed fields. A chain of heading and distance rules
 * can reject a match, and restrainFusedPos and adjustFusedPos then smooth the result against
 * earlier buffered points.
 */
package com.didi.flp.v2.scene_loc_fusion;

import android.location.Location;
import android.os.Handler;

import com.didi.flp.NoFusionListener;
import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Point2Link;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.MapValueComparator;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v2.FishboneQuery;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton; all matching state lives in the fields below and is updated by
 * fuseLatest, which expects onGpsLocation to have supplied a fix first.
 */
public class BadGPSFusion {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile BadGPSFusion instance;
    /**
     * Newest fix from onGpsLocation; fuseLatest appends it to the buffer and returns it, and
     * returns null while this is still unset.
     */
    private GPSInternalWrapper lastFused;
    /**
     * Time-ordered buffer of recent fixes; removeStaleWrappers keeps entries no more than 300 time
     * units older than the newest, and the matchers read the entry at index last and its
     * predecessors.
     */
    private List<GPSInternalWrapper> wrappers;
    /**
     * Builds virtual links from network locations; onNetLocation copies its link and location
     * collections into the two fields below.
     */
    private VirtualRoadNetMaker roadNetMaker;
    /**
     * Virtual links keyed by link id, replaced on each network location and read by
     * matchVirtualLink.
     */
    private Map<String, VirtualLink> virtualLinks;
    private List<NetLocation> netLocations;
    /**
     * Used by matchVirtualLink to find the earliest network location and propagate the
     * virtual-link match across the buffer.
     */
    private TimeTunnel timeTunnel;
    /**
     * Thread whose queue clearBufferOnHandler posts to; volatile because setHandler may run on
     * another thread.
     */
    private volatile Handler handler;
    /**
     * Road links found by the previous calcFusedLoc call, kept so transition costs can be computed
     * between that call's links and the current ones.
     */
    private LinkBrief[] lastBriefs;
    /**
     * Orders map entries by value so the lowest observation costs come first when the top five
     * links are picked.
     */
    private MapValueComparator valueComparator;
    //锁定方向之后累积的VDR角度变化
    private List<Float> angleChanges;
    /**
     * Bearing lock state for updateBearingLock: a road direction, the observation cost it was
     * locked with and its time; -1 means no lock. lockedCount counts the VDR angle changes added
     * since the lock.
     */
    private float lockedDirection;
    private float lockedDist;
    private long lockedTime;
    private int lockedCount;
    /**
     * Previous fix position, used by recordNoFusionInfo to take the bearing from the last point to
     * the current one; 0 until the first fix is saved.
     */
    private double lastLon;
    private double lastLat;

    //没有用融合位置的监听
    private NoFusionListener noFusionListener;
    //记录最近GPS点的角度信息
    private List<NoFusionInfo> noFusionInfos;

    private long unusedTime;

    /**
     * Starts with an empty buffer and no bearing lock; the concurrent collections let the buffer
     * and net data be read while other threads replace or clear them.
     */
    private BadGPSFusion() {
        this.lastBriefs = null;
        this.lastLon = 0.0;
        this.lastLat = 0.0;
        this.lockedDirection = -1.0F;
        this.lockedDist = -1.0F;
        this.lockedTime = -1L;
        this.lockedCount = 0;
        this.wrappers = new CopyOnWriteArrayList();
        this.roadNetMaker = new VirtualRoadNetMaker();
        this.virtualLinks = new ConcurrentHashMap();
        this.netLocations = new CopyOnWriteArrayList();
        this.timeTunnel = new TimeTunnel();
        this.valueComparator = new MapValueComparator();
        this.angleChanges = new ArrayList();
        this.noFusionListener = null;
        this.noFusionInfos = new ArrayList();
        this.unusedTime = 0L;
    }

    /**
     * Lazy double-checked creation: the unsynchronized check avoids locking once the instance
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static BadGPSFusion getInstance() {
        if (instance == null) {
            synchronized (BadGPSFusion.class) {
                if (instance == null) {
                    instance = new BadGPSFusion();
                }
            }
        }

        return instance;
    }

    /**
     * Runs one fusion step on the fix stored by onGpsLocation and returns that same object with
     * its fusion fields filled in.
     */
    public final GPSInternalWrapper fuseLatest() {
        if (this.lastFused == null) {
            StringUtils.logInfo("[FLP] --> BadGpsFusion：mLastFuseGps is null");
            return null;
        }

        if (this.wrappers != null) {
            if (this.wrappers.size() == 0) {
                // With no earlier buffered point there is no displacement to measure, so the raw
                // GPS bearing is used as the position direction.
                this.lastFused.locDirection = this.lastFused.bearing;
            } else {
                GPSInternalWrapper lastWrapper = this.wrappers.get(this.wrappers.size() - 1);
                // Position direction is the bearing from the previous buffered point to this fix;
                // CoordinateUtils.bearing returns -1 when it cannot be computed, so the raw
                // bearing is used then.
                this.lastFused.locDirection = (float) CoordinateUtils.bearing(lastWrapper.lon, lastWrapper.lat, this.lastFused.lon, this.lastFused.lat);
                if (this.lastFused.locDirection == -1.0F) {
                    this.lastFused.locDirection = this.lastFused.bearing;
                }
            }

            // Only the newest two points need their per-link projections and observation costs,
            // because calcFusedLoc reads them for the current point and its predecessor, so the
            // older one's maps are released to bound memory.
            if (this.wrappers.size() > 1) {
                this.wrappers.get(this.wrappers.size() - 2).point2Links = null;
                this.wrappers.get(this.wrappers.size() - 2).obsMatrix_ = null;
            }

            GPSInternalWrapper wrapper = this.lastFused;
            this.wrappers.add(wrapper);
            // Pruning uses the new point's time, so the new point itself is never removed.
            this.removeStaleWrappers(wrapper.timeStamp);
            // Virtual-link matching runs before road-link matching; the two write separate fusion
            // fields on the same wrapper and do not read each other's results.
            this.matchVirtualLink(wrapper);
            this.calcFusedLoc(wrapper);
            // Only a road-link fusion changes the statistics source code: 1 becomes 3, 11 becomes
            // 13 and any other value becomes 14.
            if (wrapper.fused_) {
                if (wrapper.flpSource4Statistics == 1) {
                    wrapper.flpSource4Statistics = 3;
                } else if (wrapper.flpSource4Statistics == 11) {
                    wrapper.flpSource4Statistics = 13;
                } else {
                    wrapper.flpSource4Statistics = 14;
                }
            }
        }

        return this.lastFused;
    }

    /**
     * Adds a network location to the virtual road net and refreshes the cached links and
     * locations; null input is ignored.
     */
    public final void onNetLocation(NetLocation netLocation) {
        if (netLocation != null) {
            // Divides the timestamp by 1000 in place, so the caller's object is changed; later
            // comparisons against GPS timestamps assume both use the same unit after this.
            netLocation.setTimeStamp(netLocation.getTimeStamp() / 1000L);
            // The GPS buffer is passed as well, so the road-net maker can relate the new network
            // location to recent fixes.
            this.roadNetMaker.addNetLocation(netLocation, this.wrappers);
            this.virtualLinks = this.roadNetMaker.getVirtualLinks();
            this.netLocations = this.roadNetMaker.getNetLocations();
        }

    }

    /**
     * Callback fired by calcFusedLoc when a road match is found but then rejected by one of the
     * heading rules.
     */
    public final void setNoFusionListener(NoFusionListener listener) {
        this.noFusionListener = listener;
    }

    /**
     * Handler used by clearBufferOnHandler; until it is set that method does nothing.
     */
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void saveLastLonLat(double lon, double lat) {
        this.lastLon = lon;
        this.lastLat = lat;
    }

    /**
     * Appends a heading record for the fix to noFusionInfos, which calcFusedLoc later sums to
     * detect turns and to veto matches.
     */
    private void recordNoFusionInfo(GPSInternalWrapper fuseLocation){
        if (noFusionInfos != null){
            NoFusionInfo noFusionInfo = new NoFusionInfo();
            noFusionInfo.setTimeStamp(fuseLocation.timeStamp);
            // ratio stores the position-derived direction, threshold the raw GPS bearing and angle
            // the VDR angle change; the veto rules in calcFusedLoc read these three fields under
            // those names.
            float dir = -1;
            //方向角取上一个点到当前点的方位角，无法计算时用当前的方位角
            if (lastLon > 0 && lastLat > 0){
                dir = (float) CoordinateUtils.bearing(lastLon,lastLat,fuseLocation.lon,fuseLocation.lat);
            }
            if (dir < 0){
                dir = fuseLocation.bearing;
            }
            noFusionInfo.setRatio(dir);
            //记录当前的原始方位角
            noFusionInfo.setThreshold(fuseLocation.bearing);
            // A VDR angle change above 360 is treated as invalid, matching the 361 marker used in
            // calcFusedLoc, and empties the history so sums never mix across bad data.
            if (fuseLocation.vdrAngleChange <= 360){
                noFusionInfo.setAngle(fuseLocation.vdrAngleChange);
                //时间间隔大于2秒，说明数据中断了，清空前面的数据
                if (noFusionInfos.size() > 0){
                    // On a gap of more than two time units the list is emptied and this record is
                    // not added, so the history restarts with the next fix.
                    if (fuseLocation.timeStamp - noFusionInfos.get(noFusionInfos.size() - 1).getTimeStamp() > 2){
                        //时间大于2s
                        clearNoFusionInfos();
                    }else {
                        noFusionInfos.add(noFusionInfo);
                    }
                }else {
                    //直接添加
                    noFusionInfos.add(noFusionInfo);
                }
            }else {
                //这个点角度有误清空前面的记录
                clearNoFusionInfos();
            }
            // After adding, anything more than 15 time units older than this fix is dropped, so
            // the turn sums only cover recent motion.
            removeStaleNoFusionInfos(fuseLocation.timeStamp);
        }
    }

    /**
     * Entry point for each GPS fix: wraps the fix and VDR data, records its heading and only then
     * saves its position, so the next record measures bearing from this fix.
     */
    public final void onGpsLocation(Location loc, DidiVDRLocation vdrLocation, long timeStamp) {
        this.lastFused = new GPSInternalWrapper(loc, vdrLocation, timeStamp);
        this.recordNoFusionInfo(lastFused);
        this.saveLastLonLat(loc.getLongitude(), loc.getLatitude());
    }

    /**
     * Empties the heading history; it is called on a data gap or an invalid angle.
     */
    private void clearNoFusionInfos(){
        if (noFusionInfos != null){
            noFusionInfos.clear();
        }
    }

    /**
     * Keeps only records no more than 15 units older than lastTS; matches are gathered first and
     * removed afterwards so the list is not changed while it is being iterated.
     */
    private void removeStaleNoFusionInfos(long lastTS) {
        List<NoFusionInfo> stales = new ArrayList();

        Iterator iterator = this.noFusionInfos.iterator();
        while (true) {
            NoFusionInfo noFusionInfo;
            do {
                if (!iterator.hasNext()) {
                    this.noFusionInfos.removeAll(stales);
                    return;
                }
                noFusionInfo = (NoFusionInfo) iterator.next();
            } while (lastTS - noFusionInfo.getTimeStamp() <= 15L);
            stales.add(noFusionInfo);
        }
    }

    /**
     * Drops every buffered fix; later matching restarts with no predecessor, so the transition and
     * smoothing steps are skipped until new points arrive.
     */
    public final void clearBuffer() {
        if (this.wrappers != null && this.wrappers.size() > 0) {
            this.wrappers.clear();
        }

    }

    /**
     * Posts clearBuffer to the handler's thread so the buffer is cleared in order with other work
     * queued there; it does nothing if no handler is set.
     */
    public final void clearBufferOnHandler() {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    BadGPSFusion.this.clearBuffer();
                }
            });
        }

    }

    /**
     * Same collect-then-remove pattern as removeStaleNoFusionInfos, with a 300-unit window for the
     * GPS buffer.
     */
    private void removeStaleWrappers(long lastTS) {
        List<GPSInternalWrapper> stales = new ArrayList();

        Iterator iterator = this.wrappers.iterator();

        while (true) {
            GPSInternalWrapper wrapper;
            do {
                if (!iterator.hasNext()) {
                    this.wrappers.removeAll(stales);
                    return;
                }
                wrapper = (GPSInternalWrapper) iterator.next();
            } while (lastTS - wrapper.timeStamp <= 300L);
            stales.add(wrapper);
        }

    }


    /**
     * Matches the newest buffered fix to nearby road links with an HMM: observation costs per
     * link, transition costs from the previous fix's top links, a Viterbi update, then heading
     * vetoes, and finally the fusion_lon_ and fusion_lat_ result. mWrapper is the buffer's last
     * entry, the same object fuseLatest passed as wrapper.
     */
    private void calcFusedLoc(GPSInternalWrapper wrapper) {
        if (this.wrappers.size() <= 0) {
            StringUtils.logInfo("[FLP] --> BadGpsFusion：no buffer gps");
            return;
        }
        int last = this.wrappers.size() - 1;
        // A box of 200 around the fix is built for the road query; with no box the fused position
        // is simply the raw fix.
        int[] bound = CoordinateUtils.getBounds(wrapper.lon, wrapper.lat, 200, "gcj");
        if (bound == null) {
            this.wrappers.get(last).fusion_lon_ = wrapper.lon;
            this.wrappers.get(last).fusion_lat_ = wrapper.lat;
        } else {
            FishboneQuery fishQuery = new FishboneQuery();
            // When no links come back, the else branch at the end leaves the fix unfused at its
            // raw position.
            LinkBrief[] linkBriefs = fishQuery.queryLinks(bound[0], bound[1], bound[2], bound[3], 100L);
            if (linkBriefs != null && linkBriefs.length > 0) {
                GPSInternalWrapper mWrapper = this.wrappers.get(last);
                List<NetLocation> tmpNetLocs = new ArrayList();

                // Network locations less than 60 units older than the fix are passed to the
                // observation cost as extra evidence.
                for (int i = this.netLocations.size() - 1; i >= 0; --i) {
                    if (wrapper.timeStamp - this.netLocations.get(i).getTimeStamp() < 60L) {
                        tmpNetLocs.add(this.netLocations.get(i));
                    }
                }

                //分别记录和gps的最短距离，道路方向角，垂点距离，道路方向角和gps方位角的角度差
                List<Float> minDist = new ArrayList();
                List<Float> lines = new ArrayList();
                List<Float> verticalDist = new ArrayList();
                List<Float> angleDiffs = new ArrayList();

                int numPlan = 0;
                for (int link = 0; link < linkBriefs.length; ++link) {
                    LinkBrief linkBrief = linkBriefs[link];
                    // The flag is set if any returned link has kind 1024 or linkId 65536, and it
                    // is never cleared here.
                    if (linkBrief.kind == 1024 || linkBrief.linkId == 65536) {
                        mWrapper.isContainMainSideRoad = true;
                    }

                    // Projects the fix onto each link; notVertical means the perpendicular foot
                    // falls outside the link, so only true perpendicular distances go into
                    // verticalDist.
                    Point2Link p2l = CoordinateUtils.pointToLink(linkBrief, mWrapper);
                    if (!p2l.notVertical) {
                        //有垂点，记录垂点距离
                        verticalDist.add(p2l.minDistGps);
                    }

                    minDist.add(p2l.minDistGps);
                    lines.add(p2l.lineDirection);

                    if (linkBrief.isRoutePlan) {
                        ++numPlan;
                    }

                    // Each link's projection is stored by link id for the observation cost, the
                    // transition step, and the next call, where this fix becomes lastWrapper.
                    mWrapper.point2Links.put(linkBrief.linkId, p2l);
                }

                if (verticalDist.size() > 0) {
                    Collections.sort(verticalDist);
                    // Median taken by index (int)(n*0.5), for example n = 5 gives index 2; the
                    // index is always below n, so no bounds check is needed.
                    mWrapper.verticalDist50 = verticalDist.get((int) ((double) verticalDist.size() * 0.5D));
                }

                if (minDist.size() > 0) {
                    Collections.sort(minDist);

                    //和方向角的角度差
                    if (mWrapper.bearing > 0.0F) {
                        float diff;
                        for (Iterator iterator = lines.iterator(); iterator.hasNext(); angleDiffs.add(Float.valueOf(diff))) {
                            Float line = (Float) iterator.next();
                            diff = (float) CoordinateUtils.angleDiff(mWrapper.bearing, line.floatValue());
                        }
                    }

                    // 50th and 80th percentile distances by index: with 5 links, (int)(2.5) = 2
                    // and (int)(4.0) = 4, the last element.
                    mWrapper.dists50 = minDist.get((int) ((double) minDist.size() * 0.5D));
                    mWrapper.dists80 = minDist.get((int) ((double) minDist.size() * 0.8D));
                    if (angleDiffs.size() > 0) {
                        Collections.sort(angleDiffs);
                        mWrapper.angleDiffs50 = angleDiffs.get((int) ((double) angleDiffs.size() * 0.5D));
                        mWrapper.angleDiffs80 = angleDiffs.get((int) ((double) angleDiffs.size() * 0.8D));
                    }

                    // Share of returned links flagged as route plan, for example 2 of 8 gives
                    // 0.25.
                    mWrapper.planCount = (float) numPlan / (float) linkBriefs.length;
                }


                //计算速度
                float speed = mWrapper.speed;
                // Speed is recomputed from the distance to the previous buffered fix divided by
                // the time gap, which is clamped to at least 1 to avoid dividing by zero; with no
                // predecessor the reported speed is kept.
                if (last > 0) {
                    long diff = mWrapper.timeStamp - this.wrappers.get(last - 1).timeStamp;
                    if (diff < 1L) {
                        diff = 1L;
                    }
                    speed = (float) CoordinateUtils.distance(mWrapper.lon, mWrapper.lat, this.wrappers.get(last - 1).lon, this.wrappers.get(last - 1).lat) / diff;
                }

                GPSInternalWrapper lastWrapper = null;
                if (last > 0) {
                    lastWrapper = this.wrappers.get(last - 1);
                }

                // Links whose observation cost is negative are left out of obsMatrix_, and costs
                // are capped at 10 so one far link cannot dominate the Viterbi sums.
                if (mWrapper.point2Links != null) {
                    for (int i = 0; i < linkBriefs.length; ++i) {
                        if (mWrapper.point2Links.containsKey(linkBriefs[i].linkId)) {
                            //计算gps和道路的观测概率
                            float obs = HMMProbability.observationCost(lastWrapper, mWrapper, mWrapper.point2Links.get(linkBriefs[i].linkId), tmpNetLocs, linkBriefs[i], speed);

                            if (obs >= 0.0F) {
                                if (obs > 10.0F) {
                                    obs = 10.0F;
                                }
                                //每条路的观测值
                                mWrapper.obsMatrix_.put(linkBriefs[i].linkId, obs);
                            }
                        }
                    }
                }

                // On the first call there is no earlier link set, so transitions are skipped and
                // only this call's links are saved.
                if (this.lastBriefs == null) {
                    this.lastBriefs = linkBriefs.clone();
                } else {
                    if (lastWrapper != null) {
                        CoordinateUtils.angleDiff(lastWrapper.bearing, mWrapper.bearing);
                        float distGps = (float) CoordinateUtils.distance(lastWrapper.lon, lastWrapper.lat, mWrapper.lon, mWrapper.lat);

                        // vdrDiff sums the VDR turn of the previous and current fixes when both
                        // are valid, uses only the current one when only it is valid, and
                        // otherwise stays at 361, which later selects the distance-only transition
                        // cost.
                        float vdrDiff = 361.0F;
                        if (lastWrapper.vdrAngleChange <= 360.0F && mWrapper.vdrAngleChange <= 360.0F) {
                            vdrDiff = lastWrapper.vdrAngleChange + mWrapper.vdrAngleChange;
                        } else if (mWrapper.vdrAngleChange <= 360.0F) {
                            vdrDiff = mWrapper.vdrAngleChange;
                        }

                        // Only the five links with the lowest observation cost, or fewer if fewer
                        // were scored, on each side take part in transitions, which bounds the
                        // work to at most 25 pairs.
                        long[] curTop5 = null;
                        if (mWrapper.obsMatrix_ != null && mWrapper.obsMatrix_.size() > 0) {
                            int count = 5;
                            if (mWrapper.obsMatrix_.size() <= 5) {
                                count = mWrapper.obsMatrix_.size();
                            }

                            curTop5 = new long[count];
                            //当前点，按观测值从小到大排序
                            List<Map.Entry<Long, Float>> entryList = new ArrayList(mWrapper.obsMatrix_.entrySet());
                            Collections.sort(entryList, this.valueComparator);

                            int ctpos = 0;

                            //取观测值最小的5条路
                            for (Iterator iterator = entryList.iterator(); iterator.hasNext(); ++ctpos) {
                                Map.Entry<Long, Float> entry = (Map.Entry) iterator.next();
                                curTop5[ctpos] = entry.getKey().longValue();
                                if (ctpos >= count - 1) {
                                    break;
                                }
                            }
                        }

                        long[] lastTop5 = null;
                        if (lastWrapper.obsMatrix_ != null && lastWrapper.obsMatrix_.size() > 0) {
                            int count = 5;
                            if (lastWrapper.obsMatrix_.size() <= 5) {
                                count = lastWrapper.obsMatrix_.size();
                            }

                            lastTop5 = new long[count];
                            //前点，按观测值从小到大排序
                            List<Map.Entry<Long, Float>> entryList = new ArrayList(lastWrapper.obsMatrix_.entrySet());
                            Collections.sort(entryList, this.valueComparator);

                            int ltpos = 0;
                            //取观测值最小的5条路
                            for (Iterator iterator = entryList.iterator(); iterator.hasNext(); ++ltpos) {
                                Map.Entry<Long, Float> entry = (Map.Entry) iterator.next();
                                lastTop5[ltpos] = entry.getKey().longValue();
                                if (ltpos >= count - 1) {
                                    break;
                                }
                            }
                        }

                        if (lastTop5 != null && curTop5 != null) {
                            // g[j][i] is read as the network distance from the j-th previous top
                            // link to the i-th current top link; a null result leaves no
                            // transitions for this fix.
                            int[][] g = HMMProbability.computeTransCosts(this.lastBriefs, linkBriefs, lastTop5, curTop5);
                            if (g != null) {

                                for (int i = 0; i < curTop5.length; ++i) {
                                    long curLinkID = curTop5[i];
                                    Point2Link cur_p2l = mWrapper.point2Links.get(curLinkID);
                                    if (cur_p2l != null) {
                                        // Position along the link given by closed-index distance
                                        // plus fraction, truncated to int; subtracting the
                                        // previous one's and adding the current one's turns the
                                        // link-to-link distance into a point-to-point network
                                        // distance.
                                        int cost_cur = (int) (cur_p2l.distOfClosedIndex + cur_p2l.distFraction);

                                        for (int j = 0; j < lastTop5.length; ++j) {
                                            long lastLinkID = lastTop5[j];
                                            Point2Link last_p2l = lastWrapper.point2Links.get(lastLinkID);
                                            if (last_p2l != null) {
                                                int cost_last = (int) (last_p2l.distOfClosedIndex + last_p2l.distFraction);
                                                //网络距离和欧氏距离的差
                                                int delta = Math.abs((int) (g[j][i] - cost_last + cost_cur - distGps));
                                                //转移关系数组
                                                Map<Long, Float> transMatrixGroup = (Map) mWrapper.transMatrix_.get(curLinkID);
                                                if (transMatrixGroup == null) {
                                                    transMatrixGroup = new HashMap();
                                                }

                                                float dirDiff;
                                                //NetDistCost=（网络距离-欧式距离）/110
                                                if (vdrDiff > 360.0F) {
                                                    // Without a valid VDR angle the cost is delta / 110
                                                    // alone, so delta 110 costs 1.0.
                                                    dirDiff = (float) ((double) delta / 110.0D);
                                                    transMatrixGroup.put(lastLinkID, dirDiff * 1.0F);
                                                } else {
                                                    //取绝对值
                                                    dirDiff = (float) Math.abs(CoordinateUtils.angleChange(last_p2l.lineDirection, cur_p2l.lineDirection) - vdrDiff);
                                                    //TurnCost = e^(-|道路方向变化 - VDR角度变化| / 10)
                                                    dirDiff = (float) Math.exp(-dirDiff / 10.0);
                                                    //距离
                                                    float dis_cost = (float) Math.exp(-Math.abs(delta / 110.0));
                                                    // Mixes 70% distance and 30% turn likelihood, then
                                                    // takes the negative log: delta 0 with matching
                                                    // turns gives -ln(1) = 0, while delta 110 with a
                                                    // 10-degree turn mismatch gives both terms e^-1,
                                                    // about 0.368, and a cost of 1.0.
                                                    dis_cost = (float) (-Math.log(dis_cost * 0.7 + dirDiff * 0.3));
                                                    transMatrixGroup.put(lastLinkID, dis_cost);
                                                }

                                                mWrapper.transMatrix_.put(curLinkID, transMatrixGroup);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                    //保存当前点的link，供下一个点使用
                    this.lastBriefs = null;
                    // Saves this call's links so the next call can compute transitions from them,
                    // even when lastWrapper was null.
                    this.lastBriefs = linkBriefs.clone();
                }


                //更新最佳结果
                HMMProbability.updateViterbiScores(lastWrapper, mWrapper);
                Long pb = null;
                Long pc = null;
                // The start value is Float.MAX_VALUE, so pb stays null when viterbi_ is empty.
                float mine = 3.4028235E38F;
                for (Iterator iterator = mWrapper.viterbi_.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<Long, Float> entry = (Map.Entry) iterator.next();
                    if (entry.getValue().floatValue() < mine) {
                        mine = entry.getValue().floatValue();
                        pb = entry.getKey();
                    }
                }
                pc = pb;

                if (pb != null) {
                    //观测值太大，不用融合位置
                    if (mWrapper.obsMatrix_.get(pb).floatValue() > 1.5D) {
                        StringUtils.logInfo("[FLP] --> BadGpsFusion：pb cut off");
                        pc = null;
                    } else {
                        Point2Link p2lPc = mWrapper.point2Links.get(pc);

                        //从最近的点往前累加VDR角度变化，超过40度时取该点匹配的道路方向，和当前匹配的道路方向相差小于20度则不用融合位置
                        if (noFusionInfos != null && noFusionInfos.size() > 0) {
                            int count = 0;
                            float sumVDR = 0;
                            for (int index = noFusionInfos.size() - 1; index >= 0; index--) {
                                sumVDR += noFusionInfos.get(index).getAngle();
                                count++;
                                // Walks back through the heading history adding VDR turns until
                                // more than 40 degrees has built up; the point count-th from the
                                // end of the buffer is taken as where the turn began, and the scan
                                // stops there whether or not it vetoes.
                                if (sumVDR > 40 && wrappers.size() >= count) {
                                    //找出发生转向的点的匹配信息
                                    GPSInternalWrapper turnWrapper = wrappers.get(wrappers.size() - count);
                                    Point2Link turnLink = this.getMatchedPoint2Link(turnWrapper);
                                    // If the road matched at the turn runs within 20 degrees of
                                    // the current candidate road, the match is rejected, since a
                                    // real turn should have changed the road direction.
                                    if (turnLink != null && CoordinateUtils.angleDiff(turnLink.lineDirection, p2lPc.lineDirection) < 20) {
                                        //不能使用融合位置
                                        pc = null;
                                        Map<String, Object> maps = new HashMap<>();
                                        maps.put("vdr_sum", String.valueOf(sumVDR));
                                        maps.put("vdr_point_count", String.valueOf(count));
                                        maps.put("link_turn_direction", String.valueOf(turnLink.lineDirection));
                                        maps.put("link_match_direction", String.valueOf(p2lPc.lineDirection));
                                        OmegaSDK.trackEvent("no_fusion_by_link_direction", maps);
                                        StringUtils.logInfo("[FLP] --> BadGpsFusion：no_fusion_by_link_direction:" + sumVDR + "," + count + "," + turnLink.lineDirection + "," + p2lPc.lineDirection);
                                        break;
                                    }
                                    break;
                                }
                            }
                        }


                        //VDR角度变化和GPS方位角变化、位置方向变化一致，但匹配道路方向和方位角相差太大且距离远时，不用融合位置
                        if (pc != null) {
                            // More than 8 records are needed; the loop sums changes over
                            // consecutive pairs, from the second-newest back to the oldest, of VDR
                            // turn, raw bearing and position direction.
                            if (noFusionInfos != null && noFusionInfos.size() > 8) {
                                float sumVDR = 0;
                                float sumGPS = 0;
                                float sumRoute = 0;

                                // If all three sums agree within 10 degrees, the motion heading is
                                // treated as consistent, and a candidate road off by more than 20
                                // degrees from the bearing and more than 15 away is rejected.
                                for (int index = noFusionInfos.size() - 2; index >= 0; index--) {
                                    NoFusionInfo item = noFusionInfos.get(index);
                                    NoFusionInfo mNextItem = noFusionInfos.get(index + 1);
                                    //1、VDR点的角度变化
                                    sumVDR += mNextItem.getAngle();
                                    //2、GPS原始方位角的变化
                                    sumGPS += CoordinateUtils.angleChange(item.getThreshold(), mNextItem.getThreshold());
                                    //3、位置方向角的变化
                                    sumRoute += CoordinateUtils.angleChange(item.getRatio(), mNextItem.getRatio());
                                }
                                //计算差值
                                if (Math.abs(sumVDR - sumRoute) < 10 && Math.abs(sumVDR - sumGPS) < 10) {
                                    //方位角和匹配的道路方向相差大于20度
                                    if (CoordinateUtils.angleDiff(p2lPc.lineDirection, mWrapper.bearing) > 20) {
                                        //最小距离大于15米
                                        if (p2lPc.minDistGps > 15) {
                                            //不能使用融合位置
                                            pc = null;
                                            Map<String, Object> maps = new HashMap<>();
                                            maps.put("vdr_sum", String.valueOf(sumVDR));
                                            maps.put("loc_sum", String.valueOf(sumRoute));
                                            maps.put("bearing_sum", String.valueOf(sumGPS));
                                            maps.put("bearing", String.valueOf(mWrapper.bearing));
                                            maps.put("line_direction", String.valueOf(p2lPc.lineDirection));
                                            maps.put("min_dist", String.valueOf(p2lPc.minDistGps));
                                            OmegaSDK.trackEvent("no_fusion_by_vdr_angle", maps);
                                            StringUtils.logInfo("[FLP] --> BadGpsFusion：no_fusion_by_vdr_angle:" + sumVDR + "," + sumRoute + "," + sumGPS + "," + mWrapper.bearing + "," + p2lPc.lineDirection + "," + p2lPc.minDistGps);
                                        }
                                    }
                                }
                            }
                        }


                        //没有角度记录时，检查最近7个点的GPS方位角
                        if (pc != null) {
                            // This fallback runs only when there is no heading history; it looks
                            // back over at most 7 consecutive pairs of buffered fixes.
                            if (noFusionInfos == null || noFusionInfos.isEmpty()) {
                                //方位角和匹配道路方向相差大于40度且方位角变化小于10度的点超过5个，不用融合位置
                                int count = 0;
                                int checked = 0;
                                int index = wrappers.size() - 1;
                                float max = Float.MIN_VALUE;
                                float min = Float.MAX_VALUE;
                                while (index > 0 && checked < 7) {
                                    GPSInternalWrapper beforeItem = wrappers.get(index - 1);
                                    GPSInternalWrapper setItem = wrappers.get(index);

                                    if (setItem.bearing > 3) {
                                        float delta = setItem.bearing;
                                        double direction_delta = CoordinateUtils.angleDiff(p2lPc.lineDirection, setItem.bearing);
                                        float bearing_change = (float) CoordinateUtils.angleDiff(setItem.bearing, beforeItem.bearing);
                                        // A pair counts when the bearing is above 3, differs from
                                        // the candidate road by more than 40 degrees, and changed
                                        // by under 10 degrees from the previous fix; more than 5
                                        // such points, so at least 6 of 7, reject the match.
                                        if (direction_delta > 40 && bearing_change < 10) {
                                            count++;
                                            min = Math.min(min, delta);
                                            max = Math.max(max, delta);
                                        }
                                    }
                                    index--;
                                    checked++;
                                }

                                if (count > 5) {
                                    //不能使用融合位置
                                    pc = null;
                                    Map<String, Object> maps = new HashMap<>();
                                    maps.put("max_gps_bearing", String.valueOf(max));
                                    maps.put("min_gps_bearing", String.valueOf(min));
                                    maps.put("link_match_direction", String.valueOf(p2lPc.lineDirection));
                                    OmegaSDK.trackEvent("no_fusion_by_gps_bearing", maps);
                                    StringUtils.logInfo("[FLP] --> BadGpsFusion：no_fusion_by_gps_bearing:" + max + "," + min + "," + p2lPc.lineDirection);
                                }
                            }
                        }

                        // Any of the three vetoes fires the listener once; the values sent in the
                        // tracking events above go only to analytics and logs.
                        if (pc == null) {
                            if (noFusionListener != null) {
                                this.noFusionListener.onNoFusion();
                            } else {
                                StringUtils.logInfo("[FLP] --> no fusion listener is null");
                            }
                        }
                    }

                    // With a very low observation cost the accumulated scores are replaced by the
                    // observation map itself, the same map object, so this fix's score no longer
                    // carries earlier history.
                    if (mWrapper.obsMatrix_.get(pb).floatValue() < 0.1D) {
                        mWrapper.viterbi_ = mWrapper.obsMatrix_;
                    }
                }

                //有匹配点
                if (pc != null) {
                    // A kept match caps accuracy at 20 when the observation cost is under 0.2; the
                    // position moves to the road projection only when the fix is farther from the
                    // road than retainDist, otherwise it stays raw and is marked unfused.
                    mWrapper.fused_ = true;
                    Point2Link p2lPc = mWrapper.point2Links.get(pc);
                    //观测值小于0.2，精度大于20时，设置精度20
                    if (mWrapper.obsMatrix_.get(pc).floatValue() < 0.2D && mWrapper.accuracy > 20.0F) {
                        mWrapper.accuracy = 20.0F;
                    }

                    //距离大于保留距离时用投影点，否则用原始点，不融合
                    if (p2lPc.minDistGps > mWrapper.retainDist) {
                        mWrapper.fusion_lon_ = p2lPc.closeProjLon;
                        mWrapper.fusion_lat_ = p2lPc.closeProjLat;
                    } else {
                        mWrapper.fusion_lon_ = wrapper.lon;
                        mWrapper.fusion_lat_ = wrapper.lat;
                        mWrapper.fused_ = false;
                    }
                }

                // Every rejected or absent match leaves the raw position as the fused result.
                if (pc == null) {
                    mWrapper.fusion_lon_ = wrapper.lon;
                    mWrapper.fusion_lat_ = wrapper.lat;
                    mWrapper.fused_ = false;
                }

                // Runs after the fused position is chosen, because restrainFusedPos moves that
                // position relative to earlier fixes; an exception here skips the bearing lock and
                // the matchLink_ write.
                try {
                    // 修正fusion_lon_和fusion_lat_
                    this.restrainFusedPos(last, mWrapper, speed);
                    // The bearing lock uses the best Viterbi link pb even when a veto cleared pc.
                    if (pb != null) {
                        //更新角度锁定器
                        this.updateBearingLock(mWrapper, mWrapper.point2Links.get(pb), mWrapper.obsMatrix_.get(pb).floatValue());
                    }

                    // matchLink_ is null when unfused; getMatchedPoint2Link on a later call relies
                    // on this to find the road a past fix matched.
                    mWrapper.matchLink_ = pc;
                    this.wrappers.set(this.wrappers.size() - 1, mWrapper);
                } catch (Exception ex) {
                    StringUtils.logInfo("[FLP] --> BadGpsFusion.calcFusedLoc() exception:" + ex.getMessage());
                }
            } else {
                this.wrappers.get(last).fusion_lon_ = wrapper.lon;
                this.wrappers.get(last).fusion_lat_ = wrapper.lat;
                if (linkBriefs != null) {
                    StringUtils.logInfo("flp core link brief count is zero :");
                } else {
                    StringUtils.logInfo("flp core link brief is null:");
                }
            }

        }
    }

    /**
     * The third argument is the best link's observation cost, despite its name; a poor cost above
     * 4 raises accuracy to at least 20.
     */
    private void updateBearingLock(GPSInternalWrapper gpsW, Point2Link pt2link, float dist) {
        if (dist > 4.0F && gpsW.accuracy < 20.0F) {
            gpsW.accuracy = 20.0F;
        }

        float lockedAngle;
        // Locks onto the road direction when the observation cost is 0.1 or less and there is no
        // lock, the lock is more than 30 units old, or this cost beats the locked one; the fix's
        // bearing is set to that direction.
        if (dist <= 0.1D && (this.lockedDirection < 0.0F || this.lockedDirection >= 0.0F && (gpsW.timeStamp - this.lockedTime > 30L || dist < this.lockedDist))) {
            this.lockedDirection = pt2link.lineDirection;
            this.lockedDist = dist;
            this.lockedTime = gpsW.timeStamp;
            this.angleChanges.clear();
            gpsW.bearing = this.lockedDirection;
            this.lockedCount = 0;
        }

        // A lock older than 60 units is dropped; otherwise, from the next fix on, each valid VDR
        // change is added to the lock.
        if (gpsW.timeStamp - this.lockedTime > 60L) {
            this.lockedDirection = -1.0F;
            this.lockedDist = -1.0F;
            this.lockedTime = -1L;
            this.angleChanges.clear();
            this.lockedCount = 0;
        } else if (gpsW.timeStamp - this.lockedTime > 0L && this.lockedDirection >= 0.0F) {
            // One invalid VDR angle, above 360, drops the lock, because the locked heading could
            // no longer be carried forward.
            if (gpsW.vdrAngleChange <= 360) {
                this.angleChanges.add(gpsW.vdrAngleChange);
                ++this.lockedCount;
            } else {
                this.lockedDirection = -1.0F;
                this.lockedDist = -1.0F;
                this.lockedTime = -1L;
                this.angleChanges.clear();
                this.lockedCount = 0;
            }

            // Bearing becomes the locked direction plus the summed VDR changes through
            // CoordinateUtils.addAngle; for example a lock at 90 with changes 5 and -3 adds 2 to
            // 90.
            if (this.lockedDirection >= 0.0F && this.angleChanges.size() == this.lockedCount) {
                lockedAngle = 0.0F;

                Float angle;
                for (Iterator iterator = this.angleChanges.iterator(); iterator.hasNext(); lockedAngle += angle.floatValue()) {
                    angle = (Float) iterator.next();
                }

                lockedAngle = (float) CoordinateUtils.addAngle(this.lockedDirection, lockedAngle);
                gpsW.bearing = lockedAngle;
            }
        }

    }


    /**
     * Matches the newest fix to virtual links from network locations and writes fused, matchLink,
     * fusion_lon and fusion_lat, then applies rules that can cancel the fusion and smooths the
     * position with adjustFusedPos.
     */
    private void matchVirtualLink(GPSInternalWrapper wrapper) {
        int last = this.wrappers.size() - 1;
        //网络定位点不超过1个
        if (this.netLocations.size() <= 1) {
            // With at most one network location there is nothing to match against, so the raw
            // position is used and the buffer entry is not rewritten.
            this.wrappers.get(last).fusion_lon = wrapper.lon;
            this.wrappers.get(last).fusion_lat = wrapper.lat;
        } else {
            GPSInternalWrapper mWrapper = this.wrappers.get(this.wrappers.size() - 1);
            // When an earliest network location exists and links are present, TimeTunnel
            // propagates the match across the buffer instead of the single-step HMM below.
            NetLocation earliestLoc = this.timeTunnel.getEarliestLocation(this.netLocations);
            if (earliestLoc != null && this.virtualLinks.size() > 0) {
                this.timeTunnel.propagateFromTime(this.wrappers, this.virtualLinks, earliestLoc);
            } else if (last > 0) {
                //计算前后两个点的虚拟路段转移概率、观测概率和维特比得分
                GPSInternalWrapper lastWrapper = this.wrappers.get(last - 1);
                // Links are kept for the previous fix if made 0 to 60 units before it, and for the
                // current fix if made within 60 units either side of it.
                Map<String, VirtualLink> lastVirtualLinks = new HashMap();
                Map<String, VirtualLink> currentVirtualLinks = new HashMap();
                Iterator iterator = this.virtualLinks.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, VirtualLink> entry = (Map.Entry) iterator.next();
                    if (lastWrapper != null && lastWrapper.timeStamp - entry.getValue().timeStamp >= 0L && lastWrapper.timeStamp - entry.getValue().timeStamp < 60L) {
                        lastVirtualLinks.put(entry.getKey(), entry.getValue());
                    }

                    if (Math.abs(wrapper.timeStamp - entry.getValue().timeStamp) < 60L) {
                        currentVirtualLinks.put(entry.getKey(), entry.getValue());
                    }
                }

                // With no links on either side no transition can be formed, so earlier transitions
                // for this point are cleared before the observation and Viterbi steps.
                if (lastVirtualLinks.size() > 0 && currentVirtualLinks.size() > 0) {
                    HMMProbability.computeTransitionMatrix(this.wrappers, lastVirtualLinks, currentVirtualLinks, last);
                } else {
                    this.wrappers.get(last).transMatrix.clear();
                }

                HMMProbability.computeObservationMatrix(this.wrappers, currentVirtualLinks, last);
                HMMProbability.computeViterbi(this.wrappers, last);
            }

            // An empty pb means no scored link; the fix keeps its raw position.
            String pb = "";
            String pc = "";
            float mine = 3.4028235E38F;
            Iterator iterator = mWrapper.viterbi.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Float> entry = (Map.Entry) iterator.next();
                if (entry.getValue().floatValue() < mine) {
                    mine = entry.getValue().floatValue();
                    pb = entry.getKey();
                }
            }

            pc = pb;
            double[] proj = new double[]{0.0D, 0.0D};
            if (pb.isEmpty()) {
                StringUtils.logInfo("[FLP] --> BadGpsFusion：no matched linkId");
                mWrapper.fused = false;
                mWrapper.fusion_lon = mWrapper.lon;
                mWrapper.fusion_lat = mWrapper.lat;
            } else {
                mWrapper.matchLink = this.virtualLinks.get(pc);
                proj = CoordinateUtils.projectToLink(mWrapper, this.virtualLinks.get(pc));
                // If projecting onto the link leaves the point exactly where it was, nothing
                // moved, so the fix is marked unfused.
                if (proj[0] == mWrapper.lon && proj[1] == mWrapper.lat) {
                    mWrapper.fused = false;
                } else {
                    mWrapper.fused = true;
                    mWrapper.smoothLink = this.virtualLinks.get(pb);
                }

                GPSInternalWrapper lastWrapper = null;
                VirtualLink lastVirtualLink = null;
                if (last > 0) {
                    // If the matched link's score is more than 1 above the score of the link the
                    // previous fix matched, the match has worsened and is not fused.
                    lastWrapper = this.wrappers.get(last - 1);
                    lastVirtualLink = lastWrapper.matchLink;
                    //当前点匹配路段的得分比上一个点匹配路段的得分大1以上，不融合
                    if (lastVirtualLink != null && lastWrapper.viterbi.containsKey(lastVirtualLink.linkId) && mWrapper.viterbi.containsKey(pc) && mWrapper.viterbi.get(pc).floatValue() - lastWrapper.viterbi.get(lastVirtualLink.linkId).floatValue() > 1.0F) {
                        mWrapper.fused = false;
                    }
                }

                //观测值大于0.5，不融合
                if (mWrapper.obsMatrix.containsKey(pc) && mWrapper.obsMatrix.get(pc).floatValue() > 0.5D) {
                    // A virtual-link observation cost above 0.5 cancels fusion.
                    mWrapper.fused = false;
                }

                if (lastWrapper != null && lastVirtualLink != null) {
                    //当前点匹配的路网点计算修正位置和上一个点计算的距离
                    double[] proj2 = CoordinateUtils.projectToLink(mWrapper, mWrapper.matchLink);
                    // distCorrect is the gap from the previous raw fix to the corrected point;
                    // with a small raw step, 40 or less, a correction of 70 or more is not fused,
                    // whether the link is the same or a different link with the same start node
                    // time.
                    double distCorrect = CoordinateUtils.distance(lastWrapper.lon, lastWrapper.lat, proj2[0], proj2[1]);
                    //当前gps和上一点的欧式距离不超过40，并且匹配的路网点一样
                    if (CoordinateUtils.distance(mWrapper.lon, mWrapper.lat, lastWrapper.lon, lastWrapper.lat) <= 40.0D && distCorrect >= 70.0D && mWrapper.matchLink.linkId.equals(lastWrapper.matchLink.linkId)) {
                        mWrapper.fused = false;
                    }

                    //当前点和上一个点的欧式距离小于40，并且路网点不一样，并且当前路网点的起点时间等于上一个点匹配的路网点的起点时间
                    if (CoordinateUtils.distance(mWrapper.lon, mWrapper.lat, lastWrapper.lon, lastWrapper.lat) < 40.0D && distCorrect >= 70.0D && !mWrapper.matchLink.linkId.equals(lastWrapper.matchLink.linkId) && mWrapper.matchLink.sNode.getTimeStamp() == lastWrapper.matchLink.sNode.getTimeStamp()) {
                        mWrapper.fused = false;
                    }
                }

                //匹配路段方向和方位角相差小于20度，速度大于3，并且观测值小于0.7，融合
                if (CoordinateUtils.angleDiff(mWrapper.matchLink.direction, mWrapper.bearing) < 20.0D && (double) mWrapper.speed > 3.0D && mWrapper.obsMatrix.get(mWrapper.matchLink.linkId).floatValue() < 0.7D) {
                    // Can restore fusion cancelled above, when the link direction is within 20
                    // degrees of the bearing, speed is above 3 and the cost is under 0.7; the
                    // later rules can still cancel it again.
                    mWrapper.fused = true;
                }

                // loc is the matched link's end node when its time is valid, else its start node;
                // a node more than 45 units old with a cost above 0.3 cancels fusion.
                NetLocation loc = null;
                //终点时间有效用终点，否则用起点
                if (mWrapper.matchLink.eNode.tsIsValid()) {
                    loc = mWrapper.matchLink.eNode;
                } else {
                    loc = mWrapper.matchLink.sNode;
                }

                //时间间隔超过45秒，并且观测值大于0.3，不融合
                if (mWrapper.timeStamp - loc.getTimeStamp() > 45L && mWrapper.obsMatrix.get(mWrapper.matchLink.linkId).floatValue() > 0.3D) {
                    mWrapper.fused = false;
                }

                // Finds, among buffered fixes no more than 120 units older than the current one,
                // the one closest to the newest network location; netPosition defaults to the
                // current fix.
                NetLocation netLocation = this.netLocations.get(this.netLocations.size() - 1);
                double minDistn = 1.7976931348623157E308D;
                int netIdx = last;

                int netPosition;
                for (netPosition = last; netIdx >= 0; --netIdx) {
                    if (mWrapper.timeStamp - this.wrappers.get(netIdx).timeStamp <= 120L) {
                        //点到路网点间的距离
                        double disn = CoordinateUtils.distance(netLocation.getLon(), netLocation.getLat(), this.wrappers.get(netIdx).lon, this.wrappers.get(netIdx).lat);
                        if (disn < minDistn) {
                            minDistn = disn;
                            netPosition = netIdx;
                        }
                    }
                }

                // If that closest fix is more than 80 units older than the current one, the
                // network data is treated as too stale to fuse.
                GPSInternalWrapper matchedWrapper = this.wrappers.get(netPosition);
                //和最近网络定位点的时间是否超过80秒
                if (mWrapper.timeStamp - matchedWrapper.timeStamp > 80L) {
                    mWrapper.fused = false;
                }

                int trapCount = 0;
                if (last > 1) {
                    // Walks back over earlier fixes newer than the current link's node, counting
                    // those matched to a link whose node time is later; more than 5 such fixes
                    // cancel fusion.
                    for (int idx = last - 1; idx >= 0 && this.wrappers.get(idx).timeStamp - loc.getTimeStamp() > 0L; --idx) {
                        //之前的点匹配的路网点的时间，比当前匹配的路网点的时间晚
                        if (this.wrappers.get(idx).matchLink != null && !this.wrappers.get(idx).matchLink.linkId.equals("")) {
                            NetLocation lastNetLocation = this.wrappers.get(idx).matchLink.eNode.tsIsValid() ? this.wrappers.get(idx).matchLink.eNode : this.wrappers.get(idx).matchLink.sNode;
                            if (lastNetLocation.getTimeStamp() > loc.getTimeStamp()) {
                                trapCount++;
                            }
                        }
                    }
                }

                if (trapCount > 5) {
                    mWrapper.fused = false;
                    StringUtils.logInfo("[FLP] --> BadGpsFusion：virtual link late");
                }

                //前两个点的方位角和前一点到修正点的方位角变化太大时不融合
                if (last > 2) {
                    // Needs three earlier points: bearing1 is between the two previous fixes and
                    // bearing2 from the previous fix to the projection; both must be positive,
                    // which excludes the -1 failure value.
                    double tmp_lon = this.wrappers.get(last - 1).lon;
                    double tmp_lat = this.wrappers.get(last - 1).lat;
                    //前两个点之间的方位角
                    double bearing1 = CoordinateUtils.bearing(this.wrappers.get(last - 2).lon, this.wrappers.get(last - 2).lat, tmp_lon, tmp_lat);
                    //前一个点到路网修正点的方位角
                    double bearing2 = CoordinateUtils.bearing(this.wrappers.get(last - 1).lon, this.wrappers.get(last - 1).lat, proj[0], proj[1]);
                    //前一点的融合位置和路网修正点的欧式距离
                    double distCorrect = CoordinateUtils.distance(this.wrappers.get(last - 1).fusion_lon, this.wrappers.get(last - 1).fusion_lat, proj[0], proj[1]);
                    //速度大于2，距离大于40，并且方位角变化大于100度
                    if ((double) mWrapper.speed > 2.0D && bearing1 > 0.0D && bearing2 > 0.0D && distCorrect > 40.0D && CoordinateUtils.angleDiff(bearing1, bearing2) > 100.0D) {
                        mWrapper.fused = false;
                        StringUtils.logInfo("[FLP] --> BadGpsFusion：pos angle change much");
                    }
                }

                // Without a predecessor no smoothing is possible, so the projection or the raw
                // position is used directly, with raw also filling in zero fusion coordinates.
                if (lastWrapper != null) {
                    this.adjustFusedPos(mWrapper, lastWrapper, proj);
                } else if (mWrapper.fused) {
                    mWrapper.fusion_lon = proj[0];
                    mWrapper.fusion_lat = proj[1];
                } else if (mWrapper.fusion_lon == 0.0D || mWrapper.fusion_lat == 0.0D) {
                    mWrapper.fusion_lon = mWrapper.lon;
                    mWrapper.fusion_lat = mWrapper.lat;
                }
            }

            // A correction under 20 from the raw fix is dropped, so small shifts never mark a fix
            // as fused.
            if (CoordinateUtils.distance(mWrapper.lon, mWrapper.lat, mWrapper.fusion_lon, mWrapper.fusion_lat) < 20.0D) {
                mWrapper.fused = false;
                mWrapper.fusion_lon = mWrapper.lon;
                mWrapper.fusion_lat = mWrapper.lat;
            }

            this.wrappers.set(last, mWrapper);
        }
    }

    /**
     * Smooths the virtual-link fused position against the previous fix: a fused point starts at
     * the projection and may be pulled back, while an unfused point follows the previous fused
     * track for a few fixes through smoothCount.
     */
    private void adjustFusedPos(GPSInternalWrapper mWrapper, GPSInternalWrapper lastWrapper, double[] proj) {
        VirtualLink link = mWrapper.matchLink;
        VirtualLink lastLink = lastWrapper.matchLink;
        if (mWrapper.fused) {
            mWrapper.fusion_lon = proj[0];
            mWrapper.fusion_lat = proj[1];
            // The pull-backs apply only when both fixes are fused on the same virtual link.
            if (lastWrapper.fused && link.linkId.equals(lastLink.linkId)) {
                double lastDist = CoordinateUtils.distance(lastWrapper.lon, lastWrapper.lat, lastWrapper.fusion_lon, lastWrapper.fusion_lat);
                double dist = CoordinateUtils.distance(mWrapper.lon, mWrapper.lat, mWrapper.fusion_lon, mWrapper.fusion_lat);
                double deltaBearing = CoordinateUtils.angleDiff(link.direction, mWrapper.bearing);
                double lastDeltaBearing = CoordinateUtils.angleDiff(lastLink.direction, lastWrapper.bearing);
                // When the correction grows and the observation cost rose, only part of the
                // projection is applied: lastDist 10 and dist 20 give percent 0.75, so the point
                // lies 75% of the way from raw to projection.
                if (dist > lastDist && lastWrapper.obsMatrix.get(link.linkId).floatValue() < mWrapper.obsMatrix.get(link.linkId).floatValue()) {
                    double percent = lastDist / dist * 0.5D + 0.5D;
                    mWrapper.fusion_lon = mWrapper.lon + (mWrapper.fusion_lon - mWrapper.lon) * percent;
                    mWrapper.fusion_lat = mWrapper.lat + (mWrapper.fusion_lat - mWrapper.lat) * percent;
                    return;
                }

                // At low speed, between 1 and 3, with a road-to-bearing gap above 40 that grew by
                // more than 10, the point moves 80% of the way toward the previous fused position.
                if (deltaBearing - lastDeltaBearing > 10.0D && deltaBearing > 40.0D && (double) mWrapper.speed < 3.0D && mWrapper.speed > 1.0F) {
                    mWrapper.fusion_lon = mWrapper.lon + (lastWrapper.fusion_lon - mWrapper.lon) * 0.8D;
                    mWrapper.fusion_lat = mWrapper.lat + (lastWrapper.fusion_lat - mWrapper.lat) * 0.8D;
                    return;
                }
            }
        } else {
            // For an unfused fix, a jump above 60 shifts the previous fused position by the raw
            // displacement, and a step under 30 blends toward it; steps from 30 to 60 leave the
            // position as matchVirtualLink set it.
            double direction = CoordinateUtils.bearing(lastWrapper.lon, lastWrapper.lat, mWrapper.lon, mWrapper.lat);
            double dist = CoordinateUtils.distance(lastWrapper.lon, lastWrapper.lat, mWrapper.lon, mWrapper.lat);
            // A failed bearing, negative, falls back to the fix's own bearing so the shift still
            // has a direction.
            if (dist > 60D) {
                if (direction < 0) {
                    direction = mWrapper.bearing;
                }

                // The raw step is split into east (sine) and north (cosine) parts of the bearing,
                // measured clockwise from north, and CoordinateUtils.offset applies them to the
                // previous fused point.
                double deltaLon = CoordinateUtils.distance(lastWrapper.lon, lastWrapper.lat, mWrapper.lon, mWrapper.lat) * Math.sin(Math.toRadians(direction));
                double deltaLat = CoordinateUtils.distance(lastWrapper.lon, lastWrapper.lat, mWrapper.lon, mWrapper.lat) * Math.cos(Math.toRadians(direction));
                double[] shift = CoordinateUtils.offset(lastWrapper.fusion_lon, lastWrapper.fusion_lat, deltaLon, deltaLat);
                // After a fused fix the counter starts at 4, and each following unfused fix lowers
                // it by one; at zero the fix stops following the old track.
                if (lastWrapper.fused) {
                    //平滑点计数器
                    mWrapper.smoothCount = 4;
                    mWrapper.fusion_lon = shift[0];
                    mWrapper.fusion_lat = shift[1];
                } else if (lastWrapper.smoothCount > 0) {
                    mWrapper.smoothCount = lastWrapper.smoothCount - 1;
                    mWrapper.fusion_lon = shift[0];
                    mWrapper.fusion_lat = shift[1];
                }
            } else if (dist < 30D) {
                // This blends using the smoothCount this point is given below. For example, 2
                // gives the midpoint between raw and the previous fused position.
                double nextCount = lastWrapper.fused ? 3D : lastWrapper.smoothCount - 1;
                double smoothedLon = mWrapper.lon + (nextCount / 4D) * (lastWrapper.fusion_lon - mWrapper.lon);
                double smoothedLat = mWrapper.lat + (nextCount / 4D) * (lastWrapper.fusion_lat - mWrapper.lat);
                if (lastWrapper.fused) {
                    mWrapper.smoothCount = 3;
                    mWrapper.fusion_lon = smoothedLon;
                    mWrapper.fusion_lat = smoothedLat;
                } else if (lastWrapper.smoothCount > 0) {
                    mWrapper.smoothCount = lastWrapper.smoothCount - 1;
                    mWrapper.fusion_lon = smoothedLon;
                    mWrapper.fusion_lat = smoothedLat;
                }
            }

            // A zero coordinate means neither branch set a position, so the raw fix is used.
            if (mWrapper.fusion_lon == 0.0D || mWrapper.fusion_lat == 0.0D) {
                mWrapper.fusion_lon = mWrapper.lon;
                mWrapper.fusion_lat = mWrapper.lat;
            }

        }
    }

    /**
     * Limits how far calcFusedLoc's fused position (fusion_lon_, fusion_lat_) may sit from the raw
     * fix, and carries a recent fused track forward through unfused or stationary fixes.
     */
    private void restrainFusedPos(int last, GPSInternalWrapper mWrapper, float speed) {
        float delta = 0.0F;
        // delta is the current gap between raw and fused position; both branches below start from
        // it.
        delta = (float) CoordinateUtils.distance(mWrapper.lon, mWrapper.lat, mWrapper.fusion_lon_, mWrapper.fusion_lat_);
        float direction;
        float deltaLat;
        double tmp_lat;
        double tmp_lon;
        float deltaLon;
        GPSInternalWrapper lastWrapper;
        if (last > 0) {
            lastWrapper = this.wrappers.get(last - 1);
            // This branch handles a moving, non-standalone fix with a predecessor; standalone
            // fixes or speeds of 0.1 or less go to the hold-position branch.
            if (!mWrapper.standalone && !((double) mWrapper.speed <= 0.1D)) {
                if (delta > mWrapper.retainDist) {
                    direction = (float) CoordinateUtils.bearing(mWrapper.lon, mWrapper.lat, mWrapper.fusion_lon_, mWrapper.fusion_lat_);
                    if (direction < 0.0F) {
                        return;
                    }

                    // The fused point is moved along the same bearing to delta minus retainDist
                    // from the raw fix: delta 30 with retainDist 10 leaves it 20 away.
                    delta -= mWrapper.retainDist;
                    deltaLon = (float) Math.sin(Math.toRadians((double) direction)) * delta;
                    deltaLat = (float) Math.cos(Math.toRadians((double) direction)) * delta;
                    tmp_lon = mWrapper.lon;
                    tmp_lat = mWrapper.lat;
                    double[] proj = CoordinateUtils.offset(tmp_lon, tmp_lat, (double) deltaLon, (double) deltaLat);
                    mWrapper.fusion_lon_ = proj[0];
                    mWrapper.fusion_lat_ = proj[1];
                }

                // True when any of up to four preceding fixes was fused; the length checks stop
                // the lookback at the start of the buffer.
                boolean lastFusedCheck = this.wrappers.get(last - 1).fused_ || last >= 2 && this.wrappers.get(last - 2).fused_ || last >= 3 && this.wrappers.get(last - 3).fused_ || last >= 4 && this.wrappers.get(last - 4).fused_;
                // An unfused fix just after a fused run follows that run: the previous fused
                // position is shifted by the raw step, and isRestrain marks this.
                if (!mWrapper.fused_ && lastFusedCheck) {
                    GPSInternalWrapper prevWrapper = this.wrappers.get(last - 1);
                    direction = (float) CoordinateUtils.bearing(prevWrapper.lon, prevWrapper.lat, mWrapper.lon, mWrapper.lat);
                    delta = (float) CoordinateUtils.distance(prevWrapper.lon, prevWrapper.lat, mWrapper.lon, mWrapper.lat);
                    deltaLon = (float) Math.sin(Math.toRadians((double) direction)) * delta;
                    deltaLat = (float) Math.cos(Math.toRadians((double) direction)) * delta;
                    tmp_lon = prevWrapper.fusion_lon_;
                    tmp_lat = prevWrapper.fusion_lat_;
                    double[] proj = CoordinateUtils.offset(tmp_lon, tmp_lat, (double) deltaLon, (double) deltaLat);
                    mWrapper.fusion_lon_ = proj[0];
                    mWrapper.fusion_lat_ = proj[1];
                    mWrapper.isRestrain = true;
                } else if (mWrapper.fused_ && !this.wrappers.get(last - 1).fused_) {
                    // When fusion resumes after an unfused fix and the fused point is more than 70
                    // from the previous raw fix, it is pulled to the midpoint of fused and raw to
                    // soften the jump.
                    float dist = (float) CoordinateUtils.distance(this.wrappers.get(last - 1).lon, this.wrappers.get(last - 1).lat, mWrapper.fusion_lon_, mWrapper.fusion_lat_);
                    if (dist > 70.0F) {
                        mWrapper.fusion_lon_ = mWrapper.fusion_lon_ * 0.5D + mWrapper.lon * 0.5D;
                        mWrapper.fusion_lat_ = mWrapper.fusion_lat_ * 0.5D + mWrapper.lat * 0.5D;
                    }
                }
            } else {
                // For a stationary or standalone fix the smoothing counter resets; a fused gap
                // under 1 after an unfused fix keeps the raw position, otherwise the previous
                // fused position moves by the raw step.
                mWrapper.smoothCount_ = 0;
                if (delta < 1.0F && !lastWrapper.fused_) {
                    mWrapper.fusion_lon_ = mWrapper.lon;
                    mWrapper.fusion_lat_ = mWrapper.lat;
                } else {
                    delta = (float) CoordinateUtils.distance(lastWrapper.lon, lastWrapper.lat, mWrapper.lon, mWrapper.lat);
                    direction = (float) CoordinateUtils.bearing(lastWrapper.lon, lastWrapper.lat, mWrapper.lon, mWrapper.lat);
                    if (direction < 0.0F) {
                        mWrapper.fusion_lon_ = lastWrapper.fusion_lon_;
                        mWrapper.fusion_lat_ = lastWrapper.fusion_lat_;
                    }

                    deltaLon = (float) Math.sin(Math.toRadians((double) direction)) * delta;
                    deltaLat = (float) Math.cos(Math.toRadians((double) direction)) * delta;
                    tmp_lon = lastWrapper.fusion_lon_;
                    tmp_lat = lastWrapper.fusion_lat_;
                    double[] proj = CoordinateUtils.offset(tmp_lon, tmp_lat, (double) deltaLon, (double) deltaLat);
                    mWrapper.fusion_lon_ = proj[0];
                    mWrapper.fusion_lat_ = proj[1];
                }
            }
        } else if (mWrapper.fused_) {
            // For the first buffered fix, the same retainDist shrink applies, and an original gap
            // above 70 then halves the distance between fused and raw.
            if (delta > mWrapper.retainDist) {
                direction = (float) CoordinateUtils.bearing(mWrapper.lon, mWrapper.lat, mWrapper.fusion_lon_, mWrapper.fusion_lat_);
                if (direction < 0.0F) {
                    return;
                }

                float shiftDist = delta - mWrapper.retainDist;
                deltaLon = (float) Math.sin(Math.toRadians((double) direction)) * shiftDist;
                deltaLat = (float) Math.cos(Math.toRadians((double) direction)) * shiftDist;
                tmp_lon = mWrapper.lon;
                tmp_lat = mWrapper.lat;
                double[] proj = CoordinateUtils.offset(tmp_lon, tmp_lat, (double) deltaLon, (double) deltaLat);
                mWrapper.fusion_lon_ = proj[0];
                mWrapper.fusion_lat_ = proj[1];
            }

            if (delta > 70.0F) {
                mWrapper.fusion_lon_ = mWrapper.fusion_lon_ * 0.5D + mWrapper.lon * 0.5D;
                mWrapper.fusion_lat_ = mWrapper.fusion_lat_ * 0.5D + mWrapper.lat * 0.5D;
            }
        }

    }

    /**
     * Returns the stored projection for the road a past fix matched, or null when that fix has no
     * projections or no match.
     */
    private Point2Link getMatchedPoint2Link(GPSInternalWrapper wrapper) {
        return wrapper != null && wrapper.point2Links != null && wrapper.matchLink_ != null ? wrapper.point2Links.get(wrapper.matchLink_) : null;
    }
}
