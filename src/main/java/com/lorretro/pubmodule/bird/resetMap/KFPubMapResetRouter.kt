/*
 * Exposes the module to its parent. achieveItemModel and setResetClick pass straight to the
 * interactor, so the parent gets the button view and wires its click only through this router.
 * didLoad and didUnload only call the base implementations.
 */
package com.lorretro.pubmodule.bird.resetMap

import android.view.View

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.pubmodule.panel.PanelItemModel

@Keep
class KFPubMapResetRouter(
    interactor: KFPubMapResetInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFPubMapResetDependency
) : QURouter<KFPubMapResetInteractable>(interactor, childBuilders, dependency),
    KFPubMapResetRoutable,
    KFPubMapResetRouting {

    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun setResetClick(listener: View.OnClickListener) {
        interactor.setResetClick(listener)
    }

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }
}
