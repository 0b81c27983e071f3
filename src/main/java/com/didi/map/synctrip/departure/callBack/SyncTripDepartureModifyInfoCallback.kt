/*
 * Lets a caller give the page a real-time data source, which may be null.
 */
package com.didi.map.synctrip.departure.callBack

import java.io.Serializable

/**
 * 出发点修改页面的回调,由调用方设置实时信息获取器
 */
interface SyncTripDepartureModifyInfoCallback : Serializable {
    fun setRealTimeInfoGetter(getter:SyncTripRealTimeInfoGetter?)
}
