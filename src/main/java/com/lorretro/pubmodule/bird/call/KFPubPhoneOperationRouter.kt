/*
 * Router returned by the builder; it exposes one function URL and forwards cacheSecretPhone
 * straight to the interactor, which does the work.
 */
package com.lorretro.pubmodule.bird.call

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFPubPhoneOperationRouter(interactor: KFSFCPhoneOperationInteractable, childBuilders: List<Class<out QUBuilder<*, *, *>>>, dependency: KFPubPhoneOperationDependency) : QURouter<KFSFCPhoneOperationInteractable>(interactor, childBuilders, dependency), com.lorretro.pubmodule.bird.call.KFPubPhoneOperationRouting, com.lorretro.pubmodule.bird.call.KFSFCPhoneOperationRoutable {

    override fun functionUrls(): List<String> {
        return listOf("kfhxztravel://pub/bird/phone/call")
    }

    /**
     * Satisfies the routing contract by delegation alone; the three ids pass through unchecked.
     */
    override fun cacheSecretPhone(trafficId: String, orderId: String, businessId: String) {
        interactor.cacheSecretPhone(trafficId, orderId, businessId)
    }
}
