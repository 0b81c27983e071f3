/*
 * Holds a fixed weight table that ranks traffic-jam icon types for display order, as a static map
 * filled once when the class loads.
 */
package com.didi.hawiinav.core.engine.car;

import androidx.annotation.NonNull;

import com.didi.hawiinav.swig.TrafficJamTypeEnum;

import java.util.HashMap;

/**
 * 交通设施显示排序的优先级
 */
class TrafficSectionDataHelper {

    /**
     * 交通设施排序类型
     */
    @NonNull
    public static final HashMap<TrafficJamTypeEnum, Integer> trafficJamWeights = new HashMap<TrafficJamTypeEnum, Integer>() {
        {
            int index = 3;// 图标排序优先级
            put(TrafficJamTypeEnum.TRAFFIC_JAM_SCHOOL, index++);  // 学校
            put(TrafficJamTypeEnum.TRAFFIC_JAM_HOSPITAL, index++);  // 医院
            // The counter jumps here, so school and hospital get 3 and 4, while railway station,
            // bus station, mall, industrial park and market get 11 through 15.
            index = 11;
            put(TrafficJamTypeEnum.TRAFFIC_JAM_POI_RAILWAY_STATION, index++);
            put(TrafficJamTypeEnum.TRAFFIC_JAM_POI_BUS_STATION, index++);
            put(TrafficJamTypeEnum.TRAFFIC_JAM_POI_MALL, index++);
            put(TrafficJamTypeEnum.TRAFFIC_JAM_POI_INDUSTRIAL_PARK, index++);
            put(TrafficJamTypeEnum.TRAFFIC_JAM_POI_MARKET, index);
        }
    };

    public TrafficSectionDataHelper() {}
}
