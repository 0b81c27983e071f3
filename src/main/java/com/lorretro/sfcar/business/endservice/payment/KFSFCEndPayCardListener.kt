/*
 * Marker listener for the payment card node; adds nothing to QUListener.
 */
package com.lorretro.sfcar.business.endservice.payment

import com.didi.bird.base.QUListener

interface KFSFCEndPayCardListener : QUListener {

}
