/*
 * Supplies the map SDK's business id, access key and map business type, with constructor defaults;
 * getMapBizType falls back to the interface's own default when no type is given.
 */
package com.lorretro.commonbiz.util

import com.didi.map.flow.scene.global.IBizIdGetter

import java.io.Serializable

open class MapBizIdGetterDefImpl(
    private var bizId: Int = 430,
    private val accKey: String = "YOUR_MAP_ACCESS_KEY",
    private val mapBizType: Int? = null
) : IBizIdGetter, Serializable {

    override fun getAcckey(): String {
        return accKey
    }

    override fun getBizId(): Int {
        return bizId
    }

    override fun getMapBizType(): Int {
        return mapBizType ?: super.getMapBizType()
    }
}
