/*
 * Backs the travel-info presentable with one view built at construction, forwarding data and
 * titles to it and routing its button click to the listener.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import android.view.View
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.waittravelinfo.view.KFSFCTravelInfoView
import com.lorretro.sfcar.common.util.context

class KFSFCWaitTravelInfoPresenter :
    KFSFCWaitTravelInfoPresentable {

    override var listener: KFSFCWaitTravelInfoPresentableListener? = null

    private val travelInfoView = KFSFCTravelInfoView(context)

    override fun bindData(matchInfoData: KFSFCMatchInfoModel?) {
        travelInfoView.bindData(matchInfoData)
        // The handler is reinstalled on every bind and reads listener at click time, so a listener
        // set later still receives it.
        travelInfoView.setTravelInfoBtnClickListener {
            listener?.openTravelInfoDialog()
        }
    }

    override fun getTravelInfoView(): View {
        return travelInfoView
    }

    override fun setTitle(content: CharSequence) {
        travelInfoView.setTitle(content)
    }

}
