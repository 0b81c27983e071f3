/*
 * Routing layer for order creation: sendOrder passes the caller's parameter map unchanged to the
 * interactor's createOrder, so the router adds no logic of its own.
 */
package com.lorretro.sfcar.business.estimate.createorder

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFSFCCreateOrderRouter(
    interactor: KFSFCCreateOrderInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCCreateOrderDependency
) : QURouter<KFSFCCreateOrderInteractable>(interactor, childBuilders, dependency), KFSFCCreateOrderRouting,
    KFSFCCreateOrderRoutable {
    override fun sendOrder(param: HashMap<String, Any>) {
        interactor.createOrder(param)
    }
}
