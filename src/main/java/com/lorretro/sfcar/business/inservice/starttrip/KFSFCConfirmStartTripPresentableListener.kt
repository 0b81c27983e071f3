/*
 * Single callback for the confirm button click, carrying a nullable successDo string.
 */
package com.lorretro.sfcar.business.inservice.starttrip

import com.didi.bird.base.QUPresentableListener

interface KFSFCConfirmStartTripPresentableListener : QUPresentableListener {

    fun onClickConfirmBtnCallback(successDo: String?)
}
