/*
 * Assembles the map-reset unit: build wraps the dependency in a component, makes the presenter and
 * interactor, and returns a router without child builders.
 */
package com.lorretro.djcar.business.common.reset

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFDJMapResetBuilder : QUBuilder<KFDJMapResetRouting, QUDependency, QUListener>() {
    override fun build(listener: QUListener?): KFDJMapResetRouting {
        val component = KFDJMapResetComponent(dependency)
        val presenter = KFDJMapResetPresenter()
        // Safe casts hand the interactor null, not an exception, when the listener or dependency
        // has another type.
        val interactor = KFDJMapResetInteractor(
            listener as? KFDJMapResetListener,
            presenter,
            dependency as? KFDJMapResetDependency
        )
        return KFDJMapResetRouter(interactor, childBuilders(), component)
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFDJMapResetRouting"
    }
}
