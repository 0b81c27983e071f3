/*
 * Receives the map-reset presenter, listener and dependency from the builder, and any of them may
 * be null. Each lifecycle override only calls the base implementation. The class also implements
 * the presenter's listener type, so presenter events can reach it.
 */
package com.lorretro.djcar.business.common.reset

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener

class KFDJMapResetInteractor(
    listener: KFDJMapResetListener? = null,
    presenter: KFDJMapResetPresentable? = null,
    dependency: KFDJMapResetDependency? = null
) : QUInteractor<KFDJMapResetPresentable, KFDJMapResetRoutable, KFDJMapResetListener, KFDJMapResetDependency>(
    listener,
    presenter,
    dependency
),
    KFDJMapResetInteractable, QUListener, KFDJMapResetPresentableListener {

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun willResignActive() {
        super.willResignActive()
    }
}
