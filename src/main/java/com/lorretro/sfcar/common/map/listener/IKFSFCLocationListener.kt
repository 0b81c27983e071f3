package com.lorretro.sfcar.common.map.listener

import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.ErrInfo

/**
 *  监听定位信息的更新
 */
interface IKFSFCLocationListener {

    // 开始定位
    fun onLocating() {}

    // 定位成功
    fun onLocationUpdate(location: DIDILocation?) {}

    // 定位状态回调
    fun onStatusUpdate(name: String?, status: Int, desc: String?) {}

    // 定位异常
    fun onLocationErr(errno: Int, errInfo: ErrInfo?) {}
}
