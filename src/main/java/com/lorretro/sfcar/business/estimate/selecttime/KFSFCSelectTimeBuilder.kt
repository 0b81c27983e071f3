/*
 * Assembles the select-time unit. It builds a component from the supplied dependency, then a
 * presenter. It builds an interactor from the presenter and the listener and dependency passed
 * through safe casts. It returns a router that holds the interactor and the component. The unit
 * registers no child builders.
 */
package com.lorretro.sfcar.business.estimate.selecttime

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCSelectTimeBuilder :
    QUBuilder<KFSFCSelectTimeRouting, QUDependency, QUListener>() {

    override fun identifier(): String {
        return "KFSFCSelectTimeRouting"
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf()
    }

    override fun build(listener: QUListener?): KFSFCSelectTimeRouting {
        val component =
            KFSFCSelectTimeComponent(
                dependency
            )
        val presenter = KFSFCSelectTimePresenter()

        // Each `as?` gives null when the caller's listener or dependency does not implement this
        // unit's interfaces; with a null listener the interactor skips adding address parameters.
        val interactor = KFSFCSelectTimeInteractor(
            listener = listener as? KFSFCSelectTimeListener,
            presenter = presenter,
            dependency = dependency as? KFSFCSelectTimeDependency
        )

        return KFSFCSelectTimeRouter(
            interactor = interactor,
            childBuilders = childBuilders(),
            dependency = component
        )
    }

}
