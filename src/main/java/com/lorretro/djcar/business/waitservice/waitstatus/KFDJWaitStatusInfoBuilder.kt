/*
 * Assembles the wait-status card module. Each build call makes a fresh component, presenter,
 * interactor and router, and wires the presenter into the interactor. It hands the router the
 * cancel-order builder as its only child, and the identifier string names this module's routing.
 */
package com.lorretro.djcar.business.waitservice.waitstatus

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.waitservice.waitcancel.KFDJCancelOrderBuilder

@Keep
class KFDJWaitStatusInfoBuilder : QUBuilder<KFDJWaitStatusInfoRouting, QUDependency, QUListener>() {

    override fun build(listener: QUListener?): KFDJWaitStatusInfoRouting {
        val component = KFDJWaitStatusInfoComponent(dependency)
        val presenter = KFDJWaitStatusInfoPresenter()
        // The as? casts yield null instead of throwing when the listener or dependency lacks the
        // wait-status interface, so the interactor may receive either as null.
        val interactor = KFDJWaitStatusInfoInteractor(listener as? KFDJWaitStatusInfoListener,
            presenter,
            dependency as? KFDJWaitStatusInfoDependency)
        return KFDJWaitStatusInfoRouter(interactor, childBuilders(), component)
    }

    override fun identifier(): String {
        return "KFDJWaitStatusInfoRouting"
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(KFDJCancelOrderBuilder::class.java)
    }
}
