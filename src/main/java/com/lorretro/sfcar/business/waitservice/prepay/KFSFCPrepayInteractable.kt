/*
 * Combines the base interactable with the match-info data delegate; each override only forwards to
 * its parent default, so implementers get those behaviors unchanged.
 */
package com.lorretro.sfcar.business.waitservice.prepay

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.page.protocal.KFSFCWaitItemDataDelegate

interface KFSFCPrepayInteractable : QUInteractable, KFSFCWaitItemDataDelegate {
    override fun birdCallWithUrl(url: String, context: QUContext?) {
        super.birdCallWithUrl(url, context)
    }

    override fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {
        super.dispatchMatchInfoData(matchInfoData)
    }

    override fun injectParams(context: QUContext?) {
        super.injectParams(context)
    }

    /**
     * The one abstract member, so every implementer must provide it.
     */
    fun openPrepayDialog()
}
