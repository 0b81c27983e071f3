/*
 * Contract through which other code reaches the wait guide operation area. It hands out the area's
 * view and, as a KFSFCWaitItemDataDelegate, receives match info data. Its overrides only defer to
 * the inherited defaults, so implementers decide the behaviour.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea

import android.view.View

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.page.protocal.KFSFCWaitItemDataDelegate

interface KFSFCWaitGuideOperationAreaInteractable : QUInteractable, KFSFCWaitItemDataDelegate {

    /**
     * It may return null. The interactor does so when it has no presenter.
     */
    fun getWaitGuideOperationAreaView(): View?

    override fun birdCallWithUrl(url: String, context: QUContext?) {
        super.birdCallWithUrl(url, context)
    }

    override fun injectParams(context: QUContext?) {
        super.injectParams(context)
    }

    override fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {
        super.dispatchMatchInfoData(matchInfoData)
    }

}
