/*
 * Collects navigation constants: action codes, voice ids that getVoicePath maps to bundled audio
 * paths, GPS source kinds, route states, camera and accessory type codes, and panel display
 * states. All values are plain ints compared by value against codes produced elsewhere, so
 * renumbering any constant changes its meaning for every producer and consumer. Several groups
 * reuse the same small numbers, such as 0, 1 and 2, so a value has meaning only together with the
 * group it came from.
 */
package com.didi.hawiinav.core.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NaviConst {

    /**
     * Display name used for a road that has no name.
     */
    public static final String NO_NAME_ROAD = "无名路";
    /**
     * Action codes are matched by exact value, not by order; the numbering skips values such as 3,
     * 4 and 18.
     */
    public static final int ACTION_NONE = 0;        // 什么都不做
    public static final int ACTION_PLAY_TTS = 1;          // 播放Tts
    public static final int ACTION_OUT_WAY = 2;          // 偏航算路成功
    public static final int ACTION_SHOW_ENLARGEMENT = 5;   // 显示放大图
    public static final int ACTION_HIDE_ENLARGEMENT = 6;   // 隐藏放大图
    public static final int ACTION_ARRIVED_DESTINATION = 7;   // 到达目的地
    public static final int ACTION_WAITING_NAVIGATION = 8;    // 导航等待搜星
    public static final int ACTION_SHOW_LANE = 9;          // 展示车道级
    public static final int ACTION_HIDE_LANE = 10;         // 隐藏车道级
    // 路口大脸相关
    public static final int ACTION_SHOW_CAMERA = 11;         // 显示路口大脸
    public static final int ACTION_HIDE_CAMERA = 12;         // 隐藏路口大脸
    public static final int ACTION_CROSSING_FINISHED = 13;       // 路口过完了
    public static final int ACTION_CROSSING_START = 14;       //路口开始
    public static final int ACTION_SHOW_CAMERA_LIVE = 15;        //路口实景图的展示
    public static final int ACTION_HIDE_CAMERA_LIVE = 16;        //路口实景图的隐藏

    public static final int ACTION_SHOW_TRAFFIC_EVENT = 17;
    /**
     * At 33 this code is numerically above the tunnel-fence codes around it, although it is
     * declared next to 17.
     */
    public static final int ACTION_OVER_CAMERA_SPEED_LIMIT = 33;

    public static final int ACTION_CAMERA_PASSBY = 19;        //电子眼过完提示 （测试样式）
    public static final int ACTION_SEGMENT_PASSED = 20;        //非电子眼测速路段快过完
    public static final int ACTION_ARRIVING_PASS = 21;        //非电子眼测速路段即将通过
    public static final int ACTION_SHOW_WARNING_SCHOOL = 22;
    public static final int ACTION_HIDE_WARNING_SCHOOL = 23;
    public static final int ACTION_OVER_ROAD_SPEED_LIMIT_BEGIN = 25;    // 超速预警提醒(超速开始启动)
    public static final int ACTION_OVER_ROAD_SPEED_LIMIT_END = 26;    // 超速预警提醒(超速结束停止)
    public static final int ACTION_ENTER_PARK_MODEL = 27;        // 进入泊车模式

    public static final int ACTION_SHOW_CAMERA_PAIR_START = 28;  // 进入区间测速，开始区间计时
    public static final int ACTION_SHOW_CAMERA_PAIR_END = 29;  // 进入区间测速，结束区间计时

    public static final int ACTION_HIDE_CAMERA_PAIR = 30;  // 离开区间测速，停止区间测速计时
    public static final int ACTION_REFUSE_ROUTE = 31;  // 隧道拦截
    public static final int ACTION_IN_FENCE_NOT_MATCH = 32;    //围栏后匹配引擎受限
    public static final int ACTION_ARRIVING_TUNNEL_ENTRANCE = 45;

    /**
     * Download-enlargement action; at 47 it lies outside the 0–33 range of most action codes.
     */
    public static final int ACTION_DOWNLOADENLARGEMAP=47;

    /**
     * Together with the per-frame angle: a turn of 10 at 2 per frame takes 5 frames.
     */
    public static final int ANIM_ROTATE_MIN_ANGLE = 10;       // 小车最小旋转角度

    public static final int ANIM_ROTATE_FRAME_ANGLE = 2;      // 小车每帧旋转角度

    /**
     * At 100, this on-route action stands apart from the other action codes.
     */
    public static final int ACTION_ONROUTE = 100;

    /**
     * Voice ids used by getVoicePath; kVoiceNone and kVoiceDengDeng have no audio path there.
     */
    public static final int kVoiceNone = 0;            //不播放语音
    public static final int kVoiceBeep = 1;            //start
    public static final int kVoiceDengDeng = 2;        //等灯中
    public static final int kVoiceDingDong = 3;        //dingdong
    public static final int kVoiceIllegalParkIn = 4;   //禁停进入
    public static final int kVoiceIllegalParkOut = 5;  //禁停离开
    public static final int kVoiceHighWayExit = 6;     //出口预告
    public static final int kVoiceMissoinDingClairvoyance = 7;  // 千里眼
    public static final int kVoiceCountDownDing = 8;   //红绿灯倒计时

    /**
     * Voice play policy; the values 0–2 overlap the voice ids above, so the two sets must not be
     * mixed.
     */
    public static final int kAutoVoice = 0; // 自动语音
    public static final int kForceNoVoice = 1; // 强制不播放语音
    public static final int kForceVoice = 2; // 强制语音都播放

    /**
     * Kind of bus-line content: an ordinary bus line or a transfer line.
     */
    public static final int kBusLineBus = 0; //普通BUS内容
    public static final int kBusLineSubway = 1; //换乘线路

    /**
     * Maps a voice id to a relative audio path; for example, 6 gives "navi/nav_highway_exit.m4a".
     * kVoiceNone, kVoiceDengDeng and any unknown id return null, so callers must check for null
     * before playing.
     */
    public static String getVoicePath(int voiceId) {
        switch (voiceId) {
            case kVoiceBeep:
                return "navi/nav_start.m4a";
            case kVoiceIllegalParkIn:
                return "navi/illegal_zone_in.m4a";
            case kVoiceIllegalParkOut:
                return "navi/illegal_zone_out.m4a";
            case kVoiceHighWayExit:
                return "navi/nav_highway_exit.m4a";
            case kVoiceDingDong:
                return "navi/nav_safeNotify.m4a";
            case kVoiceMissoinDingClairvoyance:
                return "navi/mission_ding_Clairvoyance.m4a";
            case kVoiceCountDownDing:
                return "navi/light_count_down_ding.m4a";
            default:
                return null;
        }
    }

    /**
     * Where GPS data comes from; the GpsSourceType annotation limits annotated ints to these three
     * values.
     */
    public static final int GPS_FROM_MAPROUTER = 0;
    public static final int GPS_FROM_OS = 1;
    public static final int GPS_FROM_SDK = 2;

    /**
     * SOURCE retention means the annotation serves only compile-time and lint checks and is absent
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GPS_FROM_MAPROUTER, GPS_FROM_OS, GPS_FROM_SDK})
    public @interface GpsSourceType {
    }

    /**
     * Signal state of the current fix. It also starts at 0, so a value cannot be told apart from a
     * GPS_FROM_* value by number alone.
     */
    public static final int kGpsSourceReal = 0;      // real gps
    public static final int kGpsSourceSimulate = 1;  // simulate location
    public static final int kGpsSourceLoseGps = 2;    // lose gps
    public static final int kGpsSourceGpsWeak = 3;   // gps weak signal

    //0 无路线
    public static final int kRouteNone = 0;
    //1 第一次完全开放路线
    public static final int kRouteInitial = 1;
    //2 路线走完
    public static final int kRouteWayout = 2;
    //4 路线变更
    public static final int kRouteChange = 4;
    //5 插入途径点
    public static final int kRouteAdded = 5;
    //100 路线删除
    public static final int kRouteDeleted = 100;
    //101 离线路线确认
    public static final int kRouteConfirmed = 101;


    //routeguidance start

    public static final int kRouteGuidanceEventTypeNone = 0;   //无
    /**
     * Intersection event type; it shares the values 0 and 1 with other groups in this class.
     */
    public static final int kRouteGuidanceEventTypeIntersection = 1;   //路口
    /**
     * Camera type codes are written in hex; the trailing comments on some of them give the decimal
     * value.
     */
    public static final int kAccessoryCameraRedLight = 0x1;//红绿灯
    public static final int kAccessoryCameraElectronicMonitoring = 0x2;//电子警察
    public static final int kAccessoryCameraFixedSpeedTraps = 0x3; // 固定测速
    public static final int kAccessoryCameraMobileSpeedZone = 0x4; //移动测速
    public static final int kAccessoryCamerabusOnlyWay = 0x5; //公交专用
    public static final int kAccessoryCameraOneWay = 0x6; //单行道
    public static final int kAccessoryCameraEmergencyWay = 0x7; //紧急车道
    public static final int kAccessoryCameraNoneMotorWay = 0x8; //非机动车道
    public static final int kAccessoryCameraRangeStart = 0x9; // 区间开始
    public static final int kAccessoryCameraRangeEnd = 0xa; // 区间结束

    public static final int kAccessoryCameraContinuousStart = 0xb; // 连续开始
    public static final int kAccessoryCameraContinuousEnd = 0xc; // 连续结束

    public static final int kAccessoryCameraRequiredLane = 0x18; // 应行车道 24
    /**
     * 0x1F carries the same emergency-lane label as 0x7, so consumers must match the exact code.
     */
    public static final int kAccessoryCameraAccommodationLane = 0x1F; //应急车道31   紧急车道
    public static final int kAccessoryCameraETC = 0x1C; // 28

    public static final int kAccessoryCameraNumberLimit = 0x13; // 限号 19

    public static final int kAccessoryCameraYieldPeds = 0x14; // 斑马线行人 20

    public static final int kAccessoryCameraFullBeam = 0x15; // 远光灯

    public static final int kAccessoryCameraSeatBelt = 0x16; // 安全带
    public static final int kAccessoryCameraPickUp = 0x17; // 下车点
    /**
     * The prohibition sign (0x1d) and prohibition marking (0x1e) sit between the ETC code and the
     * emergency-lane code.
     */
    public static final int kAccessoryCameraProhibitionSign=0x1d;//禁止标志
    public static final int kAccessoryCameraMarking= 0x1e;//禁止标线

    //routeguidance end


    //Guidie start
    public static final int kRouteGuidanceAccessoryTypeNone = 0;
    /**
     * Accessory types are declared out of numeric order, and 1 and 3 are not defined; matching
     * goes by value.
     */
    public static final int kRouteGuidanceAccessoryTypeSeatingArea = 2;
    public static final int kRouteGuidanceAccessoryTypeTollStation = 5;
    public static final int kRouteGuidanceAccessoryTypeCamera = 4;
    public static final int kRouteGuidanceAccessoryTypeJunctionPoint = 6;
    public static final int kRouteGuidanceAccessoryTypeTunnelEntrance = 7;
    public static final int kRouteGuidanceAccessoryTypeRoundaboutExit = 9;
    public static final int kRouteGuidanceAccessoryTypeForceGuidance = 8; //强制引导区间
    /**
     * Values 48 to 53 continue the accessory numbering with guidance events (traffic light index,
     * ready to add route, discard route, destination update), and 51 and 52 are not defined here.
     */
    public static final int kRouteGuidanceTrafficLightIndex = 48;

    public static final int kRouteGuidanceReadyToAddRoute = 49;    // 即将进入偏航补路阶段
    public static final int kRouteGuidanceDiscardRoute = 50;    //放弃算路
    public static final int kRouteGuidanceDestinationInfoUpdate = 53;    //目的地信息更新
    //Guidie end


    public static final int NAVI_STATE_SHOW = 0;     //显示（或更新）
    public static final int NAVI_STATE_HIDE = 1;     //隐藏
    /**
     * Updates the content but leaves the panel's visibility unchanged, unlike NAVI_STATE_SHOW,
     * which also displays it.
     */
    public static final int NAVI_STATE_UPDATE = 2;   // 只更新，不控制显示

}
