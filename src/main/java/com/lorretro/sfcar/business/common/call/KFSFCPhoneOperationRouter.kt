/*
 * Router that declares a single function URL for the phone call route and leaves all lifecycle
 * work to QURouter. It satisfies both the routing and the routable contracts through the base
 * class.
 */
package com.lorretro.sfcar.business.common.call

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFSFCPhoneOperationRouter(
    interactor: KFSFCPhoneOperationInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCPhoneOperationDependency
) : QURouter<KFSFCPhoneOperationInteractable>(interactor, childBuilders, dependency),
    KFSFCPhoneOperationRouting, KFSFCPhoneOperationRoutable {

    override fun functionUrls() = listOf<String>(
        "kfhxztravel://sfc/bird/phone/call",
    )

    /**
     * Both lifecycle hooks only forward to the base class, so keep the super calls if logic is
     * added.
     */
    override fun didLoad() {
        super.didLoad()
    }


    override fun didUnload() {
        super.didUnload()
    }
}
