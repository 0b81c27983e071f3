/*
 * View contract the interactor drives: binding match-info data, supplying the travel-info view,
 * and accepting a plain or styled title.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel

interface KFSFCWaitTravelInfoPresentable : QUPresentable<KFSFCWaitTravelInfoPresentableListener> {
    fun bindData(matchInfoData: KFSFCMatchInfoModel?)
    fun getTravelInfoView() : View
    fun setTitle(content: CharSequence)
}
