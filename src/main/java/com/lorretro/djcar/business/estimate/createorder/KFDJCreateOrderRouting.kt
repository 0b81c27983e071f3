/*
 * Lets other nodes ask order creation to send an order with given parameters.
 */
package com.lorretro.djcar.business.estimate.createorder

import com.didi.bird.base.QURouting

interface KFDJCreateOrderRouting : QURouting {

    fun sendOrder(fromParams: HashMap<String, Any>)
}
