/*
 * Contract for the one routing call that forwards an order's parameter map.
 */
package com.lorretro.sfcar.business.estimate.createorder

import com.didi.bird.base.QURouting

interface KFSFCCreateOrderRouting : QURouting {
    fun sendOrder(param: HashMap<String, Any>)
}
