/*
 * Builds the trip float unit for the end-of-service page. A component and a presenter are created,
 * wired into an interactor, and wrapped in a router that gets an empty child list.
 */
package com.lorretro.sfcar.common.tripfloat

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

class KFSFCEndServiceTripFloatBuilder : QUBuilder<KFSFCTripFloatRouting, QUDependency, QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFSFCEndServiceTripFloatRouting"
    }

    override fun build(listener: QUListener?): KFSFCTripFloatRouting {
        val component = KFSFCTripFloatComponent(dependency)
        val presenter = KFSFCTripFloatPresenter()
        // The dependency is cast, so the interactor gets null when it does not implement
        // KFSFCTripFloatDependency.
        val interactor = KFSFCTripFloatInteractor(listener, presenter, dependency as? KFSFCTripFloatDependency)
        return KFSFCTripFloatRouter(interactor, childBuilders(), component)
    }
}
