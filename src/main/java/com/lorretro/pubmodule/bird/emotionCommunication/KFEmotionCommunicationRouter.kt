/*
 * Router returned by the builder; it forwards data loads and panel item requests straight to its
 * interactor, keeps no state of its own, and its lifecycle overrides only call the base.
 */
package com.lorretro.pubmodule.bird.emotionCommunication

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.pubmodule.bird.emotionCommunication.model.KFEmotionCommunicationViewData
import com.lorretro.pubmodule.panel.PanelItemModel

@Keep
class KFEmotionCommunicationRouter(
    interactor: KFEmotionCommunicationInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFEmotionCommunicationDependency
) : QURouter<KFEmotionCommunicationInteractable>(interactor, childBuilders, dependency),
    KFEmotionCommunicationRouting,
    KFEmotionCommunicationRoutable {

    /**
     * Data goes unchanged to the interactor, which makes every decision.
     */
    override fun loadEmotionData(data: KFEmotionCommunicationViewData) {
        interactor.loadEmotionData(data)
    }

    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun didLoad() {
        super.didLoad()
    }

}
