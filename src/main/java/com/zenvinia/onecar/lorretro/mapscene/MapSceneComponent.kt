/*
 * Builds the map scene component. The view is always a fresh MapSceneView with no Android view
 * behind it. The presenter is picked by switching on componentParams.sceneType, but only in the
 * overload that also receives the parent PresenterGroup. bind adds no wiring between view and
 * presenter.
 */
package com.zenvinia.onecar.lorretro.mapscene

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.mapscene.presenter.ConfirmMapScenePresenter
import com.zenvinia.onecar.lorretro.mapscene.presenter.EndServiceMapScenePresenter
import com.zenvinia.onecar.lorretro.mapscene.presenter.HomeMapScenePresenter
import com.zenvinia.onecar.lorretro.mapscene.presenter.OnServiceMapScenePresenter
import com.zenvinia.onecar.lorretro.mapscene.presenter.OnServiceMapScenePresenterNG
import com.zenvinia.onecar.lorretro.mapscene.presenter.WaitRspMapScenePresenter

class MapSceneComponent : BaseComponent<MapSceneView, BaseMapScenePresenter>() {
    override fun onCreateView(componentParams: ComponentParams?, container: ViewGroup?): MapSceneView? {
        return MapSceneView()
    }

    override fun onCreatePresenter(componentParams: ComponentParams?): BaseMapScenePresenter? {
        // Presenters from this class come only from the overload that also takes the parent group.
        return null
    }

    override fun onCreatePresenter(
        componentParams: ComponentParams?,
        parent: PresenterGroup<*>
    ): BaseMapScenePresenter? {
        // Every check is a safe call against a number, so null params fall through to null. The
        // first matching sceneType wins, and 1015 and 1020 share one presenter.
        return when {
            componentParams?.sceneType == 1001 -> {
                HomeMapScenePresenter(componentParams)
            }

            componentParams?.sceneType == 1030 -> {
                ConfirmMapScenePresenter(componentParams)
            }

            componentParams?.sceneType == 1005 -> {
                WaitRspMapScenePresenter(componentParams.activity)
            }

            componentParams?.sceneType == 1010 -> {
                // If the extras flag is true, the original on-service presenter is used. If the
                // key is missing, it defaults to false and the NG presenter is used. Both receive
                // the parent group.
                if (componentParams.extras.getBoolean("key_onservice_fragment_v2", false)) {
                    OnServiceMapScenePresenter(componentParams, parent)
                } else {
                    OnServiceMapScenePresenterNG(componentParams, parent)
                }
            }

            componentParams?.sceneType == 1015
                    || componentParams?.sceneType == 1020 -> {
                EndServiceMapScenePresenter(componentParams.activity)
            }

            else -> null
        }
    }

    override fun bind(componentParams: ComponentParams?, view: MapSceneView?, presenter: BaseMapScenePresenter?) {

    }
}
