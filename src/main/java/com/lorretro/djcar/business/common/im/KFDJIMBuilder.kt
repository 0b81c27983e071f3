/*
 * Assembles the IM module by creating a component, presenter and interactor in build and wrapping
 * them in a router. No child builders are registered.
 */
package com.lorretro.djcar.business.common.im

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFDJIMBuilder : QUBuilder<KFDJIMRouting, QUDependency, QUListener>() {

    override fun identifier(): String {
        return "KFDJIMRouting"
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun build(listener: QUListener?): KFDJIMRouting {
        val component = KFDJIMComponent(dependency)
        val presenter = KFDJIMPresenter()
        // The safe casts pass null rather than throwing when the listener or dependency lacks the
        // IM-specific type.
        val interactor =
            KFDJIMInteractor(listener as? KFDJIMListener, presenter, dependency as? KFDJIMDependency)
        val router = KFDJIMRouter(interactor, childBuilders(), component)
        return router
    }
}
