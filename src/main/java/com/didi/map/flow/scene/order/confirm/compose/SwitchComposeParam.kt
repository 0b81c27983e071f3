/*
 * Carries the identifiers needed to build the real sub-component when the composite confirm page
 * switches, and toString lists every field.
 */
package com.didi.map.flow.scene.order.confirm.compose

/**
 * @Description: 复合确单组装真实子component参数
 */
class SwitchComposeParam {
    //fid
    var fid: String? = ""
    //路线id
    var transitId: String? = ""
    //自规划id
    var accKey: String? = ""
    /**
     * Unlike the other string fields, this one is non-null.
     */
    var callerId: String = ""
    //产品线
    var productId: Int = 0
    //地图key，序列化
    var mapInfo: String? = ""
    /**
     *路线编号
     */
    var routeId: Long = 0L

    override fun toString(): String {
        return "SwitchComposeParam(fid=$fid, transitId=$transitId, accKey=$accKey, callerId='$callerId', productId=$productId, mapInfo=$mapInfo, routeId=$routeId)"
    }
}
