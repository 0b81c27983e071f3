/*
 * Maps map-element type keys to drawing z-index values through getZIndex, where higher values are
 * drawn above lower ones. The ZINDEX_TYPE_ constants are keys into that switch, not z-indexes. The
 * ZINDEX_ constants without TYPE hold z-index values directly, and getZIndex has no case for them.
 */
package com.sdk.address.util;

/**
 * 地图上元素的Zindex分配规则：
 *
 * 类型相同的地图元素，Zindex越大，越在上层
 */
public class ZIndexUtil {

    // 乘客位置指南针
    public static final int ZINDEX_TYPE_LOCATION_ARROW = 1;

    // 乘客位置头像
    public static final int ZINDEX_TYPE_LOCATION_AVATAR = 2;

    // 起点泡泡bubble
    public static final int ZINDEX_TYPE_DEPARTURE_BUBBLE = 3;

    // 起点图标mark
    public static final int ZINDEX_TYPE_DEPARTURE_MARK = 4;

    // 起点&终点点
    public static final int ZINDEX_TYPE_START_END_POINT = 5;

    // 推荐起点
    public static final int ZINDEX_TYPE_RECOMMEND_DEPARTURE = 6;

    // 司机位置——动态车图标
    public static final int ZINDEX_TYPE_DRIVER = 7;

    // 路径折线
    public static final int ZINDEX_TYPE_ROUTE = 8;

    // 起点 & 终点name泡泡
    public static final int ZINDEX_TYPE_START_END_NAME = 9;

    // 城市边界
    public static final int ZINDEX_TYPE_CITY_REGION = 10;

    // 补充：未分配过的ZIndex
    public static final int ZINDEX_TYPE_WAYPOINT_MARKER = 12;

    /************************************以下是气泡页样式*****************************/
    public static final int ZINDEX_TYPE_BUBBLEPAGE_END_BUBBLE = 13;

    public static final int ZINDEX_TYPE_BUBBLEPAGE_END_MARKER = 14;

    public static final int ZINDEX_TYPE_BUBBLEPAGE_START_BUBBLE = 15;

    // 起点气泡的描点
    public static final int ZINDEX_TYPE_BUBBLEPAGE_START_MARKER = 16;

    public static final int ZINDEX_TYPE_BUBBLEPAGE_WAYPOINT_MARKER = 17;

    // 路程描述，距离多少公里，大约几分钟到
    public static final int ZINDEX_TYPE_BUBBLEPAGE_ROUTE_DESCRIPTION = 18;

    // 两个地点之间的线路
    public static final int ZINDEX_TYPE_BUBBLEPAGE_ROUTE = 19;

    public static final int ZINDEX_TYPE_BUBBLEPAGE_WAYPOINT_BUBBLE = 20;
    //图标icon
    public static final int ZINDEX_TYPE_BUBBLEPAGE_ROUTE_DESCRIPTION_ICON = 22;

    public static final int ZINDEX_TYPE_BUBBLEPAGE_END_MARKER_GUIDE_POINT = 23;

    public static final int ZINDEX_TYPE_MINIBUS_START_BUBBLE = 25;

    // 拼车中间态，等车动画
    public static final int ZINDEX_TYPE_WAITRSP_PAGE_ANIMATOR = 24;

    // 拼车起点小圆点图片
    public static final int ZINDEX_TYPE_MINIBUS_START_CIRCLE = 27;

    // 拼车起点站区域icon:即线路规划中的上车站点
    public static final int ZINDEX_TYPE_MINIBUS_START_STATION = 26;

    public static final int ZINDEX_TYPE_MINIBUS_END_BUBBLE = 28;

    public static final int ZINDEX_TYPE_MINIBUS_END_STATION = 29;

    public static final int ZINDEX_TYPE_MINIBUS_END_CIRCLE = 30;


    // 拼车 Bubble 气泡
    public static final int ZINDEX_TYPE_MINIBUS_BUBBLE_DOT = 31;

    public static final int ZINDEX_TYPE_MINIBUS_BEZIER_CURVE_BUBBLE = 32;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int ZINDEX_TIPS = 96;
    /**
     * From here on, each constant is itself a z-index value rather than a type key.
     */
    public static final int ZINDEX_GETON_STOP = 84;

    public static final int ZINDEX_WAITRSP_PAGE_ANIMATOR = 66;
    public static final int ZINDEX_DRIVER = 70;

    public static final int ZINDEX_BEATLES_LOCATION_ARROW = 105;
    public static final int ZINDEX_BEATLES_LOCATION_AVATAR = 110;
    public static final int ZINDEX_ON_TRIP_LOCATION_ARROW = 602;
    public static final int ZINDEX_ON_TRIP_LOCATION_AVATAR = 603;


    // get z-index by type
    public static int getZIndex(int type) {
        // Types without a case return 0, which is below every assigned value. This covers
        // unassigned numbers such as 11 and 21, and ZINDEX_TYPE_WAYPOINT_MARKER (12).
        switch (type) {
            // Known types map into the range 60 to 100. For example, DEPARTURE_BUBBLE gives 100
            // and CITY_REGION gives 60, so the bubble draws above the city boundary.
            case ZINDEX_TYPE_LOCATION_ARROW:
                return 85;
            case ZINDEX_TYPE_LOCATION_AVATAR:
                return 90;
            case ZINDEX_TYPE_DEPARTURE_BUBBLE:
                return 100;
            case ZINDEX_TYPE_DEPARTURE_MARK:
            // Falls through, so both types map to 95.
            case ZINDEX_TYPE_START_END_POINT:
                return 95;
            case ZINDEX_TYPE_RECOMMEND_DEPARTURE:
                return 75;
            case ZINDEX_TYPE_DRIVER:
                return 70;
            case ZINDEX_TYPE_ROUTE:
                return 65;
            case ZINDEX_TYPE_START_END_NAME:
                return 94;
            case ZINDEX_TYPE_CITY_REGION:
                return 60;
            //以下起点终点选择气泡样式定义
            case ZINDEX_TYPE_BUBBLEPAGE_END_BUBBLE:
                // Bubble page values overlap the base values: END_BUBBLE and DEPARTURE_BUBBLE both
                // return 100.
                return 100;
            case ZINDEX_TYPE_BUBBLEPAGE_START_BUBBLE:
                return 99;
            case ZINDEX_TYPE_MINIBUS_START_BUBBLE:
                return 98;
            case ZINDEX_TYPE_MINIBUS_END_BUBBLE:
            case ZINDEX_TYPE_BUBBLEPAGE_END_MARKER_GUIDE_POINT:
                return 95;
            case ZINDEX_TYPE_WAITRSP_PAGE_ANIMATOR:
                return 66;
            case ZINDEX_TYPE_MINIBUS_START_STATION:
                return 97;
            case ZINDEX_TYPE_MINIBUS_END_STATION:
                return 94;
            case ZINDEX_TYPE_BUBBLEPAGE_START_MARKER:// 起点墨滴Marker
                return 93;
            case ZINDEX_TYPE_MINIBUS_START_CIRCLE:
            // Both circle types share 64, just below ROUTE at 65.
            case ZINDEX_TYPE_MINIBUS_END_CIRCLE:

                return 64;
            case ZINDEX_TYPE_BUBBLEPAGE_END_MARKER:
                return 96;
            case ZINDEX_TYPE_MINIBUS_BUBBLE_DOT:
                return 80;
            case ZINDEX_TYPE_MINIBUS_BEZIER_CURVE_BUBBLE:
                return 99;
            case ZINDEX_TYPE_BUBBLEPAGE_WAYPOINT_MARKER:
                return 94;
            // A raw type number of 92 passes through unchanged as z-index 92, and no constant in
            // this class has that value.
            case 92:
                return 92;
            case ZINDEX_TYPE_BUBBLEPAGE_ROUTE_DESCRIPTION:
                return 97;
            case ZINDEX_TYPE_BUBBLEPAGE_ROUTE:
                return 85;
            case ZINDEX_TYPE_BUBBLEPAGE_ROUTE_DESCRIPTION_ICON:
                return 89;
            case ZINDEX_TYPE_BUBBLEPAGE_WAYPOINT_BUBBLE:
                return 98;
            default:
                return 0;
        }
    }

    /**
     * Fixed bounds that do not depend on getZIndex. Known types fall between 60 and 100, inside 30
     * to 120, while the 0 returned for unknown types lies below the smallest bound.
     */
    public static int getBiggestAssignedZIndex() {
        return 120;
    }

    public static int getSmallestAssignedZIndex() {
        return 30;
    }
}
