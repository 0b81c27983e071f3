/*
 * Empty listener interface the builder casts its listener to before handing it to the interactor.
 */
package com.lorretro.djcar.business.waitservice.waitcancel

import com.didi.bird.base.QUListener

interface KFDJCancelOrderListener : QUListener {
}
