/*
 * Routing contract that exposes the operation-area view and takes match info through the wait item
 * data delegate, whose default dispatchMatchInfoData it simply forwards to.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea

import android.view.View
import com.didi.bird.base.QURouting
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.page.protocal.KFSFCWaitItemDataDelegate

interface KFSFCWaitGuideOperationAreaRouting : QURouting, KFSFCWaitItemDataDelegate {

    //获取视图
    fun getWaitGuideOperationAreaView(): View?

    /**
     *  数据绑定
     */
    override fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {
        super.dispatchMatchInfoData(matchInfoData)
    }
}
