/*
 * Builds the map-reset module from its parts. It creates a component from the injected dependency,
 * a presenter, and an interactor wired to both, then returns a router with no child builders. The
 * listener and the dependency are cast with as?, so any that do not implement the module's
 * interfaces reach the interactor as null.
 */
package com.lorretro.pubmodule.bird.resetMap

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFPubMapResetBuilder : QUBuilder<KFPubMapResetRouting, QUDependency, QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFPUBMapResetRouting"
    }

    override fun build(listener: QUListener?): KFPubMapResetRouting {
        val component = KFPubMapResetComponent(dependency)
        val presenter = KFPubMapResetPresenter()
        val interactor = KFPubMapResetInteractor(
            listener as? KFPubMapResetListener,
            presenter,
            dependency as? KFPubMapResetDependency
        )

        return KFPubMapResetRouter(interactor, childBuilders(), component)
    }
}
