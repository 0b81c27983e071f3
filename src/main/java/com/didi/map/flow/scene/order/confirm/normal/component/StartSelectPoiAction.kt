/*
 * Wraps a select-point request as a no-argument function that can run later. It passes the stored
 * producer model and config to the shared MapODManager instance.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import com.sdk.od.MapODManager
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.ODSelectPoiConfig

internal class StartSelectPoiAction(
    private val producerModel: ODProducerModel,
    private val selectPoiConfig: ODSelectPoiConfig
) : () -> Unit {
    override fun invoke() {
        MapODManager.getInstance().startSelectPoi(producerModel, selectPoiConfig)
    }
}
