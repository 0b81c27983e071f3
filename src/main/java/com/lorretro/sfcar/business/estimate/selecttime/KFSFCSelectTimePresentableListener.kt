/*
 * Listener type for presenter callbacks; it declares no methods of its own.
 */
package com.lorretro.sfcar.business.estimate.selecttime

import com.didi.bird.base.QUPresentableListener

interface KFSFCSelectTimePresentableListener : QUPresentableListener {

}
