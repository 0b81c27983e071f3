/*
 * Listener contract for the end-service page's parent, adding nothing to QUListener.
 */
package com.lorretro.sfcar.business.endservice.page

import com.didi.bird.base.QUListener

interface KFSFCEndServiceListener: QUListener {

}
