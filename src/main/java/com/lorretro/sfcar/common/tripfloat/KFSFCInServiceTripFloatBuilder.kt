/*
 * Builds the trip float unit for the in-service page. It wires the same component, presenter,
 * interactor and router as the end-service builder and differs only in identifier.
 */
package com.lorretro.sfcar.common.tripfloat

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

class KFSFCInServiceTripFloatBuilder : QUBuilder<KFSFCTripFloatRouting, QUDependency, QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFSFCInServiceTripFloatRouting"
    }

    override fun build(listener: QUListener?): KFSFCTripFloatRouting {
        val component = KFSFCTripFloatComponent(dependency)
        val presenter = KFSFCTripFloatPresenter()
        // Page-specific behaviour is chosen later inside the interactor from getPageId.
        val interactor = KFSFCTripFloatInteractor(listener, presenter, dependency as? KFSFCTripFloatDependency)
        return KFSFCTripFloatRouter(interactor, childBuilders(), component)
    }
}
