/*
 * Assembles the carpool card unit: build wraps the dependency in a component, creates a fresh
 * presenter and an interactor, and returns a router that holds them with no child builders.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCInCarpoolCardBuilder : QUBuilder<KFSFCInCarpoolCardRouting, QUDependency, QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> = emptyList()

    override fun identifier(): String = "KFSFCInCarpoolCardRouting"

    override fun build(listener: QUListener?): KFSFCInCarpoolCardRouting {
        val component = KFSFCInCarpoolCardComponent(dependency)
        val presenter = KFSFCInCarpoolCardPresenter()
        // Safe casts give the interactor null instead of throwing when the listener or dependency
        // is not this feature's type.
        val interactor = KFSFCInCarpoolCardInteractor(listener as? KFSFCInCarpoolCardListener, presenter, dependency as? KFSFCInCarpoolCardDependency)

        return KFSFCInCarpoolCardRouter(interactor, childBuilders(), component)
    }
}
