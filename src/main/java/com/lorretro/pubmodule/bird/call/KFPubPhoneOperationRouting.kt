/*
 * Routing contract through which callers ask to cache a secret phone for an order.
 */
package com.lorretro.pubmodule.bird.call

import com.didi.bird.base.QURouting

interface KFPubPhoneOperationRouting : QURouting {
    fun cacheSecretPhone(trafficId:String,orderId:String,businessId:String)
}
