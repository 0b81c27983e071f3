/*
 * Listener the prepay interactor implements; it adds no methods to QUPresentableListener.
 */
package com.lorretro.sfcar.business.waitservice.prepay

import com.didi.bird.base.QUPresentableListener

interface KFSFCPrepayPresentableListener: QUPresentableListener {

}
