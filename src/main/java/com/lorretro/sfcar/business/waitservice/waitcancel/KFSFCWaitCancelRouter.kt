/*
 * Router for the wait-cancel node: it passes lifecycle calls straight to the QURouter base and
 * reports a single function URL for order cancellation that this node answers to.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFSFCWaitCancelRouter(
    interactor: KFSFCWaitCancelInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCWaitCancelDependency
) : QURouter<KFSFCWaitCancelInteractable>(interactor, childBuilders, dependency), KFSFCWaitCancelRouting, KFSFCWaitCancelRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun functionUrls(): List<String> {
        return listOf("kfhxztravel://sfc/bird/wait/cancel_order");
    }
}
