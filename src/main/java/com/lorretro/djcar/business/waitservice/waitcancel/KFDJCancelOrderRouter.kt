/*
 * Passes cancel-order requests through: built with an interactor, child builder classes and a
 * dependency, it forwards each onCancelOrder id unchanged to the interactor, while its load and
 * unload hooks only call the base router.
 */
package com.lorretro.djcar.business.waitservice.waitcancel

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFDJCancelOrderRouter(
    interactor: KFDJCancelOrderInteractable,
    childBuilders: List<Class<out QUBuilder<*,*,*>>>,
    dependency: KFDJCancelOrderDependency
) :  QURouter<KFDJCancelOrderInteractable>(interactor,childBuilders,dependency),
    KFDJCancelOrderRouting, KFDJCancelOrderRoutable {


    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun onCancelOrder(oid: String) {
        interactor.onCancelOrder(oid)
    }
}
