/*
 * Adjusts a passenger location fix toward the side of a nearby road that matches the device
 * heading, or returns the fix unchanged. A satellite listener stores the latest satellite count on
 * the work thread, and updateOrientationX feeds headings into a stability checker. getCrossRoadLoc
 * checks both, looks up link data around the fix, and classifies the nearest one or two links
 * against the heading. On a hit it moves the point away from a link midpoint by a configured
 * distance, and every call records its outcome in an ExtendInfo builder. createInstance builds the
 * object from remote toggle parameters, and onStop pairs with the listener registration done in
 * the constructor.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.flp.protobuff.ExtendInfo;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.GpsManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ThreadDispatcher;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.strategy.InterventionFlag;

import java.util.List;

/**
 * 乘客端puid朝向疑似偏离道路修正
 */
public class PsgCrossRoadStrategy {

    /**
     * Shared singleton, initialised with the context in the constructor; its requestLinkageData
     * reply is the input for every correction.
     */
    public final LinkageDataModel linkageDataModel;
    public final Context context;
    /**
     * Experiment parameters are read once in createInstance; every threshold and the offset
     * distance come from here, and any unset one defaults to 0.
     */
    public final PsgCrossRoadApollo apollo;
    /**
     * Built from keep_angle, keep_duration and angle_hertz; updateOrientationX feeds it, and
     * getCrossRoadLoc queries it before any link lookup.
     */
    public final OrientationStableChecker orientationChecker;


    public PsgCrossRoadStrategy(@NonNull Context context, @NonNull PsgCrossRoadApollo apollo) {
        this.context = context;
        this.apollo = apollo;
        linkageDataModel = LinkageDataModel.getInstance();
        linkageDataModel.init(context);
        orientationChecker = new OrientationStableChecker(apollo.keep_angle,apollo.keep_duration, apollo.angle_hertz);

        // Field initializers run before the constructor body, so satelliteListener is already
        // assigned when it is registered here.
        GpsManager.getInstance().addSatelliteListener(satelliteListener);
    }

    public final GpsManager.SatelliteListener satelliteListener = new GpsManager.SatelliteListener() {
        @Override
        public void onSatelliteChanged(final int satellite) {
            // Count updates are posted to the work thread instead of being written on the caller's
            // thread, so lastSatelliteNum is written only from these posted tasks.
            ThreadDispatcher.getWorkThread().post(new Runnable() {
                @Override
                public void run() {
                    logDebug("updateSatelliteNum: " + satellite + ", " + Thread.currentThread());
                    lastSatelliteNum = satellite;
                }
            });
        }
    };

    /**
     * Static, so it switches debug toasts and forced logging for every instance at once.
     */
    public static boolean sDebug = false;

    /**
     * Always takes the forced logging path and adds the current thread to the message, whatever
     * sDebug is.
     */
    public static void logDebugForced(String info) {
        info = "PCRStrategy " + Thread.currentThread() + " " + info;
        Utils.logForLcyDebugAndForceBamai(info);
    }

    /**
     * sDebug only chooses the logging sink; the message prefix is the same either way.
     */
    public static void logDebug(String info) {
        if (sDebug) {
            info = "PCRStrategy " + info;
            Utils.logForLcyDebugAndForceBamai(info);
        } else {
            info = "PCRStrategy " + info;
            Utils.logForLcyDebug(info);
        }
    }

    public static enum TwoWayResult {
        //过远
        far,
        //双向路
        bi_road,
        //双向路2
        bi_road2,
        //非对向
        not_angle,
        //不在两个link之间
        not_between,
        //朝向命中
        bingo_road_1,
        bingo_road_2,
        /**
         * Initial value; it stays when fewer than two links are found, so the one-way branch is
         * then never entered.
         */
        none
    }

    public static enum OneWayResult {
        //非双向路
        not_bi_road,
        //过远
        far,
        //link kind 为 14
        _14,
        //link kind 以 08、09、0b 开头
        _0809,
        //与link反向且在其左侧，无需处理
        no_need_right,
        //一般道路，前后向差值都大于某个值，不处理
        not_hit,
        //满足
        bingo,
        //没有进
        none
    }

    /**
     * 结果按序号写入 ExtendInfo 的 crossroad_result
     */
    public static enum CRResult {
        /**
         * Order matters: fillExtendInfo records ordinal(), so success is 0 and failure is 1;
         * inserting or reordering constants changes the recorded codes.
         */
        success, failure,
        outdoor, not_stable,
        no_link, link_empty,near_right
    }

    /**
     * Latest satellite count from the listener; it starts at 0, so before the first update only an
     * outdoor_satellite_num of 0 or less passes the outdoor gate.
     */
    public int lastSatelliteNum;

    /**
     * Returns null when the toggle is off or its strategy parameter is 0, the control group.
     * Otherwise it copies each experiment parameter, defaulting to 0, and builds the strategy.
     * Debug toasts report which group was hit.
     */
    @Nullable
    public static PsgCrossRoadStrategy createInstance(Context context) {
        IToggle t = Apollo.getToggle("map_loc_puid_position_cross_road_modify");
        if (t.allow()) {
            PsgCrossRoadApollo apollo = new PsgCrossRoadApollo();
            //开关属性
            apollo.strategy = t.getExperiment().getIntParam("strategy", 0);
            if (apollo.strategy == 0) {
                logDebugForced("create PsgCrossRoadStrategy STRATEGY_NONE");
                if (sDebug)
                    Toast.makeText(context, "命中：对照组", Toast.LENGTH_SHORT).show();
                // The control group returns before any other parameter is read, so no strategy and
                // no satellite listener is created for it.
                return null;
            }

            apollo.distance = t.getExperiment().getIntParam("distance", 0);

            if (sDebug)
                Toast.makeText(context, "命中：实验组-" + apollo.distance, Toast.LENGTH_SHORT).show();

            //试验组属性
            apollo.outdoor_satellite_num = t.getExperiment().getIntParam("outdoor_satellite_num", 0);
            apollo.keep_angle = t.getExperiment().getIntParam("keep_angle", 0);
            apollo.keep_duration = t.getExperiment().getIntParam("keep_duration", 0);
            apollo.angle_hertz = t.getExperiment().getIntParam("angle_hertz", 0);
            apollo.threshold_dist = t.getExperiment().getIntParam("threshold_dist", 0);
            apollo.threshold_angle = t.getExperiment().getIntParam("threshold_angle", 0);

            logDebugForced("create PsgCrossRoadStrategy apollo:" + apollo);
            return new PsgCrossRoadStrategy(context, apollo);
        } else {
            logDebugForced("create PsgCrossRoadStrategy apollo not allow:");
        }
        if (sDebug)
            Toast.makeText(context, "没有命中", Toast.LENGTH_SHORT).show();

        return null;
    }

    /**
     * Writes the strategy, the result ordinal and the source coordinates. Only a success result
     * adds intervention flag 1 to dstLoc, and on every non-success path dstLoc is srcLoc itself.
     */
    public static void fillExtendInfo(@NonNull DIDILocation srcLoc, @NonNull DIDILocation dstLoc, @NonNull ExtendInfo.Builder builder, int strategy, CRResult ret) {
        builder.crossroad_strategy(strategy);
        builder.crossroad_result(ret.ordinal());
        builder.crossroad_src_lng(srcLoc.getLongitude());
        builder.crossroad_src_lat(srcLoc.getLatitude());
        if (ret == CRResult.success) {
            InterventionFlag.addFlag(dstLoc, 1);
        }
    }

    /**
     * Returns srcLoc unchanged unless a link check hits. The gates run in order: outdoor, heading
     * stability, link data present, non-empty direction list, and nearest link not on RIGHT. The
     * first gate that fails decides the recorded CRResult. Headings are compared with link
     * directions through GeoUtils.getRadianDiff against threshold_angle.
     */
    public DIDILocation getCrossRoadLoc(@NonNull DIDILocation srcLoc, @NonNull ExtendInfo.Builder builder, float orientation) {
        DIDILocation ret = srcLoc;
        logDebug("getCrossRoadLoc, start ====================================================================================");
        logDebug("goto getCrossRoadLoc... srcLoc:" + srcLoc + ", orientationX:" + orientation + ", strategy:" + apollo.strategy);

        // Example: with outdoor_satellite_num 6 and a last count of 4, the fix is returned as is
        // with CRResult.outdoor.
        if (lastSatelliteNum < apollo.outdoor_satellite_num) {
            logDebug("getCrossRoadLoc, 不在户外，mLastSatelliteNum: " + lastSatelliteNum + " < " + apollo.outdoor_satellite_num);
            if (sDebug)
                Toast.makeText(context, "不在户外: " + lastSatelliteNum + " < " + apollo.outdoor_satellite_num, Toast.LENGTH_SHORT).show();
            fillExtendInfo(srcLoc, ret, builder, apollo.strategy, CRResult.outdoor);
            return ret;
        }

        if (!orientationChecker.isStable()) {
            logDebug("getCrossRoadLoc, 角度不稳定:" + orientationChecker.describe());
            if (sDebug)
                Toast.makeText(context, "角度不稳定:" + orientationChecker.describe(), Toast.LENGTH_SHORT).show();
            fillExtendInfo(srcLoc, ret, builder, apollo.strategy, CRResult.not_stable);
            return ret;
        }

        logDebug("getCrossRoadLoc, 条件都满足，进入策略纠偏环节: mLastSatelliteNum: " + lastSatelliteNum + ", " + orientationChecker.describe());
        //尝试获取最新link信息

        double uploadLat = srcLoc.getLatitude();
        double uploadLon = srcLoc.getLongitude();
        LinkageResponse linkMsg = linkageDataModel.requestLinkageData(uploadLat, uploadLon, null);
        // A null reply is treated as no usable link data for this fix, and the original location
        // is returned at once.
        if (linkMsg == null) {
            logDebug("getCrossRoadLoc, 没有现成可用的路网数据，则去请求并缓存，不能影响吐点");
            if (sDebug)
                Toast.makeText(context, "无可用的路网数据，去请求，不纠偏", Toast.LENGTH_SHORT).show();
            fillExtendInfo(srcLoc, ret, builder, apollo.strategy, CRResult.no_link);
            return ret;
        }

        //获取方向数据
        GeoPoint src = new GeoPoint(srcLoc.getLongitude(), srcLoc.getLatitude());
        // The list is read by position: index 0 is taken as the nearest link and index 1 as the
        // second, so the rest of the method relies on calcDirection's ordering.
        List<LinkageDirection> linkageDirectionList = LinkageHelper.calcDirection(linkMsg, src);
        int size = linkageDirectionList.size();

        logDebug("getCrossRoadLoc, linkageDirectionList: " + size);
        if (sDebug) {
            for (int i = 0; i < 2 && i < linkageDirectionList.size(); i++) {
                logDebug("getCrossRoadLoc, direction: " + linkageDirectionList.get(i));
            }
        }

        if (size == 0) {
            logDebug("getCrossRoadLoc, 有现成可用的录完数据，但是计算的link数为0");
            if (sDebug)
                Toast.makeText(context, "link数为0", Toast.LENGTH_SHORT).show();
            fillExtendInfo(srcLoc, ret, builder, apollo.strategy, CRResult.link_empty);
            return ret;
        }

        //计算最近的
        LinkageDirection firstClosestLink = (linkageDirectionList.get(0));

        // This side check runs before both branches below, so a nearest link on RIGHT never
        // reaches either angle test.
        if (firstClosestLink.mOritentation == LinkageDirection.Oritentation.RIGHT) {
            logDebug("getCrossRoadLoc, 距离最近的link，在其右侧，无需处理");
            if (sDebug)
                Toast.makeText(context, "距离最近的link，在其右侧，无需处理", Toast.LENGTH_SHORT).show();
            fillExtendInfo(srcLoc, ret, builder, apollo.strategy, CRResult.near_right);
            return ret;
        }

        TwoWayResult twoWayResult = TwoWayResult.none;
        boolean gotoOne = false;
        if (size >= 2) {
            LinkageDirection firstClosestLinkDirect = linkageDirectionList.get(0);
            LinkageDirection secondClosestLinkDirect = linkageDirectionList.get(1);

            // Links are classified by their direction code. If the nearest link's code is neither
            // 2 nor 3, the result is bi_road; otherwise the second link is checked the same way
            // for bi_road2. Headings are compared only when both codes are 2 or 3.
            if (firstClosestLink.mLinkage.direction != 2 && firstClosestLink.mLinkage.direction != 3) {
                twoWayResult = TwoWayResult.bi_road;
            } else if (secondClosestLinkDirect.mLinkage.direction != 2 && secondClosestLinkDirect.mLinkage.direction != 3) {
                twoWayResult = TwoWayResult.bi_road2;
            } else {
                // 两个都在左侧
                if (firstClosestLinkDirect.mOritentation == LinkageDirection.Oritentation.LEFT &&
                        secondClosestLinkDirect.mOritentation == LinkageDirection.Oritentation.LEFT) {

                    double radianDiff1 = GeoUtils.getRadianDiff(orientation, firstClosestLinkDirect.mPointdirection);
                    double radianDiff2 = GeoUtils.getRadianDiff(orientation, secondClosestLinkDirect.mPointdirection);

                    //命中一
                    if ((radianDiff1 < apollo.threshold_angle) && (Math.abs(radianDiff2 - 180) < apollo.threshold_angle)) {
                        twoWayResult = TwoWayResult.bingo_road_1;
                    } else if ((radianDiff2 < apollo.threshold_angle) && (Math.abs(radianDiff1 - 180) < apollo.threshold_angle)) {
                        //命中二
                        twoWayResult = TwoWayResult.bingo_road_2;
                    }
                    else{
                        twoWayResult = TwoWayResult.not_angle;
                    }
                } else {
                    twoWayResult = TwoWayResult.not_between;
                }
            }
            logDebug("getCrossRoadLoc, twoWayResult: " + twoWayResult);
            // Only these two outcomes move the point. bi_road2, not_angle and not_between get no
            // offset and skip the branch below, so they end as failure.
            if (twoWayResult == TwoWayResult.bingo_road_1) {
                GeoPoint midPoint = linkageDirectionList.get(0).mMidPoint;
                ret = offsetLocationByAngle(srcLoc, midPoint, orientation);
                gotoOne = true;
                logDebugForced("getCrossRoadLoc, 单向路-1：朝向加偏成功, old:" + srcLoc + ", ret:" + ret + ", o:" + orientation);
                if (sDebug)
                    Toast.makeText(context, "朝向加偏成功-单向路-1", Toast.LENGTH_SHORT).show();
            } else if (twoWayResult == TwoWayResult.bingo_road_2) {
                GeoPoint midPoint = linkageDirectionList.get(1).mMidPoint;
                ret = offsetLocationByAngle(srcLoc, midPoint, orientation);
                gotoOne = true;
                logDebugForced("getCrossRoadLoc, 单向路-2：朝向加偏成功, old:" + srcLoc + ", ret:" + ret + ", o:" + orientation);
                if (sDebug)
                    Toast.makeText(context, "朝向加偏成功-单向路-2", Toast.LENGTH_SHORT).show();
            }
        }

        //两条路未命中，继续对最近的双向路做朝向匹配
        OneWayResult oneWayResult = OneWayResult.none;
        // Entered only when the pair check found the nearest link's code to be neither 2 nor 3;
        // with a single link twoWayResult stays none and the fix ends as failure.
        if (!gotoOne) {
            if (twoWayResult == TwoWayResult.bi_road) {
                LinkageDirection nearestLinkageDirection = linkageDirectionList.get(0);
                double minDegree = GeoUtils.getRadianDiff(orientation, nearestLinkageDirection.mPointdirection);

                // The code must be 0 or 1 here; any other value outside 2 and 3 is recorded as
                // not_bi_road.
                if (nearestLinkageDirection.mLinkage.direction == 0 || nearestLinkageDirection.mLinkage.direction == 1) {
                    // Distance is checked before kind or heading, so a link farther away than
                    // threshold_dist never hits.
                    if (nearestLinkageDirection.mDistance > apollo.threshold_dist) {
                        oneWayResult = OneWayResult.far;
                    } else {
                        String kind = nearestLinkageDirection.mLinkage.kind;
                        // kind is tested at characters 2 to 3 for "14" first, then by its first
                        // two characters; either match excludes the link before any heading test.
                        String substring = kind.substring(2, 4);
                        if (substring.equals("14")) {
                            oneWayResult = OneWayResult._14;
                        } else if (kind.startsWith("08") || kind.startsWith("09") || kind.startsWith("0b")) {
                            oneWayResult = OneWayResult._0809;
                        } else {
                            // A heading within threshold_angle of the link direction hits. A
                            // roughly opposite heading, within threshold_angle of 180, hits only
                            // when the nearest link is not LEFT; a LEFT link gives no_need_right.
                            if (minDegree < apollo.threshold_angle) {
                                oneWayResult = OneWayResult.bingo;
                            } else {
                                if (Math.abs(180 - minDegree) < apollo.threshold_angle) {
                                    if (nearestLinkageDirection.mOritentation == LinkageDirection.Oritentation.LEFT) {
                                        oneWayResult = OneWayResult.no_need_right;
                                    } else {
                                        oneWayResult = OneWayResult.bingo;
                                    }
                                } else {
                                    oneWayResult = OneWayResult.not_hit;
                                }
                            }
                        }
                    }
                } else {
                    oneWayResult = OneWayResult.not_bi_road;
                }
                logDebug("getCrossRoadLoc, oneWayResult: " + oneWayResult);
                if (oneWayResult == OneWayResult.bingo) {
                    GeoPoint midPoint = linkageDirectionList.get(0).mMidPoint;
                    gotoOne = true;
                    ret = offsetLocationByAngle(srcLoc, midPoint, orientation);
                    logDebugForced("getCrossRoadLoc, 双向路：朝向加偏成功, old:" + srcLoc + ", ret:" + ret + ", o:" + orientation);
                    if (sDebug)
                        Toast.makeText(context, "朝向加偏成功-双向路", Toast.LENGTH_SHORT).show();
                } else if (oneWayResult == OneWayResult.no_need_right) {
                    logDebug("getCrossRoadLoc, 朝向加偏失败：" + oneWayResult);
                } else if (oneWayResult == OneWayResult._14 || oneWayResult == OneWayResult._0809) {
                    logDebug("getCrossRoadLoc, 朝向加偏失败：" + oneWayResult);
                }
            }
        }

        logDebug("getCrossRoadLoc, end =================================================================================");

        // bingo always sets gotoOne, so success is recorded exactly when an offset was applied;
        // every other path records failure with the unchanged fix.
        if (!gotoOne && oneWayResult != OneWayResult.bingo) {
            if (sDebug)
                Toast.makeText(context, "朝向加偏失败: " + twoWayResult + " : " + oneWayResult, Toast.LENGTH_SHORT).show();
            fillExtendInfo(srcLoc, ret, builder, apollo.strategy, CRResult.failure);
            return ret;
        }
        fillExtendInfo(srcLoc, ret, builder, apollo.strategy, CRResult.success);
        return ret;

    }

    public final DIDILocation offsetLocationByAngle(DIDILocation loc, GeoPoint toward, float orientation) {
        // Gives the angle opposite the heading: orientation 90 gives 270, and 300 gives 480 % 360
        // = 120. The new point lies apollo.distance from the link midpoint along that angle. The
        // clone copies loc and uses the returned pair as its coordinates.
        double z = (orientation + 180) % 360;
        double xy[] = GeoUtils.positionFromAngleAndDist(toward.longitude, toward.latitude, z, apollo.distance);
        return DIDILocation.cloneCrossRoadFrom(loc, xy[0], xy[1]);
    }

    /**
     * Pairs with the registration in the constructor; call it once the strategy is no longer used.
     */
    public void onStop() {
        GpsManager.getInstance().removeSatelliteListener(satelliteListener);
    }

    /**
     * Headings passed here feed the stability test at the start of getCrossRoadLoc, which takes
     * its own orientation argument separately.
     */
    public void updateOrientationX(float orientation) {
        orientationChecker.updateOrientationX(orientation);
    }

}
