/*
 * Logs the producer model and select-POI configuration, then asks the MapODManager singleton to
 * start POI selection with them.
 */
package com.didi.map.flow.scene.minibus

import com.sdk.od.MapODManager
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.ODSelectPoiConfig
import com.sdk.poibase.PoiBaseLog

class StartSelectPoiAction(
    private val producerModel: ODProducerModel,
    private val selectPoiConfig: ODSelectPoiConfig
) : () -> Unit {
    override fun invoke() {
        PoiBaseLog.i(
            "IntelliBusPsgConfirm",
            "selectAllPoi producerModel: $producerModel, selectPoiConfig: $selectPoiConfig"
        )

        MapODManager.getInstance().startSelectPoi(producerModel, selectPoiConfig)
    }

}
