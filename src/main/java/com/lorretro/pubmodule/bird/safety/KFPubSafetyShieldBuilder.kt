/*
 * Assembles the safety-shield module. build makes a component over the parent dependency and a
 * presenter, binds both to a new interactor, and returns a router that owns that interactor and
 * the share child builder.
 */
package com.lorretro.pubmodule.bird.safety

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.pubmodule.bird.share.KFPubShareBuilder

@Keep
class KFPubSafetyShieldBuilder : QUBuilder<KFPubSafetyShieldRouting, QUDependency, QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFPubShareBuilder::class.java
        )
    }

    override fun identifier(): String {
        return "KFSFCSafetyShieldRouting"
    }

    override fun build(parentListener: QUListener?): KFPubSafetyShieldRouting {
        val component = KFPubSafetyShieldComponent(dependency)
        val presenter = KFPubSafetyShieldPresenter()
        // These are safe casts, so a parent listener or dependency of another type reaches the
        // interactor as null instead of throwing.
        val interactor = KFPubSafetyShieldInteractor(parentListener as? KFPubSafetyShieldListener, presenter, dependency as? KFPubSafetyShieldDependency)
        return KFPubSafetyShieldRouter(
            interactor,
            childBuilders(),
            dependency = component
        )
    }
}
