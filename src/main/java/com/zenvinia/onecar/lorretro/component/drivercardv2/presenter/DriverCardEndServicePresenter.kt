/*
 * Runs the driver card shown after a trip ends or is cancelled. bindOrder reads the current order,
 * stores its status in currentStatus and emits view states for brand, card info, operation buttons
 * and the block button. Button clicks reach the code switch in mButtonProcessor. Event
 * subscriptions in onInit re-fetch or re-read the order and call bindOrder again. The block flow
 * runs as a chain: confirm dialog, ban request, order refresh, tag list, feedback dialog, reason
 * submit. onPreDestroy stops the IM listener and drops the sticky refresh listener.
 */
package com.zenvinia.onecar.lorretro.component.drivercardv2.presenter

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import com.didi.commoninterfacelib.permission.PermissionContext
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.util.CarDispather
import com.zenvinia.onecar.lorretro.component.blockdriver.BlockDriverFeedbackDialog
import com.zenvinia.onecar.lorretro.component.blockdriver.BlockDriverTagModel
import com.zenvinia.onecar.lorretro.component.blockdriver.BlockDriverTagResponse
import com.zenvinia.onecar.lorretro.component.blockdriver.CommitBlockDriverReasonResponse
import com.zenvinia.onecar.lorretro.component.drivercard.CallManager
import com.zenvinia.onecar.lorretro.component.drivercard.IMManager
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operations
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor
import com.zenvinia.onecar.lorretro.component.drivercardv2.view.DriverCardV2State
import com.zenvinia.onecar.lorretro.component.drivercardv2.view.MoreOperationPopupDialog
import com.zenvinia.onecar.lorretro.net.DefaultResponseListener
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFEndServiceApiRepository
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil
import com.zenvinia.onecar.navigation.KFPageVersionManager
import com.zenvinia.onecar.safety.SafetyJumper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.KFUrlHelper
import com.zenvinia.sdk.util.ActivityCompatUtils
import com.zenvinia.sdk.widget.KFreeDialog
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.model.response.BlockDriver
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.model.response.CommitBlockDriverResult
import org.apache.commons.lang3.StringUtils

class DriverCardEndServicePresenter(params: ComponentParams) : BaseDriverCardPresenter(params) {

    var callManager: CallManager? = null
    var imManager: IMManager? = null
    var isFromHistory = false
    /**
     * Starts at STATUS_END_NOT_PAY (5) until the first bindOrder. Each bind overwrites it, and
     * showMoreOperationDialog reads it to filter buttons.
     */
    var currentStatus = STATUS_END_NOT_PAY

    /**
     * Runs on every bindOrder and replaces both managers. The old IM listener is stopped first, so
     * only the newest manager keeps pushing unread counts.
     */
    fun initCallMsg(order: CarOrder) {
        callManager = CallManager(context, currentFragment, order.oid, params.getExtra(
                "BUNDLE_KEY_SID") as String, params.sceneType)
        imManager?.stopMessageListener()
        imManager = IMManager(context, currentFragment, order, params.sceneType)
        imManager?.startMessageListener {
            // Maps the unread count to the badge text: 150 becomes three middle dots, 7 becomes
            // "7", and 0 or less gives null.
            emitState(DriverCardV2State.UpdateUnreadMsgCount(when {
                it > 99 -> "\u00b7\u00b7\u00b7"
                it > 0 -> it.toString()
                else -> null
            }))
        }
    }

    /**
     * Built once, on first use. The same instance goes to the operation buttons and the
     * more-operations dialog, so both dispatch through this switch. Codes not listed here do
     * nothing.
     */
    val mButtonProcessor by lazy {
        OperationButtonProcessor(params.businessContext) { code ->
            when (code) {
                6 -> CarOrderHelper.getCurrentOrder()?.let { callManager?.dispatchCall(context, it) }
                5 -> imManager?.openIM(CarOrderHelper.getCurrentOrder())
                13 -> openSurchargePage()
                4 -> gotoAlarmAndCheckPermission()
                99 -> showMoreOperationDialog(currentStatus)
                3 -> CarDispather.openKfcpService(context)
                14 -> {
                    CarDispather.openWebUrl(context, KFUrlHelper.getInvoiceUrl())
                }
                21 -> CarDispather.openImService(context)
            }

        }
    }

    fun bindOrder(order: CarOrder?) {
        order ?: return
        // The nested orderState status wins, and order.status is used only when it is null.
        currentStatus = order.orderState?.status ?: order.status

        initCallMsg(order)
        // Uses order.status, not currentStatus, so the two can disagree when orderState carries
        // its own status.
        val isComplete = (order.status == 3)
        val carDriver = order.carDriver
        emitState(DriverCardV2State.SetCarBrandInfo(carDriver?.carBrandIcon,
                carDriver?.carBrandName, carDriver?.name, carDriver?.driverJumpUrl))
        emitState(DriverCardV2State.ShowDriverCardInfo(currentStatus, order.carDriver))
        // In scene 1015, order.status 3 selects STATUS_END_PAY and also evaluates the block
        // button. Any other status selects STATUS_END_NOT_PAY with no block button. Every other
        // scene uses STATUS_CANCEL and always evaluates the block button.
        when (params.sceneType) {
            1015 -> {
                val status = if (isComplete) {
                    STATUS_END_PAY
                } else STATUS_END_NOT_PAY

                emitState(DriverCardV2State.ShowOperationBtn(status,
                        mButtonProcessor, order.operationButton?.expandedButtons))

                if (isComplete) {
                    setBlockBtn(order.blockDriverData)
                }
            }
            else -> {
                emitState(DriverCardV2State.ShowOperationBtn(STATUS_CANCEL,
                        mButtonProcessor, order.operationButton?.expandedButtons))
                setBlockBtn(order.blockDriverData)
            }
        }
    }

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        // With no current order this returns before any subscription is made, so the card never
        // refreshes.
        val order = CarOrderHelper.getCurrentOrder() ?: return
        // Must be set before bindOrder, because the block-button tracking inside it reads
        // isFromHistory to choose the "from" value.
        isFromHistory = arguments?.getBoolean("param_from_history") == true
        bindOrder(order)

        // A sticky subscription also receives an event that was published before this point.
        BaseEventPublisher.getPublisher().subscribeSticky(
                "event_cancel_trip_refresh_order", mRefreshOrderListener)

        subscribeEvent("order_detail_update") { _, _: Any? ->
            LogUtil.logDebugRemote("DriverEndCard refresh")
            // Skips rebinding once the hosting activity is destroyed.
            if (ActivityCompatUtils.isDestroyed(context as? Activity)) return@subscribeEvent
            bindOrder(CarOrderHelper.getCurrentOrder())
        }.autoRelease()

        // The substatus is checked once at init, so an order at 5001 never listens for pay success
        // during this presenter's life.
        if (!CarOrderHelper.isCurrentSubStatus(CarOrderHelper.getCurrentOrder(), 5001))
            subscribeEvent("event_end_pay_success") { _, _: Any? ->
                payFinish()
            }.autoRelease()
    }

    /**
     * Fetches a fresh order, rebinds, and only then publishes the status-changed event. A failed
     * fetch does nothing, because the listener ignores errors.
     */
    private fun payFinish() {
        LorreTroRequest.getOrderDetail(context, CarOrderHelper.getOrderId(),
                DriverCardOrderDetailListener { order ->
                    bindOrder(order)
                    BaseEventPublisher.getPublisher().publish(
                            "order_status_changed_success")
                })
    }

    private fun requestOrder(context: Context, oid: String, callback: (CarOrder?) -> Unit) {
        LorreTroRequest.getOrderDetail(context, oid, DriverCardOrderDetailListener(callback))
    }

    /**
     * While inactive it returns and stays subscribed, and the sticky event is kept. The first
     * active delivery refreshes the order, then unsubscribes and removes the sticky event, so it
     * runs once.
     */
    private val mRefreshOrderListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(key: String?,
                             o: BaseEventPublisher.NullEvent?) {
            if (!mIsActive) {
                LogUtil.logDebugRemote("CancelTripRefreshOrder leave return")
                return
            }
            requestOrder(context, CarOrderHelper.getOrderId()) { order: CarOrder? ->
                bindOrder(order)
            }
            BaseEventPublisher.getPublisher().unsubscribe(
                    "event_cancel_trip_refresh_order", this)
            BaseEventPublisher.getPublisher().removeStickyEvent(
                    "event_cancel_trip_refresh_order")
        }
    }

    /**
     * Gives null when the order or its fold buttons are missing. The id-29 filter applies only
     * when currentStatus is STATUS_END_PAY and the new end page is on.
     */
    private fun showMoreOperationDialog(status: Int) {
        val order = CarOrderHelper.getCurrentOrder()
        val list = order?.operationButton?.foldButtons?.run {
            if (currentStatus == STATUS_END_PAY && KFPageVersionManager.isEndPageNewVersion()) {
                filter { btn ->
                    // 新版结束页不展示 id 为 29 的按钮
                    btn.id != 29
                }
            } else this
        }
        MoreOperationPopupDialog().apply {
            setOperations(list, status)
            setButtonProcessor(mButtonProcessor)
        }.let { dialog ->
            params.businessContext?.navigation?.showDialog(dialog)
        }
    }

    private fun openSurchargePage() {
        OperationButtonProcessor.openSurchargePage(context,
                "https://page.surcharge-host.example/kf-passenger/apps/surcharge/index.html")
    }

    /**
     * Opens the safety page first, then checks location permission. A host activity that is not a
     * PermissionContext passes null.
     */
    private fun gotoAlarmAndCheckPermission() {
        SafetyJumper.launch(context)
        LorreTroPermissionUtil.checkLocPermission(context, params.activity as? PermissionContext)
    }

    /**
     * Listeners from subscribeEvent are released through autoRelease. Only the sticky listener and
     * the IM listener need manual teardown here.
     */
    override fun onPreDestroy() {
        imManager?.stopMessageListener()
        BaseEventPublisher.getPublisher().unsubscribe(
                "event_cancel_trip_refresh_order", mRefreshOrderListener)
    }


    override fun handleIntent(intent: DriverCardV2Intent) {
    }

    /**
     * Does nothing unless isShow is true. A blank server text falls back to the string resource.
     * An already banned driver gets no click callback and no exposure tracking.
     */
    private fun setBlockBtn(data: BlockDriver?) {
        if (data?.isShow == true) {
            val order = CarOrderHelper.getCurrentOrder()
            val blockText = if (data.hasBaned) {
                data.button_baned_text.let { if (it.isBlank()) ConstantKit.asString(R.string.driver_card_blocked) else it }
            } else {
                data.button_not_baned_text.let { if (it.isBlank()) ConstantKit.asString(R.string.driver_card_block) else it }
            }

            val callback = if (data.hasBaned) null else {
                {
                    showBlockConfirmDialog(data)
                    // 打点：拉黑按钮，用户点击
                    trackEventInShowBlockBtn(order?.substatus, "ck")
                }
            }
            emitState(DriverCardV2State.ShowBlockBtn(data.hasBaned, blockText, callback))
            if (!data.hasBaned) trackEventInShowBlockBtn(order?.substatus, "sw")
        }
    }


    private fun showBlockConfirmDialog(blockData: BlockDriver) {
        // Without ban_info no confirm dialog appears, so the click only records the tracking
        // event.
        if (blockData.ban_info == null) {
            return
        }

        val iconUrl = blockData.ban_head
        // Uses the server icon when present, and otherwise a URL taken from a string resource.
        val freeIcon = if (!iconUrl.isNullOrBlank()) {
            FreeDialogParam.FreeIcon.Builder(blockData.ban_head)
                .setIconStyle(FreeDialogParam.IconStyle.FILL).build()
        } else {
            FreeDialogParam.FreeIcon.Builder(
                    ConstantKit.asString(R.string.img_kf_block_confirm_dialog_image))
                .setIconStyle(FreeDialogParam.IconStyle.FILL).build()
        }

        val dialogTitle =
                blockData.title.ifBlank { ConstantKit.getString(R.string.block_confirm_dialog_title) }
        val leftBtn = blockData.button_left.ifBlank {
            ConstantKit.getString(R.string.block_confirm_button_left)
        }
        val rightBtn = blockData.button_right.ifBlank {
            ConstantKit.getString(R.string.block_confirm_button_Right)
        }
        // Joins the reasons as bullets: ["a","b"] gives "·a\n·b". An empty list yields "·", which
        // the next check replaces with null.
        var info = blockData.banInfoList?.let { "\u00b7" + StringUtils.join(blockData.banInfoList, "\n\u00b7") }
        if (blockData.banInfoList?.isNotEmpty() != true) {
            info = null
        }

        val order = CarOrderHelper.getCurrentOrder()
        // The left button only dismisses and tracks its text under bt_txt. The right button hands
        // off to onBlockConfirmClick.
        val freeDialog = KFreeDialog.createBuilderByColor(context, freeIcon,
                dialogTitle, info, leftBtn,
                ConstantKit.asColor(R.color.kf_color_666666), { dialog, _ ->
            dialog.dismiss()
            val leftParams = getBlockTrackEventParam(order?.subStatus)
            leftParams["bt_txt"] = leftBtn
            LorreTroOmegaHelper.trackOrderEventWithParams("kf_maintrip_doublecheck_popup_ck", leftParams)
        }, rightBtn, ConstantKit.asColor(R.color.kf_life_pink), { dialog, _ ->
            onBlockConfirmClick(blockData, order, rightBtn, dialog)
        })?.setMessageGravity(Gravity.START)?.build()

        val activity = currentFragment?.activity
        // The dialog is shown, and its exposure tracked, only while the fragment's activity exists
        // and is not finishing.
        if (activity != null && !activity.isFinishing) {
            freeDialog?.show(currentFragment?.activity?.supportFragmentManager!!, "BlockConfirmDialog")
            // 欧米伽打点: 确认弹框曝光
            LorreTroOmegaHelper.trackOrderEventWithParams("kf_maintrip_doublecheck_popup_sw",
                    getBlockTrackEventParam(order?.subStatus))
        }
    }

    /**
     * Dismisses the dialog and sends the ban request, then records the click right away without
     * waiting for the reply.
     */
    private fun onBlockConfirmClick(blockData: BlockDriver, order: CarOrder?, btnText: String, dialog: DialogInterface) {
        dialog.dismiss()
        LorreTroRequest.submitBaned(context, CarOrderHelper.getOrderId(), 1,
                object : DefaultResponseListener<CommitBlockDriverResult?>(context) {
                    override fun onSuccess(t: CommitBlockDriverResult?) {
                        t ?: return
                        if (context == null) return
                        // Status 0 shows the server toast, if it has text. Status 1 re-fetches the
                        // order so bindOrder redraws the block button, loads the tag list for the
                        // feedback dialog and publishes a sticky block refresh event.
                        if (t.status == 0 && !TextUtils.isEmpty(t.toast_text)) {
                            ToastHelper.showShortInfo(context, t.toast_text)
                        } else if (t.status == 1) {
                            blockData.button_baned_text.ifBlank {
                                ConstantKit.asString(R.string.driver_card_blocked)
                            }

                            requestOrder(context, CarOrderHelper.getOrderId()) { order1: CarOrder? -> bindOrder(order1) }
                            getBanTagList()
                            BaseEventPublisher.getPublisher().publishSticky("event_block_refresh_hasbaned")
                        }
                    }
                })
        // 确认拉黑欧米伽打点
        val hashMap = getBlockTrackEventParam(order?.subStatus)
        hashMap["bt_txt"] = btnText
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_maintrip_doublecheck_popup_ck", hashMap)
    }

    /**
     * The feedback dialog opens only when the response carries non-null data.
     */
    private fun getBanTagList() {
        LorreTroRequest.getBanTagList(context, CarOrderHelper.getOrderId(),
                object : ResponseListener<BlockDriverTagResponse?>() {
                    override fun onSuccess(response: BlockDriverTagResponse?) {
                        (response?.data as BlockDriverTagModel?)?.let {
                            showBlockDriverFeedbackDialog(it)
                        }
                    }
                })
    }

    private fun showBlockDriverFeedbackDialog(blockDriverTagModel: BlockDriverTagModel) {
        val order = CarOrderHelper.getCurrentOrder()
        // The confirm callback submits the chosen reasons and then tracks the confirm click.
        val dialog = BlockDriverFeedbackDialog(blockDriverTagModel) { reasonParams ->
            doSubmitBlockDriverFeedback(reasonParams)
            // 确认按钮欧米伽打点
            LorreTroOmegaHelper.trackOrderEventWithParams("kf_maintrip_block_popup_ck",
                    getBlockTrackEventParam(order?.subStatus))
        }
        val activity = currentFragment?.activity
        if (activity != null && !activity.isFinishing) {
            dialog.show(currentFragment?.activity?.supportFragmentManager!!, "BlockDriverFeedback")
            LogUtil.logDebugRemote("showBlockDriverFeedback")
            LorreTroOmegaHelper.trackOrderEventWithParams("kf_maintrip_block_popup_sw",
                    getBlockTrackEventParam(order?.subStatus))
        }
    }

    /**
     * Does nothing when context is null. The toast appears in onFinish, only when the returned
     * toast text is non-blank.
     */
    private fun doSubmitBlockDriverFeedback(reasonParams: Map<String, Any?>) {
        context?.run {
            val listener = object : ResponseListener<CommitBlockDriverReasonResponse>() {
                override fun onFinish(response: CommitBlockDriverReasonResponse?) {
                    super.onFinish(response)
                    val toastTxt = response?.data?.getToastText()
                    if (!toastTxt.isNullOrBlank() && context != null) {
                        ToastHelper.showShortCompleted(context, response?.data?.getToastText())
                    }
                }
            }
            // The new request style casts the map to non-null values. The old path passes it
            // unchanged.
            if (KFApiRequestManager.newRequestStyle) {
                @Suppress("UNCHECKED_CAST")
                KFEndServiceApiRepository.submitBanReason(reasonParams as Map<String, Any>, listener)
            } else {
                LorreTroBaseService.getInstance(context).submitBanReason(reasonParams, listener)
            }
        }
    }

    private fun trackEventInShowBlockBtn(subType: Int?, keyType: String) {
        // fromType is 2 for a card opened from history and 1 otherwise.
        val fromType = if (isFromHistory) 2 else 1
        // "ck" records a click and "sw" records exposure, using event names per scene. Scenes
        // other than 1015 and 1020 record nothing.
        when (keyType) {
            "ck" -> {
                when (params.sceneType) {
                    1015 -> LorreTroOmegaHelper.trackOrderEventWithParam(
                            "kf_end_ordercard_blacklist_bt_ck", "from", fromType)

                    1020 -> LorreTroOmegaHelper.trackOrderEventWithParam(
                            "kf_cancel_ordercard_blacklist_bt_ck", "reason", subType)
                }
            }
            "sw" -> {
                when (params.sceneType) {
                    // Exposure goes through trackEventOnceWithOrder with this lifecycle, unlike
                    // clicks.
                    1015 -> LorreTroOmegaHelper.trackEventOnceWithOrder(
                            lifecycle, "kf_end_ordercard_blacklist_bt_sw", mapOf("from" to fromType))

                    1020 -> LorreTroOmegaHelper.trackEventOnceWithOrder(
                            lifecycle, "kf_cancel_ordercard_blacklist_bt_sw", mapOf("reason" to subType))
                }
            }
        }
    }

    /**
     * In scene 1020, subType 6001 gives from=1, 2003 gives from=2, and any other subType gives an
     * empty map. Scene 1015 always gives from=4. Callers may add bt_txt to the returned map.
     */
    private fun getBlockTrackEventParam(subType: Int?): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        if (params.sceneType == 1020) {
            when (subType) {
                6001 -> map["from"] = 1
                2003 -> map["from"] = 2
            }
        }
        if (params.sceneType == 1015) {
            map["from"] = 4
        }
        return map
    }

    companion object {
        /**
         * 行程结束-未支付
         */
        const val STATUS_END_NOT_PAY = 5
        /**
         * 行程结束-已支付
         */
        const val STATUS_END_PAY = 3
        /**
         * 已取消
         */
        const val STATUS_CANCEL = 6

        /**
         * Each fallback list pairs a button code from the dispatch switch with a label. The labels
         * are resolved lazily from string resources on first access.
         */
        val mDefButtonsEndNotPay by lazy {
            listOf(DTSDKOrderDetail.DriverCardButton(4,
                    ConstantKit.asString(R.string.driver_card_110)))
        }
        val mDefButtonsEndPay by lazy {
            listOf(DTSDKOrderDetail.DriverCardButton(6,
                    ConstantKit.asString(R.string.driver_card_call)) as DTSDKOrderDetail.DriverCardButton,
                    DTSDKOrderDetail.DriverCardButton(4,
                            ConstantKit.asString(R.string.driver_card_110)))
        }
        val mDefButtonsCanceled by lazy {
            listOf(DTSDKOrderDetail.DriverCardButton(4,
                    ConstantKit.asString(R.string.driver_card_110)),
                    DTSDKOrderDetail.DriverCardButton(3,
                            ConstantKit.asString(R.string.driver_card_contact_service)))
        }
    }
}
