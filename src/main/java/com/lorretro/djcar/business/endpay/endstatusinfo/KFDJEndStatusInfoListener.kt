/*
 * Listener contract for this unit, with no members beyond QUListener.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo

import com.didi.bird.base.QUListener

interface KFDJEndStatusInfoListener: QUListener {

}
