/*
 * Declares onCancelOrder, the single entry point that starts cancelling an order.
 */
package com.lorretro.djcar.business.waitservice.waitcancel

import com.didi.bird.base.QUInteractable

interface KFDJCancelOrderInteractable : QUInteractable {
    fun onCancelOrder(oid: String)
}
