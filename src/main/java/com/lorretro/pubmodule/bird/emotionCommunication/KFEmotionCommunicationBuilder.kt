/*
 * Builds the emotion-communication unit: a component over the inherited dependency, a presenter,
 * an interactor driving that presenter, and a router that wraps the interactor and is returned.
 */
package com.lorretro.pubmodule.bird.emotionCommunication

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFEmotionCommunicationBuilder : QUBuilder<KFEmotionCommunicationRouting, QUDependency, QUListener>() {

    override fun build(listener: QUListener?): KFEmotionCommunicationRouting {
        val component = KFEmotionCommunicationComponent(dependency)
        val presenter = KFEmotionCommunicationPresenter()
        // Safe casts turn a listener or dependency of another type into null instead of throwing,
        // so the interactor must cope with either being absent.
        val interactor = KFEmotionCommunicationInteractor(
            listener = listener as? KFEmotionCommunicationListener,
            presentable = presenter,
            dependency = dependency as? KFEmotionCommunicationDependency
        )
        return KFEmotionCommunicationRouter(interactor, childBuilders(), component)
    }

    /**
     * Same string the interactor puts into its panel item model.
     */
    override fun identifier() = "KFPubEmotionCommunicationRouting"

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }
}
