/*
 * Describes which travel producer a caller wants, whether pass-way points are needed, and optional
 * extras: a user-info callback, a product id, keys and a city list. The producer can be given
 * directly as an ODProducerType, or as a string key that getProductType maps to one.
 */
package com.sdk.od.model

import com.sdk.od.constant.ODProducerType
import com.sdk.poibase.AddressGetUserInfoCallback

import java.io.Serializable

class ODProducerModel : Serializable {
    /**
     * Stays Unknown unless a constructor sets it.
     */
    var producerType = ODProducerType.Unknown
    var isNeedPassWayPoi = false
    var getUserInfoCallback: AddressGetUserInfoCallback? = null
 
    var productId = 0
    var accKey: String? = null
    var callId: String? = null
    var cities : ArrayList<Any>? = null

    /**
     * Java callers also get a one-argument form, where isNeedPassWayPoi defaults to false.
     */
    @JvmOverloads
    constructor(producerType: ODProducerType, isNeedPassWayPoi: Boolean = false) {
        this.producerType = producerType
        this.isNeedPassWayPoi = isNeedPassWayPoi
    }

    /**
     * The string form maps the key through getProductType. Each omitted extra defaults to 0 or
     * null, so Java callers may pass any leading prefix of the arguments.
     */
    @JvmOverloads
    constructor(
        producerType: String, isNeedPassWayPoi: Boolean = false,
        getUserInfoCallback: AddressGetUserInfoCallback? = null,
        productId: Int = 0, accKey: String? = null,
        callId: String? = null, cities: ArrayList<Any>? = null
    ) {
        this.producerType = getProductType(producerType)
        this.isNeedPassWayPoi = isNeedPassWayPoi
        this.getUserInfoCallback = getUserInfoCallback
        this.productId = productId
        this.accKey = accKey
        this.callId = callId
        this.cities = cities
    }

    /**
     * Matching is exact and case-sensitive. Several keys share a type: "normal" and "classify"
     * both give Anycar, and both composite keys give Multiple. Any other string, such as "Walking"
     * with a capital W, gives Unknown.
     */
    private fun getProductType(productType: String): ODProducerType {
        return when (productType) {
            "normal" -> {
                ODProducerType.Anycar
            }
            "composite_travel" -> {
                ODProducerType.Multiple
            }
            "composite_recommend" -> {
                ODProducerType.Multiple
            }
            "aggregation_travel" -> {
                ODProducerType.Plan
            }
            "compare" -> {
                ODProducerType.Compare
            }
            "classify" -> {
                ODProducerType.Anycar
            }
            "self_driving" -> {
                ODProducerType.Nav
            }
            "carpool" -> {
                ODProducerType.Carpool
            }
            "public_transit" -> {
                ODProducerType.Bus
            }
            "bicycle" -> {
                ODProducerType.Bicycle
            }
            "walking" -> {
                ODProducerType.Walking
            }
            else -> ODProducerType.Unknown
        }
    }

    /**
     * Prints only the producer and the pass-way flag, for example Carpool with true gives
     * "{producerType:Carpool_isNeedPassWayPoi:true}". The callback, ids and cities are left out.
     */
    override fun toString(): String {
        val stringBuild = StringBuilder()
        stringBuild.append("{producerType:" + producerType.name + "_isNeedPassWayPoi:")
        stringBuild.append(isNeedPassWayPoi)
        stringBuild.append('}')
        return stringBuild.toString()
    }

}
