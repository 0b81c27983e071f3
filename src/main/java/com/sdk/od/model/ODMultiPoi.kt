/*
 * Holds one trip point in two forms, a general poi and a recommended poi. At construction each is
 * rebuilt as a new RpcPoi from the clone() results of its base and extend info.
 */
package com.sdk.od.model

import androidx.annotation.Keep

import com.sdk.poibase.model.RpcPoi

/**
 * [universalPoi 通用Poi]
 * [recPoi 推荐出来的Poi]
 */
@Keep
class ODMultiPoi(
    universalPoi: RpcPoi?,
    recPoi: RpcPoi?
) {
    var universalPoi: RpcPoi? = null
    var recPoi: RpcPoi? = null

    /**
     * Returns recPoi when set and falls back to universalPoi otherwise. The JVM getter name is
     * fixed to getmRecPoi for Java callers.
     */
    @get:JvmName("getmRecPoi")
    val mRecPoi: RpcPoi?
        get() = recPoi ?: universalPoi

    init {
        // A poi with null base_info becomes null instead of being rebuilt, even if its extend_info
        // is set.
        this.universalPoi = when (universalPoi?.base_info) {
            null -> null
            else -> RpcPoi(universalPoi?.base_info?.clone(), universalPoi?.extend_info?.clone())
        }
        this.recPoi = when (recPoi?.base_info) {
            null -> null
            else -> RpcPoi(recPoi?.base_info?.clone(), recPoi?.extend_info?.clone())
        }
    }

    override fun toString(): String {
        return "{universalPoi:$universalPoi" + "_recPoi:$recPoi" + "}"
    }

}
