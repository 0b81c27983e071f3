/*
 * Listener type for presenter events; it adds nothing to QUPresentableListener.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest

import com.didi.bird.base.QUPresentableListener

interface KFDJChangeDestinationPresentableListener : QUPresentableListener {

}
