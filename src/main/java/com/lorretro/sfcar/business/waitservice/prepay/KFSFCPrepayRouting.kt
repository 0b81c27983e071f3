/*
 * Prepay routing contract: it takes match-info data through the wait-item delegate and adds a
 * dialog-open request.
 */
package com.lorretro.sfcar.business.waitservice.prepay

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.business.waitservice.page.protocal.KFSFCWaitItemDataDelegate

interface KFSFCPrepayRouting : QURouting, KFSFCWaitItemDataDelegate {

    fun openPrepayDialog()
}
