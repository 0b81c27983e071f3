package com.lorretro.djcar.business.common.map.listener

import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.ErrInfo

/**
 * Location callbacks; each has an empty default body, so listeners override only what they need.
 */
interface IKFDJLocationListener {
    /**
     * 定位开始
     */
    fun onLocating() {}

    /**
     * 定位返回
     */
    fun onLocationUpdate(location: DIDILocation?) {}

    /**
     * 定位失败
     */
    fun onLocationErr(errno: Int, errInfo: ErrInfo?) {}

    /**
     * 定位状态监听
     */
    fun onStatusUpdate(name: String?, status: Int, desc: String?) {}
}
