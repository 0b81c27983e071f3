/*
 * Serves as the loading step of the minibus passenger confirm scene. On enter it hands the
 * component manager two empty lists for its scene-change filtering. Resume, pause and leave only
 * log under TAG, so this scene draws nothing on the map itself.
 */
package com.didi.map.flow.scene.minibus

import com.didi.common.map.MapView
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.ComponentManager
import com.sdk.poibase.PoiBaseLog

class DMiniBusPsgConfirmLoadingComponent(params: MiniBusPsgConfirmSceneParam?,
                                         mapView: MapView?,
                                         mgr: ComponentManager?) : BaseMiniBusPsgConfirmComponent() {
    private val TAG = "BusConfirmLoadingCompt"

    companion object {
        val DEFAULT_PADDING = Padding(100,0,100,500)
    }

    private val componentManager = mgr

    /**
     * Constant ID naming this loading scene.
     */
    override fun getID(): String {
        return "MINIBUS_PSG_CONFIRM_SCENE_LOADING_ID"
    }

    override fun enter() {
        PoiBaseLog.i(TAG,"enter")
        componentManager?.filterComponentsWhenSceneChanged(emptyList(),emptyList())
    }

    override fun onResume() {
        PoiBaseLog.i(TAG,"resume")
    }

    override fun onPause() {
        PoiBaseLog.i(TAG,"pause")
    }

    override fun leave() {
        PoiBaseLog.i(TAG,"leave")
    }

    fun update(param: MiniBusPsgConfirmSceneParam?) {
    }
}
