package com.didi.mapbizinterface.track;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the business data that goes along with uploaded track points: a business info string
 * per business type (e.g. the walk-navigation trip id) and the latest extra data object per data
 * type (e.g. inertial location fixes). Readers take them through {@link #getBizInfo(int)} and
 * {@link #getExtraData(int)}.
 */
public class MapTrackExtraDataProvider {

    private static volatile MapTrackExtraDataProvider instance;

    private final Map<Integer, String> bizInfos = new HashMap<>();
    private final Map<Integer, Object> extraDatas = new HashMap<>();

    public static MapTrackExtraDataProvider getInstance() {
        if (instance == null) {
            synchronized (MapTrackExtraDataProvider.class) {
                if (instance == null) {
                    instance = new MapTrackExtraDataProvider();
                }
            }
        }
        return instance;
    }

    /** An empty or null info clears the entry of the type. */
    public synchronized void updateBizInfo(int bizType, String bizInfo) {
        if (bizInfo == null || bizInfo.isEmpty()) {
            bizInfos.remove(bizType);
        } else {
            bizInfos.put(bizType, bizInfo);
        }
    }

    public synchronized String getBizInfo(int bizType) {
        return bizInfos.get(bizType);
    }

    /** Keeps the latest data of the type; null clears it. */
    public synchronized void setExtraData(int dataType, Object data) {
        if (data == null) {
            extraDatas.remove(dataType);
        } else {
            extraDatas.put(dataType, data);
        }
    }

    public synchronized Object getExtraData(int dataType) {
        return extraDatas.get(dataType);
    }
}
