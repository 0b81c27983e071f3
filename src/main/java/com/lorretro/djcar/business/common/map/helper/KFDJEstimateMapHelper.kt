/*
 * Drives the confirm map scene for the estimate map. It takes one scene from the factory and
 * builds a parameter wrapper once, with fixed padding and empty route, capacity and car-icon
 * callbacks. switchEstimateMapScene switches the scene, adds start and end bubble markers named
 * from the shared address store, then fits the view. Tapping either marker opens POI selection for
 * that end. The same Padding object is handed to the wrapper and is changed in place by
 * resetToBestView.
 */
package com.lorretro.djcar.business.common.map.helper

import androidx.fragment.app.Fragment
import com.didi.common.map.Map
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.carroute.MRoute
import com.didi.map.flow.scene.global.IMultiRouteInfoExchanger
import com.didi.common.map.model.BitmapDescriptor
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.util.getDp
import com.lorretro.djcar.business.common.map.KFDJMapSceneFactory
import com.lorretro.djcar.business.common.map.listener.IKFDJConfirmMapScene
import com.lorretro.djcar.business.common.map.view.KFDJMapBubbleView
import com.lorretro.djcar.business.common.map.wrapper.KFDJConfirmSceneParamWrapper
import com.lorretro.djcar.common.util.getContext

class KFDJEstimateMapHelper(fragment: Fragment) {
    private val mapScene: IKFDJConfirmMapScene = KFDJMapSceneFactory.getConfirmMapScene()
    private val padding: Padding = Padding(
        10.getDp(),
        50.getDp(),
        10.getDp(),
        0
    )
    /**
     * The capacity callback does nothing, and both car bitmaps return null.
     */
    private val paramWrapper: KFDJConfirmSceneParamWrapper = KFDJConfirmSceneParamWrapper(
        padding, ICapacitiesGetter { _, _ -> },
        object : IMultiRouteInfoExchanger {
            // The DJ estimate map draws no alternative routes, so routes and ids pushed in are
            // ignored.
            override fun setRoutes(route: MutableList<MRoute>?) {
            }

            override fun getRouteCount(): Int {
                return 0
            }

            override fun setRouteId(compositeId: Long) {
            }
        },
        object : ICarBitmapDescriptor {
            override fun a(): BitmapDescriptor? {
                return null
            }

            override fun b(): BitmapDescriptor? {
                return null
            }

        }
    )

    /**
     * Returning true marks the marker click as handled.
     */
    private val startMarkerListener = Map.OnMarkerClickListener {
        // Request code 1 (start) comes back to the estimate page's onActivityResult.
        mapScene.startPoiSelect(fragment, mapScene.getPoiSelectParam(1), 1)
        true
    }
    /**
     * The end marker uses parameter and request code 2, in the same way the start marker uses 1.
     */
    private val endMarkerListener = Map.OnMarkerClickListener {
        mapScene.startPoiSelect(fragment, mapScene.getPoiSelectParam(2), 2)
        true
    }

    /**
     * A non-positive value keeps the last bottom padding, which starts at 0; for example, a call
     * with 400 and then one with 0 leaves the bottom at 400.
     */
    fun resetToBestView(dropOffBottom: Int = 0) {
        if (dropOffBottom > 0) {
            padding.bottom = dropOffBottom
        }
        mapScene.doBestView(padding)
    }

    /**
     * 切换到估价场景
     */
    fun switchEstimateMapScene() {
        // The scene is switched first, so the markers and the best view below apply to the confirm
        // scene.
        mapScene.switchConfirmScene(paramWrapper)

        val startMarkerVIew = KFDJMapBubbleView(getContext())
        // If there is no from address, the bubble name is null.
        startMarkerVIew.setBubbleName(ExpressShareStore.getInstance().fromAddress?.displayName, true)
        mapScene.showStartMaker(startMarkerVIew, startMarkerListener)

        val endMarkerVIew = KFDJMapBubbleView(getContext())
        endMarkerVIew.setBubbleName(ExpressShareStore.getInstance().toAddress?.displayName, true)
        mapScene.showEndMaker(endMarkerVIew, endMarkerListener)

        // This call passes the default of 0, so any bottom padding set earlier is kept.
        resetToBestView()
    }

}
