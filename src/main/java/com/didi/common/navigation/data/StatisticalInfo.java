package com.didi.common.navigation.data;

/**
 * 统计信息类
 */
public class StatisticalInfo {
    public String action;       //事件名称
    public String category;     //统计类别
    public String label;        //事件描述
    public String source;       //数据源
    public String extra;        //扩展字段
    public int value;           //事件的具体值

    /**
     * count starts at zero. value is also zero until set.
     */
    public int count = 0;

    // Route-search context (line search between stations).
    public boolean isFastBus;
    public String driverId;
    public String driverPhoneNum;
    public int bizType;
    public String startLinkId;
    public String endLinkId;
    /** Link ids of the pass-by points, index-aligned with them ("" when unknown). */
    public String[] waypointLinkIdArray;
}
