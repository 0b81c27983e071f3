/*
 * Mutable holder for the confirm-stage inputs: a padding source, two marker models and the route
 * parameters, each null until a caller sets it.
 */
package com.didi.map.flow.scene.order.confirm.voy

import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IPaddingGetter

class VoyOrderConfirmParam {
    var paddingGetter: IPaddingGetter? = null
    var startEndMarkerModel: StartEndMarkerModel? = null
    var voySimpleRouteParam: VoySimpleRouteParam? = null
    var pickUpDropOffMarkerModel: StartEndMarkerModel? = null

    /**
     * The fields are printed in a different order from their declarations, with paddingGetter
     * second.
     */
    override fun toString(): String {
        return "VoyOrderConfirmParam(startEndMarkerModel=$startEndMarkerModel, paddingGetter=$paddingGetter, voySimpleRouteParam=$voySimpleRouteParam, pickUpDropOffMarkerModel=$pickUpDropOffMarkerModel)"
    }
}
