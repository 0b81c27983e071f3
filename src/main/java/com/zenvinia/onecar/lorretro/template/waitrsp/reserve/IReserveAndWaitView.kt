/*
 * Defines the contract for the reserve-and-wait screen. The view reports back-home and cancel taps
 * through a listener, and receives waiting, timeout and prediction updates.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.reserve

import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

interface IReserveAndWaitView : IGroupView {

    interface OnEventListener {
        fun onBackHome(msg: String)

        fun onCancel(msg: String)
    }

    fun setOnEventListener(onEventListener: OnEventListener)

    fun showWaitingView()

    /**
     * The implementation turns its cancel button into a back-home button here.
     */
    fun onOrderTimeOutTipsUpdate(tipsInfo: DiversionGuide.TipsInfo, carOrder: CarOrder)

    fun updatePredictInfo(info: PredictManageInfo, carOrder: CarOrder)

}
