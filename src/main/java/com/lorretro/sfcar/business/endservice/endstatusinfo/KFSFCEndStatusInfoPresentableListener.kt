/*
 * Type of the presenter's listener field; it declares no callbacks.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo

import com.didi.bird.base.QUPresentableListener

interface KFSFCEndStatusInfoPresentableListener : QUPresentableListener {


}
