/*
 * Empty callback interface that the interactor implements to receive presenter events.
 */
package com.lorretro.djcar.business.waitservice.waitcancel

import com.didi.bird.base.QUPresentableListener

interface KFDJCancelOrderPresentableListener : QUPresentableListener {
}
