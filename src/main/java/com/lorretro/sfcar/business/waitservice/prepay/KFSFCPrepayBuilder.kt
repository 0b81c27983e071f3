/*
 * Builds the prepay unit by wiring a component, an interactor holding a new presenter, and a
 * router; it has no child builders.
 */
package com.lorretro.sfcar.business.waitservice.prepay

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCPrepayBuilder : QUBuilder<KFSFCPrepayRouting, QUDependency, QUListener>() {

    override fun build(listener: QUListener?): KFSFCPrepayRouting {
        val component = KFSFCPrepayComponent(dependency)
        // The listener and dependency are cast with as?, so a value of another type reaches the
        // interactor as null rather than throwing.
        val interactor = KFSFCPrepayInteractor(listener as? KFSFCPrepayListener,
            KFSFCPrepayPresenter(),
            dependency as? KFSFCPrepayDependency
        )
        return KFSFCPrepayRouter(interactor, childBuilders(), component)
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFSFCPrepayRouting"
    }
}
