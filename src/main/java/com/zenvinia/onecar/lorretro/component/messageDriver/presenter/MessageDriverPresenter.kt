/*
 * Runs the driver message card for the current order. onInit shows route and driver info and the
 * action buttons, requests a banner title, then creates the call and IM helpers. Button taps come
 * back through buttonProcessor, whose callback maps each type code to a page, call, chat or
 * overflow dialog. foldButtons, callManager and imManager are written in onInit and read later by
 * that callback.
 */
package com.zenvinia.onecar.lorretro.component.messageDriver.presenter

import android.os.Bundle
import android.text.TextUtils
import com.didi.commoninterfacelib.permission.PermissionContext
import com.didi.payment.sign.utils.ConstantKit
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.util.CarDispather
import com.zenvinia.onecar.lorretro.component.drivercard.CallManager
import com.zenvinia.onecar.lorretro.component.drivercard.IMManager
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operations
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor
import com.zenvinia.onecar.lorretro.component.drivercardv2.presenter.DriverCardEndServicePresenter
import com.zenvinia.onecar.lorretro.component.drivercardv2.view.MoreOperationPopupDialog
import com.zenvinia.onecar.lorretro.component.messageDriver.model.DriverAddressModel
import com.zenvinia.onecar.lorretro.component.messageDriver.view.MessageDriverView
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil
import com.zenvinia.onecar.safety.SafetyJumper
import com.zenvinia.sdk.KFUrlHelper
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

class MessageDriverPresenter(
    private val params: ComponentParams
) : IPresenter<MessageDriverView>(params.activity) {
    /**
     * Both stay null until onInit finds an order; the callback uses safe calls, so types 5 and 6
     * do nothing before then.
     */
    private var callManager: CallManager? = null
    private var imManager: IMManager? = null
    /**
     * Overflow buttons for the type-99 dialog; null when the order has no operationButton.
     */
    private var foldButtons: List<DTSDKOrderDetail.DriverCardButton>? = null

    /**
     * 卡片的按钮处理器
     */
    val buttonProcessor : Lazy<OperationButtonProcessor> = lazy {
        OperationButtonProcessor(params.businessContext) { type: Int ->
            // 按钮类型码与服务端约定
            when (type) {
                3 -> {
                    CarDispather.openKfcpService(context)
                }
                4 -> {
                    gotoAlarmAndCheckPermission()
                }
                5 -> {
                    imManager?.openIM(CarOrderHelper.getCurrentOrder())
                }
                6 -> {
                    // A call needs a current order; with none, nothing happens.
                    CarOrderHelper.getCurrentOrder()?.let { callManager?.dispatchCall(context, it) }
                }
                13 -> {
                    openSurchargePage()
                }
                14 -> {
                    CarDispather.openWebUrl(context, KFUrlHelper.getInvoiceUrl())
                }
                21 -> {
                    CarDispather.openImService(context)
                }
                // The dialog gets this same processor, so its buttons are dispatched through this
                // when as well.
                99 -> {
                    showMoreOperationDialog()
                }
            }
        }
    }

    private fun gotoAlarmAndCheckPermission() {
        SafetyJumper.launch(context)
        // The safety page is launched first, then location permission is checked; the safe cast
        // passes null if the activity is not a PermissionContext.
        LorreTroPermissionUtil.checkLocPermission(context, params.activity as? PermissionContext)
    }

    private fun openSurchargePage() {
        OperationButtonProcessor.openSurchargePage(context, "https://page.example/kf-passenger/apps/surcharge/index.html")
    }

    private fun showMoreOperationDialog() {
        val dialog = MoreOperationPopupDialog()
        dialog.setOperations(foldButtons, 5)
        dialog.setButtonProcessor(buttonProcessor.value)
        // Nothing is shown if the business context or its navigation is null.
        params.businessContext?.navigation?.showDialog(dialog)
    }

    override fun onInit(arguments: Bundle?) {
        // With no current order the view is not updated and the call and IM helpers are never
        // created.
        val order = CarOrderHelper.getCurrentOrder() ?: return
        val startAddress = order.startAddress?.displayName
        val endAddress = order.endAddress?.displayName
        val carDriver = order.carDriver
        view.updateDriverAddressInfo(
            DriverAddressModel(
                startAddress, endAddress,
                carDriver?.carBrandIcon, carDriver?.card, carDriver?.name
            )
        )
        val operationButton = order.operationButton
        // Falls back to a default button set when the order has no operationButton, and
        // foldButtons then stays null.
        val buttons = operationButton?.expandedButtons ?: DriverCardEndServicePresenter.mDefButtonsEndNotPay
        foldButtons = operationButton?.foldButtons
        view.updateOperationButtons(buttons, buttonProcessor.value)
        val oid: String? = order.getOid()
        // The banner is requested only for a non-empty order id; otherwise the title is not
        // updated.
        if (!TextUtils.isEmpty(oid)){
            // This local map shadows the constructor params only inside the block, so the helper
            // setup below still reads ComponentParams.
            val params = mapOf("oid" to oid)
            LorreTroRequest.getBannerInfo(context, params, object : ResponseListener<NewBannerModel>() {
                override fun onSuccess(data: NewBannerModel?) {
                    super.onSuccess(data)
                    // Uses the banner travel title when it is non-empty, otherwise the not-pay
                    // string; the trailing elvis covers a null from the first branch.
                    view.updateMessageTitle(
                        (if (ConstantKit.isNotNullOrEmpty(data?.travelInfo?.title))
                            data?.travelInfo?.title
                        else
                            context.getString(R.string.not_pay_message_title))
                            ?: context.getString(R.string.not_pay_message_title)
                    )
                }

            })
        }
        // The BUNDLE_KEY_SID extra is cast to a non-null String, so it must be present and hold a
        // String here.
        callManager = CallManager(context, currentFragment, order.oid, params.getExtra("BUNDLE_KEY_SID") as String, params.sceneType)
        imManager = IMManager(context,currentFragment, order, params.sceneType)
    }
}
