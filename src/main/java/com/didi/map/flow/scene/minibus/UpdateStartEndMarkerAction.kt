/*
 * Copies the model's non-null start and end base infos onto the component and passes a new end POI
 * to the express line manager. It then redraws both markers; with a null model only the redraw
 * runs.
 */
package com.didi.map.flow.scene.minibus

import com.didi.map.flow.model.StartEndMarkerModel
import com.sdk.poibase.model.RpcPoi

/**
 * 更新起始终点图标
 */
internal class UpdateStartEndMarkerAction(private val model: StartEndMarkerModel?,
                                          private val component: IntelliBusPsgConfirmComponent) : () -> Unit {

  override fun invoke() {
    if (null != model && null != model.start) {
      component.startBaseInfo = model.start
    }
    if (null != model && null != model.end) {
      component.endBaseInfo = model.end
      val rpcPoi = RpcPoi()
      rpcPoi.base_info = model.end
      component.urbanExpressLineManager.updateOrderEndPoi(rpcPoi)
    }
    component.showStartEndBaseMarker()
  }
}
