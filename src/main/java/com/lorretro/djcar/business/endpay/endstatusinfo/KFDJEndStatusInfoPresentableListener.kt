/*
 * Presenter listener contract with no members beyond QUPresentableListener.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo

import com.didi.bird.base.QUPresentableListener

interface KFDJEndStatusInfoPresentableListener: QUPresentableListener {

}
