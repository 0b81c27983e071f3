/*
 * Listener type that the presenter holds for view events; it declares none.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo

import com.didi.bird.base.QUPresentableListener

interface KFSFInStatusInfoPresentableListener : QUPresentableListener {
}
