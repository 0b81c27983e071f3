/*
 * Callback type from the presenter back to the interactor; it declares no members.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo

import com.didi.bird.base.QUPresentableListener

interface KFSFCCancelTripInfoPresentableListener : QUPresentableListener {

}
