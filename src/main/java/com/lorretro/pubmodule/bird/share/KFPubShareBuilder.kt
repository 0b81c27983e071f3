/*
 * Builds the share module. It creates a component from the injected dependency and a presenter,
 * then an interactor that receives the listener, presenter and component. All of these are wrapped
 * in a router. The builder declares no child builders.
 */
package com.lorretro.pubmodule.bird.share

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFPubShareBuilder : QUBuilder<KFPubShareRouting, QUDependency, QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf()
    }

    override fun identifier(): String {
        return "KFSFCShareRouting"
    }

    /**
     * Casts use as?, so a listener of another type reaches the interactor as null
     * instead of throwing.
     */
    override fun build(listener: QUListener?): KFPubShareRouting {
        val component = KFPubShareComponent(dependency)
        val presenter = KFPubSharePresenter()
        val interactor = KFPubShareInteractor(
            listener as? KFPubShareListener,
            presenter,
            component
        )
        // The same component instance goes to both the interactor and the router.
        return KFPubShareRouter(interactor, childBuilders(), component)
    }
}
