/*
 * Interactor contract: sendOrder takes the order parameters as a string-keyed map.
 */
package com.lorretro.djcar.business.estimate.createorder

import com.didi.bird.base.QUInteractable

interface KFDJCreateOrderInteractable: QUInteractable {
    fun sendOrder(fromParams: HashMap<String, Any>)
}
