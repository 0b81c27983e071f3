/*
 * Declares the single routing call that takes an order id to cancel.
 */
package com.lorretro.djcar.business.waitservice.waitcancel

import com.didi.bird.base.QURouting

interface KFDJCancelOrderRouting : QURouting {
    fun onCancelOrder(oid: String)
}
