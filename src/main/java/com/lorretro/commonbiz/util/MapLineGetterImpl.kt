/*
 * Gives the map SDK's on-trip line getter its ids and types: the access key and terminal id are
 * converted from KFConst values, and the rest are fixed constants.
 */
package com.lorretro.commonbiz.util

import com.didi.map.flow.scene.ontrip.param.IMapGetter
import com.zenvinia.sdk.KFConst

import java.io.Serializable

class MapLineGetterImpl : IMapGetter, Serializable {

    override fun getAccessKeyId(): Int {
        return KFConst.ACCESS_KEY_ID.toInt()
    }

    override fun getSDKMapType(): String? {
        return "soso"
    }

    override fun getTerminalId(): Long {
        return KFConst.TERMINAL_ID.toLong()
    }

    override fun getClientType(): Long {
        return 1L
    }

    override fun getOriginId(): Long {
        return 1L
    }

    override fun getUserType(): Long {
        return 1L
    }
}
