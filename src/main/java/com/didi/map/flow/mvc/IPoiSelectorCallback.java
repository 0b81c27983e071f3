package com.didi.map.flow.mvc;

import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/**
 * checkInterceptPoi returns true to stop the caller from forwarding the selected address.
 */
public interface IPoiSelectorCallback {

    /**
     * 检查poi是否有效
     * @param addressType 选址类型
     * @param stPoi 起点
     * @param endPoi 终点
     * @param wayPoints 途经点
     * @param mIPoiSelectorResult 回调结果
     */
    boolean checkInterceptPoi(int addressType, RpcPoi stPoi, RpcPoi endPoi, ArrayList<WayPointDataPair> wayPoints, IPoiSelectorResult mIPoiSelectorResult);
}
