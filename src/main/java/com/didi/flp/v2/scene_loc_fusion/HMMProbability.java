/*
 * Scores candidate road links for hidden-Markov map matching. Every score is a cost on a
 * negative-log scale, so a lower value means a more likely link. Observation costs come either
 * from a native model fed a feature vector (observationCost) or from a closed-form weight
 * (computeObservationMatrix). Transition costs likewise come either from a native call
 * (computeTransCosts) or from a closed-form weight (computeTransitionMatrix). Two Viterbi steps
 * then sum previous-step cost, transition cost and observation cost: one works on the Long-keyed
 * underscore fields, the other on the String-keyed matrices. For each point, its transition and
 * observation matrices must be filled before its Viterbi step, and the previous point's Viterbi
 * map must already be complete.
 */
package com.didi.flp.v2.scene_loc_fusion;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Point2Link;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.v2.JniUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实现HMM模型概率计算
 */
public class HMMProbability {
    //计算发射概率
    public static float observationCost(GPSInternalWrapper inputGps,GPSInternalWrapper gps,
                                        Point2Link point2Link,
                                        List<NetLocation> netLocations,
                                        LinkBrief linkBrief,
                                        float satCnt) {

        // 距离超过400米不参与匹配
        if (point2Link == null) return 10;
        // Candidates with no projection, or with a projection more than 400 from the point, get
        // the fixed fallback cost of 10 and skip the native model.
        if(point2Link.minDistGps > 400) return 10;

        float roadType = 0;
        if (linkBrief.kind == 65536)
            roadType = 1;
        float highway = 0;
        if (linkBrief.kind == 1024)
            highway = 1;
        float preOffset = 0;
        // preOffset is the point's signed offset measured along the direction of the link's first
        // or last shape segment, taken from that segment's end point. It is only computed when the
        // projection is not perpendicular and the link has at least two shape points.
        if (point2Link.notVertical && linkBrief.geoPreLinkCnt >= 2) {
            int prepoint = 0;
            int prepoint1 = 0;
            int prepoint2 = 0;
            // Projection near shape index 0 uses points 0 and 1 with sign +1; any other closeIndex
            // uses the last two points with sign -1.
            if (point2Link.closeIndex == 0) {
                prepoint = 0;
                prepoint1 = 0 + 1;
                prepoint2 = 1;
            } else {
                prepoint = linkBrief.geoPreLinkCnt - 1;
                prepoint1 = linkBrief.geoPreLinkCnt - 1 - 1;
                prepoint2 = -1;
            }
            //计算偏移量
            double[] p1 = CoordinateUtils.convertCoordinate(linkBrief.geoPreLink[prepoint].lon, linkBrief.geoPreLink[prepoint].lat);
            double[] p2 = CoordinateUtils.convertCoordinate(linkBrief.geoPreLink[prepoint1].lon, linkBrief.geoPreLink[prepoint1].lat);
            // Distance from p1 to the point times the cosine of the angle between the p1-to-point
            // bearing and the p2-to-p1 bearing. For example, 20 m at a 60° difference gives 20·0.5
            // = 10, which becomes -10 with sign -1.
            preOffset = (float) (prepoint2 * Math.abs((float) CoordinateUtils.distance(p1[0], p1[1], gps.lon, gps.lat) * Math.cos(Math.toRadians(CoordinateUtils.angleDiff((float) CoordinateUtils.bearing(p1[0], p1[1], gps.lon, gps.lat), (float) CoordinateUtils.bearing(p2[0], p2[1], p1[0], p1[1]))))));
        }
        // Distance scaled in units of 30, so 60 m gives 2.
        float distanfGps = (float) (point2Link.minDistGps / 30.0);
        float deltDirection = (float) CoordinateUtils.angleDiff(gps.bearing, point2Link.lineDirection);
        float prob = 0;

        //速度大于5 判断 方向
        if (gps.speed > 1.39 && gps.bearing >= 0) {
            // The direction penalty applies only when moving faster than 1.39 with a valid
            // bearing. Example: distanfGps 2 and deltDirection 30° give 2·(0.5236+1)³ ≈ 7.07.
            prob = (float) (distanfGps * Math.pow(Math.toRadians(deltDirection) + 1, 3));
        } else {
            prob = distanfGps;
        }
        float adjustedProb = prob;
        // Subtracting ln 0.8 adds about 0.223, so a non-perpendicular projection at a non-zero
        // distance scores slightly worse.
        if (point2Link.minDistGps > 0 && point2Link.notVertical) {
            adjustedProb = (float) (prob - Math.log(0.8));
        }

        float notVertical = point2Link.notVertical ? 1 : 0;

        // Features that cannot be computed keep -1, which the model receives as a missing value.
        float deltaVdrTrack = -1;
        if(gps.vdrAngle >=0 && point2Link.lineDirection >= 0)
            deltaVdrTrack = (float) CoordinateUtils.angleDiff(gps.vdrAngle, point2Link.lineDirection);
        float deltaGpsTrack = -1;
        if(gps.locDirection > 0)
            deltaGpsTrack = (float)CoordinateUtils.angleDiff(gps.locDirection, point2Link.lineDirection);

        //可信轨迹点的ratio
        float dists50LinkRatio = -1;
        if (gps.dists50 > 0)
            dists50LinkRatio = point2Link.minDistGps / gps.dists50;

        float dists80LinkRatio = -1;
        if (gps.dists80 > 0)
            dists80LinkRatio = point2Link.minDistGps / gps.dists80;

        float vertical50LinkRatio = -1;
        if (gps.verticalDist50 > 0)
            vertical50LinkRatio = point2Link.minDistGps / gps.verticalDist50;

        float deltaMatchRuodeTrack = -1;
        float deltaMatchDirection = -1;
        float distFusion2Match = -1;
        if(gps.matchLink != null){
            if(gps.matchLink.direction >= 0 && point2Link.lineDirection >= 0)
                deltaMatchRuodeTrack = (float) CoordinateUtils.angleDiff(gps.matchLink.direction, point2Link.lineDirection);
            deltaMatchDirection = (float)CoordinateUtils.angleDiff(gps.bearing, gps.matchLink.direction);
            distFusion2Match = (float) CoordinateUtils.distance(point2Link.closeProjLon, point2Link.closeProjLat,
                    gps.fusion_lon, gps.fusion_lat);
        }
        float deltaGpsTrack2 = -1;
        float deltaGpsRoadTrack = -1;
        // netLocations.get(0) is treated as the newest fix. deltaGpsTrack2 is the bearing from fix
        // 1 to fix 0.
        if(netLocations.size() > 1) { //前两点的片段
             deltaGpsTrack2 = (float) CoordinateUtils.bearing(netLocations.get(1).getLon(), netLocations.get(1).getLat(),
                    netLocations.get(0).getLon(), netLocations.get(0).getLat());
             if(deltaGpsTrack2 >= 0 && point2Link.lineDirection >= 0)
                 deltaGpsRoadTrack = (float) CoordinateUtils.angleDiff(deltaGpsTrack2, point2Link.lineDirection);
        }

        float projectEu = -1;
        float projectAngle = -1;
        float deltaPprojectGRoadTrack = -1;
        float deltaProjectGpsTrack = -1;
        float gpsGpsDist = -1;
        float timeGap = -1;
        if(netLocations.size() > 0) {
            projectEu = (float) CoordinateUtils.distance(netLocations.get(0).getLon(), netLocations.get(0).getLat(),
                    point2Link.closeProjLon, point2Link.closeProjLat);
            projectAngle = (float) CoordinateUtils.bearing(netLocations.get(0).getLon(), netLocations.get(0).getLat(),
                    point2Link.closeProjLon, point2Link.closeProjLat);
            if(projectAngle >= 0)
                deltaPprojectGRoadTrack = (float) CoordinateUtils.angleDiff(projectAngle, point2Link.lineDirection);

            deltaProjectGpsTrack = (float) CoordinateUtils.bearing(netLocations.get(0).getLon(), netLocations.get(0).getLat(),
                    gps.lon, gps.lat);
            gpsGpsDist = (float) CoordinateUtils.distance(netLocations.get(0).getLon(), netLocations.get(0).getLat(),
                    gps.lon, gps.lat);
            timeGap = Math.abs(gps.timeStamp - netLocations.get(0).getTimeStamp());
        }
        float isRoutePlan = linkBrief.isRoutePlan?1:0;
        float isContainMainSide = gps.isContainMainSideRoad? 1:0;
        // The position of each value in this 37-element array is what the native predictor
        // receives, so reordering or inserting values changes the model's inputs.
        float[] features = {
                gps.speed, gps.locDirection, gps.isVdrAngle, point2Link.lineDirection,
                point2Link.minDistGps,deltDirection,notVertical,distanfGps,
                prob,adjustedProb,distFusion2Match,
                deltaMatchRuodeTrack,deltaMatchDirection,
                deltaGpsTrack2,projectEu,projectAngle,
                deltaProjectGpsTrack, deltaGpsRoadTrack,
                gps.dists50,gps.dists80,
                gps.angleDiffs50,gps.angleDiffs80,deltaVdrTrack,deltaGpsTrack,
                dists50LinkRatio, dists80LinkRatio,
                deltaPprojectGRoadTrack,isRoutePlan,
                satCnt, isContainMainSide, preOffset,
                gps.verticalDist50, vertical50LinkRatio, roadType, highway,
                gpsGpsDist, timeGap
        };

        float prediction = 0;
        try {
            // Any exception or error from the native call, including a library load failure, falls
            // back to cost 10.
            prediction = JniUtils.predictObs(features);
        } catch (Throwable e) {
            return 10;
        }

        // A probability p becomes -ln p, so 0.5 gives about 0.693 and 0 gives positive infinity. A
        // negative result from the model is mapped to 10.
        if (prediction >= 0)
            return (float) -Math.log(prediction);
        else
            return 10;
    }

    /**
     * Joins the previous and next candidates into one array, previous first, for the native call.
     * It returns null when either timestamp array is null or the native call throws.
     */
    public static int[][] computeTransCosts(LinkBrief[] pre_lbs, LinkBrief[] next_lbs, long[] pre_timeStamps, long[] next_timeStamps) {
        LinkBrief[] linkBriefs = new LinkBrief[pre_lbs.length + next_lbs.length];
        System.arraycopy(pre_lbs, 0, linkBriefs, 0, pre_lbs.length);
        System.arraycopy(next_lbs, 0, linkBriefs, pre_lbs.length, next_lbs.length);
        if(pre_timeStamps == null || next_timeStamps == null){
            return null;
        }
        try{
            return JniUtils.calcTransProbability(linkBriefs, pre_timeStamps, next_timeStamps);
        }catch (Throwable ignore){}
        return null;
    }

    /**
     * A Viterbi step over the Long-keyed fields, where transMatrix_ is indexed as [current
     * candidate][previous candidate]. Example: with previous scores {A:1.0, B:2.0}, transitions to
     * X of A 0.5 and B 0.1, and observation 0.3 for X, the result is min(1.5, 2.1) + 0.3 = 1.8.
     */
    public static void updateViterbiScores(GPSInternalWrapper predInfo, GPSInternalWrapper currInfo) {

        // Without transitions, the observation map object itself becomes the Viterbi map, not a
        // copy.
        if (currInfo.transMatrix_ == null) {
            currInfo.viterbi_ = currInfo.obsMatrix_;
            return;
        }

        if (currInfo.transMatrix_.size() == 0) {
            currInfo.viterbi_ = currInfo.obsMatrix_;
            return;
        }
        //维特比算法+emission
        for (Map.Entry<Long, Map<Long, Float>> entry1 : currInfo.transMatrix_.entrySet()) {
            float tmpMin = Float.MAX_VALUE;
            for (Map.Entry<Long, Float> entry2 : entry1.getValue().entrySet()) {

                // Only previous candidates that already have a Viterbi score are considered.
                if(predInfo != null && predInfo.viterbi_ !=null && predInfo.viterbi_.containsKey(entry2.getKey())) {
                    float tmp = predInfo.viterbi_.get(entry2.getKey()) + entry2.getValue();

                    if (tmp < tmpMin)
                        tmpMin = tmp;
                }
            }
            // A current candidate with no scored predecessor gets no entry in viterbi_ at all.
            if (tmpMin != Float.MAX_VALUE) {
                // Requires viterbi_ to be non-null and every current key in transMatrix_ to have
                // an entry in obsMatrix_; otherwise unboxing the missing value throws.
                float viterbi = tmpMin + currInfo.obsMatrix_.get(entry1.getKey());
                currInfo.viterbi_.put(entry1.getKey(), viterbi);
            }
        }
    }

    //计算发射矩阵
    public static void computeObservationMatrix(List<GPSInternalWrapper> timeTunnel,
                                                Map<String, VirtualLink> linksWithCost,
                                                int index) {
        // Indexes past the end are ignored.
        if (index >= timeTunnel.size()) //任意函数进来前 进行大小 越界验证
            return;
        // init
        int preIndex = index - 1;
        // 向前查找最近一个速度大于2的点，找不到则取0
        int firstGpsIndex = 0;
        // Walks back from the previous point to the most recent one moving faster than 2. It stays
        // at 0 when none is found.
        for (int i = preIndex; i >= 0; i--) {
            if (timeTunnel.get(i).speed > 2) {
                firstGpsIndex = i;
                break;
            }
        }
        // calculate
        GPSInternalWrapper info = timeTunnel.get(index);
        if (info.obsMatrix == null)
            info.obsMatrix = new ConcurrentHashMap<>();
        for (Map.Entry<String, VirtualLink> entry : linksWithCost.entrySet()) {
            // Links already scored for this point keep their cost, so a repeated propagation only
            // adds new candidates.
            if (!info.obsMatrix.containsKey(entry.getKey())) {
                //obs分值计算公式，和点到路的欧式距离有关，和角度有关
                String key = entry.getKey();

                VirtualLink value = entry.getValue();//virtualLink线段
                double[] projectPoint = CoordinateUtils.projectToLine(value.sNode.getLon(), value.sNode.getLat(),
                        value.eNode.getLon(), value.eNode.getLat(),
                        info.lon, info.lat);

                double projectDis = CoordinateUtils.distance(projectPoint[0], projectPoint[1], info.lon, info.lat);
                // A link matching the point's matched link keeps the full distance weight; any
                // other link is reduced to 0.8 of it.
                double coef = 0.8;
                if (CoordinateUtils.isMatchedLink(info, value))
                    coef = 1;
                double trackDegree;
                // When moving faster than 2, the heading is the bearing from the previous point.
                // When slower, the bearing from the last fast point is used instead. A
                // single-point tunnel uses the point's own bearing.
                if (timeTunnel.size() > 1) {
                    if (timeTunnel.get(index).speed > 2) {
                        trackDegree = CoordinateUtils.bearing(timeTunnel.get(preIndex).lon, timeTunnel.get(preIndex).lat,
                                timeTunnel.get(index).lon, timeTunnel.get(index).lat);
                    } else
                        trackDegree = CoordinateUtils.bearing(timeTunnel.get(firstGpsIndex).lon, timeTunnel.get(firstGpsIndex).lat,
                                timeTunnel.get(index).lon, timeTunnel.get(index).lat);
                } else
                    trackDegree = timeTunnel.get(index).bearing;

                // A negative bearing from the track means no heading could be derived, so the
                // reported bearing is used instead.
                if (trackDegree < 0)
                    trackDegree = timeTunnel.get(index).bearing;
                double deltDirection = CoordinateUtils.angleDiff(value.direction, trackDegree);
                double deltaDirectionGps = CoordinateUtils.angleDiff(value.direction, info.bearing);
                // 速度权重，超过10时取2
                double speedFactor;
                // speedFactor runs from 0 to 2 as speed goes from 0 to 10, and splits the 0.4
                // angle weight between the track heading and the reported bearing.
                if (info.speed <= 10)
                    speedFactor = info.speed / 5.0;
                else
                    speedFactor = 2;
                double weight = 0;
                // The maximum weight is 0.6·coef + 0.4. Example: distance 120, coef 1, speed 5
                // (factor 1), track difference 10° and bearing difference 0° give 0.543 + 0.164 +
                // 0.2 = 0.907, which is cost 0.098. At speed 0 both exponents are 0, so the angles
                // are ignored and only 0.4·e^-0.1 ≈ 0.362 is added.
                weight += 0.6 * coef * Math.exp(-0.1 * (projectDis / 120));
                weight += 0.4 * (1 - speedFactor / 2) * Math.exp(-0.1 * Math.pow(deltDirection / 5, speedFactor));
                weight += 0.4 * (speedFactor / 2) * Math.exp(-0.1 * Math.pow(deltaDirectionGps / 5, speedFactor));
                // The cost is never below 0, because the weight cannot exceed 1.
                info.obsMatrix.put(key, (float) (-Math.log(weight)));
            }
        }
        // info is the same object already held at this index; the set keeps the list entry in
        // place.
        timeTunnel.set(index, info); //更新
    }

    //计算转移矩阵
    public static void computeTransitionMatrix(List<GPSInternalWrapper> timeTunnel,
                                               Map<String, VirtualLink> predLinksWithCost,
                                               Map<String, VirtualLink> currLinksWithCost, int index) {
        // Indexes past the end are ignored.
        if (index >= timeTunnel.size())//任意函数进来前 进行大小 越界验证
            return;
        //calculate
        GPSInternalWrapper info = timeTunnel.get(index);
        if (info.transMatrix == null)
            info.transMatrix = new ConcurrentHashMap<>();
        //双重for循环 即模型转移矩阵map

        for (Map.Entry<String, VirtualLink> entry1 : predLinksWithCost.entrySet()) {
            VirtualLink value1 = entry1.getValue();
            // transMatrix is indexed as [previous link][current link]. The inner map is created
            // the first time a previous link appears.
            if (!info.transMatrix.containsKey(entry1.getKey())) {
                Map<String, Float> map = new ConcurrentHashMap<>();//先定义Key：String,value：float
                info.transMatrix.put(entry1.getKey(), map);//<Key,map>
            }
            //第二重for循环
            for (Map.Entry<String, VirtualLink> entry2 : currLinksWithCost.entrySet()) {
                // Pairs already present are not recomputed.
                if (!info.transMatrix.get(entry1.getKey()).containsKey(entry2.getKey())) {
                    VirtualLink value2 = entry2.getValue();
                    Map<String, Float> tmp = info.transMatrix.get(entry1.getKey());//传递(得到)地址，修改后map也改变了！
                    if (entry2.getKey().equals(entry1.getKey())) {
                        tmp.put(entry2.getKey(), 0.0F);
                        info.transMatrix.put(entry1.getKey(), tmp);//更新
                    }
                    // Both links are projected onto their segments from the same current point.
                    // Their separation measures how far apart the two roads are at this location.
                    double[] projectPointFormer = CoordinateUtils.projectToSegment(value1.sNode.getLon(), value1.sNode.getLat(), value1.eNode.getLon(), value1.eNode.getLat(), info.lon, info.lat);
                    double[] projectPointNow = CoordinateUtils.projectToSegment(value2.sNode.getLon(), value2.sNode.getLat(), value2.eNode.getLon(), value2.eNode.getLat(), info.lon, info.lat);

                    double projectDis = CoordinateUtils.distance(projectPointFormer[0], projectPointFormer[1],
                            projectPointNow[0], projectPointNow[1]);

                    // The difference between each link's angular deviation from the point's
                    // direction.
                    double deltaDir = Math.abs(CoordinateUtils.angleDiff(info.locDirection, value1.direction)
                            - CoordinateUtils.angleDiff(info.locDirection, value2.direction));
                    double weight;
                    {
                        long timeStamp1, timeStamp2, deltT;
                        // Each link takes its start node's timestamp when that is valid, otherwise
                        // its end node's timestamp.
                        timeStamp1 = value1.sNode.tsIsValid() ? value1.sNode.getTimeStamp() : value1.eNode.getTimeStamp();
                        timeStamp2 = value2.sNode.tsIsValid() ? value2.sNode.getTimeStamp() : value2.eNode.getTimeStamp();
                        deltT = timeStamp2 - timeStamp1;
                        // Going backwards in time reduces the time term by e^(deltT/3). Example:
                        // distance 50, deltaDir 40 and deltT -3 give 0.182 + 0.121 + 0.184 =
                        // 0.487, which is cost about 0.719. The maximum weight of 1 gives cost 0.
                        weight = 0.3 * Math.exp(-1 * projectDis / 100) + 0.2 * Math.exp(-1 * deltaDir / 80) + 0.5 * (deltT >= 0 ? 1 : (float) Math.exp(deltT / 3.0));
                    }
                    //负对数概率，概率越大cost越小
                    tmp.put(entry2.getKey(), (float) (-Math.log(weight)));
                    info.transMatrix.put(entry1.getKey(), tmp);//<entry1.key, tmp> tmp已更新
                }
            }
        }
        timeTunnel.set(index, info);
    }

    //计算Viterbi 得分
    public static void computeViterbi(List<GPSInternalWrapper> timeTunnel, int index) {
        if (index >= timeTunnel.size())//任意函数进来前 进行大小 越界验证
            return;
        // calculate
        if (timeTunnel.get(index).viterbi == null)
            timeTunnel.get(index).viterbi = new ConcurrentHashMap<>();
        // When there is no predecessor or no transition data, the observation map object itself
        // becomes this point's Viterbi map.
        if (timeTunnel.size() <= 1
                || timeTunnel.get(index).transMatrix == null
                || timeTunnel.get(index - 1).viterbi == null
                || timeTunnel.get(index).transMatrix.size() <= 0
                || timeTunnel.get(index - 1).viterbi.size() <= 0) {

            timeTunnel.get(index).viterbi = timeTunnel.get(index).obsMatrix;

        } else {
            //obsMatrix 发射矩阵
            for (Map.Entry<String, Float> entry1 : timeTunnel.get(index).obsMatrix.entrySet()) {
                //如果viterbi 中不包含当前entry1.key
                if (timeTunnel.get(index).viterbi.containsKey(entry1.getKey()) == false) {
                    // Candidates with no transition from any scored previous candidate keep
                    // Float.MAX_VALUE as their score.
                    float tmpMin = Float.MAX_VALUE;
                    for (Map.Entry<String, Float> entryPred : timeTunnel.get(index - 1).viterbi.entrySet()) {
                        //cost = costPre + costTran + costObs
                        if (timeTunnel.get(index).transMatrix.containsKey(entryPred.getKey())
                                && timeTunnel.get(index).transMatrix.get(entryPred.getKey()).containsKey(entry1.getKey()))
                            tmpMin = Math.min(
                                    tmpMin, entryPred.getValue() + timeTunnel.get(index).transMatrix.get(entryPred.getKey()).get(entry1.getKey())
                                            + entry1.getValue());

                    }
                    // Entries are written once. Candidates that already have a score are skipped,
                    // so re-running the step only fills missing ones.
                    timeTunnel.get(index).viterbi.put(entry1.getKey(), tmpMin);
                }
            }
        }
    }
}
