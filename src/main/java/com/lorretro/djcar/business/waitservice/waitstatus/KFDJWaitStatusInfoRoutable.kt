/*
 * Declares the one cancel action, keyed by order id, that the router carries out.
 */
package com.lorretro.djcar.business.waitservice.waitstatus

import com.didi.bird.base.QURoutable

interface KFDJWaitStatusInfoRoutable : QURoutable {
    fun onCancelClick(oid: String)
}
