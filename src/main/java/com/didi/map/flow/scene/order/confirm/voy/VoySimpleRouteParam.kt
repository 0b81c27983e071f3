/*
 * Mutable route data holding eda, eta and two nullable point lists; toString formats both lists
 * through LatlngUtil.
 */
package com.didi.map.flow.scene.order.confirm.voy

import com.didi.common.map.model.LatLng
import com.didi.map.flow.utils.LatlngUtil

class VoySimpleRouteParam {
    var eda = 0
    var eta = 0
    var routePoint: ArrayList<LatLng>? = null
    var endWalkPoint: ArrayList<LatLng>? = null


    override fun toString(): String {
        return "VoySimpleRouteParam(eda=$eda, eta=$eta, routePoint=${LatlngUtil.getLatLngArray2String(routePoint)}, endWalkPoint=${LatlngUtil.getLatLngArray2String(endWalkPoint)})"
    }
}
