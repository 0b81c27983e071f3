/*
 * Routes the home position panel card. Each override forwards to the interactor, which owns the
 * view, the panel model and the map scene hookup. didLoad and didUnload only defer to the base
 * router.
 */
package com.lorretro.sfcar.business.home.fromtoposition

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.panel.PanelItemModel

@Keep
internal class KFSFCHomePositionRouter(
    interactor: KFSFCFromToPositionInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCHomePositionDependency
) : QURouter<KFSFCFromToPositionInteractable>(interactor, childBuilders, dependency),
    KFSFCHomePositionRouting ,
    KFSFCFromToPositionRoutable {

    /**
     * The card comes from the interactor, which wraps the presenter's view in a full-width,
     * wrap-height panel item.
     */
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()

    }

    override fun getPositionView(): View? {
        return interactor.getPositionView()
    }

    override fun setPageScene(pageScene: KFSFCMapSceneAdapter?) {
        interactor.setPageScene(pageScene)
    }

}
