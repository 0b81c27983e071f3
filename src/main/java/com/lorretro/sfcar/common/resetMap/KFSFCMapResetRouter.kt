/*
 * Routes map reset requests by passing both the view lookup and the panel item model lookup
 * straight to the interactor, adding no logic of its own.
 */
package com.lorretro.sfcar.common.resetMap

import android.view.View

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.panel.PanelItemModel

@Keep
class KFSFCMapResetRouter(
    interactor: KFSFCMapResetInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCMapResetDependency
) : QURouter<KFSFCMapResetInteractable>(interactor, childBuilders, dependency),
    KFSFCMapResetRoutable, KFSFCMapResetRouting {

    override fun getMapResetView(): View? {
        return interactor.getMapResetView()
    }

    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }
}
