/*
 * Parent callback used to refresh the order once a second confirmation succeeds.
 */
package com.lorretro.sfcar.business.inservice.starttrip

import com.didi.bird.base.QUListener

interface KFSFCTripConfirmAreaListener :QUListener {

    fun refreshOrderStatus()
}
