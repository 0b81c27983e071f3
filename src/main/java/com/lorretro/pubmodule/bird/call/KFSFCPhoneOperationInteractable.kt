/*
 * Contract the router delegates cacheSecretPhone to, taking the same three ids.
 */
package com.lorretro.pubmodule.bird.call

import com.didi.bird.base.QUInteractable

interface KFSFCPhoneOperationInteractable : QUInteractable {
    fun cacheSecretPhone(trafficId:String,orderId:String,businessId:String)
}
