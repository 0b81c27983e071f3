/*
 * Assembles the map-reset unit. build creates a component from the dependency, a presenter and an
 * interactor, then wraps them in a router. There are no child builders, and the identifier names
 * the routing type.
 */
package com.lorretro.sfcar.common.resetMap

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCMapResetBuilder : QUBuilder<KFSFCMapResetRouting, QUDependency, QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFSFCMapResetRouting"
    }

    override fun build(listener: QUListener?): KFSFCMapResetRouting {

        val component = KFSFCMapResetComponent(dependency)
        val presenter = KFSFCMapResetPresenter();
        // Listener and dependency are cast with as?, so a mismatched type reaches the interactor
        // as null instead of throwing.
        return KFSFCMapResetInteractor(listener as? KFSFCMapResetListener
            , presenter
            , dependency as? KFSFCMapResetDependency

        ).let { interactor ->
            KFSFCMapResetRouter(interactor,childBuilders(),component)
        }
    }
}
