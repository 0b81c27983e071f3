/*
 * Runs a passenger's change of departure point for the current order. It first checks whether the
 * change is blocked, which can mean a confirm dialog. It then sends the update, and the result is
 * settled by whichever comes first: a delayed status query or a pushed update message. The flags
 * modifying, hasHandled and released are shared between coroutines, the UI handler and listener
 * callbacks. They keep the status result from being handled twice and stop all work after release.
 * On status 1 the order detail is refreshed before the caller's success callback runs, and release
 * drops pending tasks, the push subscription and every dialog.
 */
package com.zenvinia.onecar.lorretro.component.betterdeparturecard

import com.didi.sdk.messagecenter.interfaces.IHandler
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.didi.sdk.messagecenter.MessageCenter
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.betterdeparturecard.model.KFDepartureBlockModel
import com.zenvinia.onecar.lorretro.component.betterdeparturecard.model.UpdateDepartureModel
import com.zenvinia.onecar.lorretro.component.betterdeparturecard.model.UpdateDepartureStatusModel
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.message.Unify
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.travel.psnger.core.order.OrderDetailListenerImpl
import com.zenvinia.travel.psnger.model.response.CarOrder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModifyDepartureHelper(val context: Context, val scope: CoroutineScope) {
    companion object {
        /**
         * Neither value is read here; the caller's value is only forwarded to the popup tracking
         * event as popup_location.
         */
        const val POPUP_LOCATION_BETTER_DEPARTURE_CARD = 1
        const val POPUP_LOCATION_MAP_SCENE = 2
    }

    /**
     * Set true when a modification starts and cleared on request failure, on a non-success status,
     * or when the order detail refresh finishes, so isModifying covers the refresh too.
     */
    private var modifying = false
    private var delayedStatusTask: Runnable? = null
    private var successCallback: (() -> Unit)? = null
    private var pushHandler: IHandler<Unify.KFUpdateOrderDepartureMsg>? = null
    /**
     * Once true it is never reset, and every coroutine result and listener callback checks it, so
     * the helper cannot be reused after release.
     */
    private var released = false
    private var blockDialog: FreeDialog? = null
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Reset for each modification; the first status result to arrive sets it, so a push-triggered
     * query and a delayed query never both act.
     */
    private var hasHandled: Boolean = false
    val isModifying: Boolean get() = modifying

    fun requestModifyDeparture(orderId: String, param: Map<String, Any>, successCallback: () -> Unit) {
        LogUtil.fi("requestModifyDeparture $param")
        // Stored in a field because it runs much later, from the order detail listener inside
        // requestUpdateStatus.
        this.successCallback = successCallback
        modifying = true
        hasHandled = false

        scope.launch {
            // 显示加载弹窗
            showProgressDialog(loadingText = ConstantKit.asString(R.string.loading_txt))
            val result = KFInServiceApiRepository.updateDeparturePoint(param)
            // If release ran during the request, it already dismissed the progress dialog, so
            // nothing more is shown.
            if (released) return@launch
            result.onSuccess { resp ->
                progressDialog?.dismissAllowingStateLoss()
                progressDialog = null
                val p = resp
                // A non-zero errno or missing data counts as failure; modifying is cleared so the
                // user can try again.
                if (p == null || p.errno != 0 || p.data == null) {
                    modifying = false
                    // The server message is used unless it is empty or the literal text "null";
                    // otherwise a fixed retry hint is shown.
                    ConstantKit.showToast(p?.errmsg?.takeIf { it.isNotEmpty() && it != "null" } ?: "网络不佳，可尝试再次修改")
                    return@onSuccess
                }

                // The handler is reused across calls, so repeated modifications subscribe the same
                // instance rather than stacking new ones.
                // The push settles the change: the pending status query runs at once.
                val handler = pushHandler ?: IHandler<Unify.KFUpdateOrderDepartureMsg> {
                    delayedStatusTask?.let { task ->
                        UiThreadHandler.removeCallbacks(task)
                        task.run()
                    }
                }.also { pushHandler = it }
                // The subscription is keyed to this helper, and release or the first handled
                // status result removes it through the same handler.
                MessageCenter.create(this@ModifyDepartureHelper).subscribe(Unify.KFUpdateOrderDepartureMsg::class.java).handler(handler)

                // delayCheckInterval is in seconds; for example, 3 posts the status query 3000 ms
                // later, while 0 or less queries at once.
                val model = p.data as UpdateDepartureModel
                val delay = model.delayCheckInterval
                if (delay > 0) {
                    // Query the status later unless the push arrives first
                    delayedStatusTask = Runnable { requestUpdateStatus(model.updateId) }
                    UiThreadHandler.postDelayed(delayedStatusTask, delay * 1000L)
                } else {
                    requestUpdateStatus(model.updateId)
                }
            }.onFailure {
                progressDialog?.dismissAllowingStateLoss()
                progressDialog = null
                modifying = false
                ConstantKit.showToast("网络不佳，可尝试再次修改")
            }
        }
    }

    /**
     * Any earlier progress dialog is dismissed first, so at most one is tracked; without a
     * FragmentActivity the dialog is created but never shown.
     */
    private fun showProgressDialog(activity: FragmentActivity? = null, loadingText: String) {
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null

        progressDialog = ProgressDialogFragment().apply {
            setContent(loadingText, true)
        }

        val fragmentActivity = activity ?: (context as? FragmentActivity)
        fragmentActivity?.let {
            progressDialog?.show(it.supportFragmentManager, "ModifyDepartureProgressDialog")
        }
    }

    /**
     * Called from the delayed task, from the push handler or directly; all these paths share the
     * hasHandled guard.
     */
    private fun requestUpdateStatus(updateId: String?) {
        if (released) return
        if (hasHandled) {
            LogUtil.fi("ModifyDepartureHelper hasHandled not requestStatus")
            return
        }

        // A null updateId becomes an empty string, and the order id comes from CarOrderHelper, not
        // from the original request.
        val param = mapOf(
            "update_id" to updateId.orEmpty(),
            "order_id" to CarOrderHelper.getOrderId()
        )

        scope.launch {
            val result = KFInServiceApiRepository.getUpdateDepartureStatus(param)
            if (released) return@launch
            result.onSuccess { resp ->
                val p = resp
                // Checked again after the network call, because two queries started before either
                // result arrived can both reach this point.
                if (hasHandled) {
                    LogUtil.fi("ModifyDepartureHelper hasHandled not result")
                    return@onSuccess
                }
                hasHandled = true

                // Only the first handled result matters, so the push subscription is dropped here.
                pushHandler?.let { MessageCenter.release(it) }
                if (p != null && p.errno == 0) {
                    val data = p.data as UpdateDepartureStatusModel?
                    if (data?.status == 1) {
                        val oid = CarOrderHelper.getOrderId()
                        LorreTroRequest.getOrderDetail(context, oid, object : OrderDetailListenerImpl() {
                            override fun onFinished() {
                                modifying = false
                            }

                            override fun onSuccess(order: CarOrder) {
                                super.onSuccess(order)
                                if (released) return
                                successCallback?.invoke()
                            }
                        })
                    } else {
                        modifying = false
                    }

                    // The server's content text is shown as a toast for success and for other
                    // statuses alike, unless it is empty or "null".
                    data?.content?.takeIf { it.isNotEmpty() && it != "null" }?.let { ConstantKit.showToast(it) }
                } else {
                    p?.errmsg?.takeIf { it.isNotEmpty() && it != "null" }?.let { ConstantKit.showToast(it) }
                    modifying = false
                }
            }.onFailure {
                // A network failure leaves hasHandled false and the subscription and delayed task
                // in place, so a later push can run the query again.
                modifying = false
            }
        }
    }

    /**
     * Independent of requestModifyDeparture: it shows its own progress dialog and reports the
     * outcome only through onConfirm or onCancel.
     */
    fun checkBlockAndShowDialog(
        params: Map<String, Any>,
        popupLocation: Int,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
        activity: FragmentActivity? = null,
    ) {
        scope.launch {
            showProgressDialog(activity, ConstantKit.asString(R.string.loading_txt))
            val result = KFInServiceApiRepository.checkDepartureBlock(params)
            // The dialog is dismissed before the released check, so it is closed on every path.
            progressDialog?.dismissAllowingStateLoss()
            progressDialog = null

            if (released) return@launch
            result.onSuccess { resp ->
                val p = resp
                // A server error cancels the flow instead of proceeding, and shows the server
                // message or a default load-failure text.
                if (p == null || p.errno != 0) {
                    ConstantKit.showToast(p?.errmsg?.takeIf { it.isNotEmpty() && it != "null" } ?: ConstantKit.asString(R.string.load_fail_def_text))
                    onCancel()
                    return@onSuccess
                }
                val popUp = (p.data as KFDepartureBlockModel?)?.popUp
                // No popup text means nothing blocks the change, so the flow continues straight to
                // onConfirm.
                if (popUp == null || popUp.text.isNullOrEmpty() || popUp.text == "null") {
                    onConfirm()
                    return@onSuccess
                }
                showDepartureBlockDialog(popUp, popupLocation, onConfirm, onCancel, activity)
            }.onFailure {
                ConstantKit.showToast(ConstantKit.asString(R.string.load_fail_def_text))
                onCancel()
            }
        }
    }

    fun showDepartureBlockDialog(
        model: KFDepartureBlockModel.PopUpModel,
        popupLocation: Int,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
        activity: FragmentActivity? = null,
    ) {
        val fragmentActivity = (activity ?: (context as? FragmentActivity))
        // When no usable activity exists, the dialog is skipped and the flow continues, rather
        // than leaving the caller waiting.
        if (fragmentActivity == null || fragmentActivity.isFinishing || fragmentActivity.isDestroyed) {
            LogUtil.fi("showDepartureBlockDialog skipped: activity unavailable")
            onConfirm()
            return
        }
        val fm: FragmentManager = fragmentActivity.supportFragmentManager
        // Showing a DialogFragment after the state is saved would throw on commit, so this case
        // also falls through to onConfirm.
        if (fm.isStateSaved) {
            LogUtil.fi("showDepartureBlockDialog skipped: fragment manager state saved")
            onConfirm()
            return
        }

        val builder = FreeDialog.Builder(fragmentActivity)
        var iconBuilder: FreeDialogParam.FreeIcon.Builder? = null
        // The icon is optional; setIcon receives null when no link is given.
        if (!model.iconLink.isNullOrEmpty()) {
            iconBuilder = FreeDialogParam.FreeIcon.Builder(model.iconLink).apply {
                setIconStyle(FreeDialogParam.IconStyle.FLOAT)
                setMarginTop(0)
            }
        }
        builder.setIcon(iconBuilder?.build())
        if (!TextUtils.isEmpty(model.text)) {
            builder.setTitle(
                FreeDialogParam.FreeText.Builder(model.text)
                    .setGravity(Gravity.CENTER)
                    .setSize(16)
                    .setMarginTop(6)
                    .build()
            )
        }
        builder.addButton(
            FreeDialogParam.Button.Builder(ConstantKit.asString(R.string.oc_cancel))
                .setTextColor(ConstantKit.asColor(R.color.kf_color_666666))
                .setClickListener { dialog, _ ->
                    dialog.dismiss()
                    onCancel()
                }
                .build())
        builder.addButton(
            FreeDialogParam.Button.Builder(ConstantKit.asString(R.string.confirm_btn))
                .setTextColor(Color.parseColor("#9629FF"))
                .setClickListener { dialog, _ ->
                    dialog.dismiss()
                    onConfirm()
                }
                .build())
        // Not cancelable and without a close button, so only the two buttons dismiss it, and each
        // one calls exactly one of the callbacks.
        val freeDialog = builder
            .setCorner(16)
            .setCancelable(false)
            .setCloseVisible(false)
            .build()
        // Kept so closeBlockDialog and release can dismiss it from outside.
        blockDialog = freeDialog
        freeDialog.show(fm, "DepartureBlockDialog")
        // An exposure event is recorded only when the dialog is actually shown.
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_multiroute_pop_sw", mapOf("popup_type" to model.popupType, "popup_location" to popupLocation))
    }

    fun closeBlockDialog() {
        blockDialog?.dismissAllowingStateLoss()
        blockDialog = null
    }

    /**
     * Sets released so in-flight coroutines and the order detail listener stop, then cancels the
     * delayed query and unsubscribes the push handler.
     */
    fun release() {
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
        modifying = false
        released = true
        delayedStatusTask?.let { UiThreadHandler.removeCallbacks(it) }
        pushHandler?.let { MessageCenter.release(it) }
        closeBlockDialog()
    }
}
