/*
 * Presenter that owns one operation-area view, built once from getContext(), and fills it with
 * passenger action data. Binding hands the data to the view and installs a click callback. A click
 * whose action type is the prepay constant logs a click event with the current order id and asks
 * the listener to open the prepay dialog. paySuccess is passed on so the view can gray out the
 * prepay button.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea

import com.zenvinia.onecar.utils.OmegaUtils
import com.lorretro.sfcar.business.waitservice.page.model.PassengerActionData
import com.lorretro.sfcar.business.waitservice.waitguideoperationarea.view.KFSFCWaitGuideOperationAreaView
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.getContext

class KFSFCWaitGuideOperationAreaPresenter : KFSFCWaitGuideOperationAreaPresentable {

    private val waitGuideOperationAreaView: KFSFCWaitGuideOperationAreaView =
        KFSFCWaitGuideOperationAreaView(
            getContext()
        )

    override var listener: KFSFCWaitGuideOperationAreaPresentableListener? = null

    override fun bindWaitGuideOperationAreaView(
        passengerActionData: PassengerActionData?,
        isFirstDispatch: Boolean
    ) {
        waitGuideOperationAreaView.apply {
            //绑定数据
            passengerActionData?.let {
                bindData(it, isFirstDispatch)
            }

            //按钮点击
            setClickBtnCallback { str ->
                when (str) {
                    ACTION_TYPE_PREPAY -> {
                        OmegaUtils.trackEvent(
                            "kf_sfc_call_prepay_ck", mapOf(
                                "order_id" to KFSFCOrderService.curOrderId()
                            )
                        )
                        listener?.openPrepayDialog()
                    }
                }
            }
        }
    }

    override fun getWaitGuideOperationAreaView(passengerActionData: PassengerActionData?): KFSFCWaitGuideOperationAreaView {
        bindWaitGuideOperationAreaView(passengerActionData)
        return waitGuideOperationAreaView
    }

    override fun paySuccess() {
        waitGuideOperationAreaView.paySuccess()
    }

    companion object {
        const val ACTION_TYPE_PREPAY = "button_pre_pay"
    }
}
