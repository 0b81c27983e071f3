/*
 * Reacts to a pre-dispatch push by showing a dialog for the current order and reporting the user's
 * choice to the server. If there is no current order, the push token is stored under its order id
 * and order recovery starts, and resumePendingPush replays it later. If the push belongs to the
 * current order, the order info is fetched and the dialog is shown. The dialog's close, timeout
 * and card-button events each dismiss it and submit a result code. A weak reference to the last
 * shown dialog lets dismissPreDispatchDialog close it from outside.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.predispatch

import com.zenvinia.onecar.base.BaseEventPublisher
import android.app.Dialog
import androidx.collection.ArrayMap
import androidx.fragment.app.DialogFragment
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.recovery.RecoveryDetail
import com.zenvinia.onecar.business.car.recovery.RecoveryOptions
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.BusinessContext
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PreDispatchManager {
    /**
     * Held weakly so this singleton does not keep the fragment alive; only the most recently shown
     * dialog is kept.
     */
    private var pendingDialog: WeakReference<DialogFragment>? = null
    /**
     * Maps order id to push token while no order is current; a second push for the same id
     * replaces the earlier token.
     */
    private val pendingMessages by lazy {
        ArrayMap<String, String>()
    }

    @JvmStatic
    fun handlePush(context: BusinessContext, pushToken: String, oid: String) {
        dispatchOrRecover(context, pushToken, oid)
    }

    @JvmStatic
    fun dispatchOrRecover(context: BusinessContext, pushToken: String, oid: String) {
        val order = CarOrderHelper.getCurrentOrder()
        val currentOid = order?.oid
        // A push for an order other than the current one is dropped, because neither branch
        // handles it.
        if (currentOid == null) {
            pendingMessages[oid] = pushToken
            RecoveryDetail().recoverOrder(context, oid, RecoveryOptions())
        } else if (currentOid == oid) {
            // A new main-thread scope is made for each push; the dialog is shown only when errno
            // is 0 and data is non-null, otherwise nothing happens.
            CoroutineScope(Dispatchers.Main).launch {
                val request = LorreTroBaseService.getInstance(context.context)
                request.getPreDispatchOrderInfo(pushToken, oid).onSuccess {
                    val errno = it.errno
                    val result = it.data
                    if (errno == 0 && result != null) {
                        showPreDispatchDialog(context, result, pushToken, oid)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun resumePendingPush(context: BusinessContext, orderId: String) {
        val notify = pendingMessages[orderId]
        if (notify != null) {
            dispatchOrRecover(context, notify, orderId)
            // The entry is removed after dispatchOrRecover runs, so a token it stores again, when
            // there is still no current order, is removed too; each push gets at most one replay.
            pendingMessages.remove(orderId)
        }
    }

    private fun showPreDispatchDialog(
        context: BusinessContext,
        info: PreDispatchInfo,
        pushToken: String,
        oid: String
    ) {
        // Result codes sent are close 1, timeout 3 and card button 0. Only the card-button path
        // passes a callback, so the other two ignore the server response.
        val listener = object : PreDispatchDialog.PreDispatchEventListener {
            override fun onCloseClick(dialog: DialogFragment) {
                context.navigation.dismissDialog(dialog)
                LorreTroOmegaHelper.trackOrderEvent("kf_call_reserve_order_popup_close_ck")
                submitPreDispatchResult(
                    context,
                    pushToken,
                    oid,
                    info.driverId,
                    1,
                    info.authInfo
                )
            }

            override fun onTimeout(dialog: DialogFragment) {
                context.navigation.dismissDialog(dialog)
                ToastHelper.showToast(context.context, "司机已离开")
                submitPreDispatchResult(
                    context,
                    pushToken,
                    oid,
                    info.driverId,
                    3,
                    info.authInfo
                )
            }

            override fun onCardButtonClick(dialog: DialogFragment) {
                context.navigation.dismissDialog(dialog)
                LorreTroOmegaHelper.trackOrderEvent("kf_call_reserve_order_popup_ck")
                submitPreDispatchResult(
                    context,
                    pushToken,
                    oid,
                    info.driverId,
                    0,
                    info.authInfo,
                    object : SubmitResultCallback {
                        override fun onSuccess() {
                            BaseEventPublisher.getInstance().publish("event_accept_pre_dispatch")
                        }

                        override fun onFailure(t: Throwable) {
                            super.onFailure(t)
                            ToastHelper.showToast(context.context, "网络异常，请稍后重试")
                        }

                        override fun onMessage(msg: String) {
                            // toast提示
                            if (msg.isNotBlank()) {
                                ToastHelper.showToast(context.context, msg)
                            }
                        }
                    }
                )
            }
        }
        val dialog = PreDispatchDialog(info, listener)
        try {
            context.navigation.showDialog(dialog)
            // This runs after showDialog so back presses and outside taps cannot close the dialog.
            // dialog.dialog is null until the fragment builds its Dialog, and then the
            // outside-touch setting is skipped.
            dialog.isCancelable = false
            dialog.dialog?.setCanceledOnTouchOutside(false)
            LorreTroOmegaHelper.trackOrderEvent("kf_call_reserve_order_popup_sw")
            // The dialog is recorded only after showing it succeeds; if it throws, the catch logs
            // the error and pendingDialog keeps its earlier value.
            pendingDialog = WeakReference(dialog)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.logError(e.toString())
        }
    }

    private fun submitPreDispatchResult(
        context: BusinessContext,
        pushToken: String,
        oid: String,
        driverId: String?,
        type: Int,
        authInfo: PreDispatchInfo.AuthInfo?,
        resultCallback: SubmitResultCallback? = null
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val service = LorreTroBaseService.getInstance(context.context)
            // Missing auth fields are sent as -1, and the record URL is reduced to a flag: 1 when
            // present, -1 when null. With a null authInfo, all three values are -1.
            val serviceAuth = authInfo?.tripcloudServiceAuth ?: -1
            val tripcloudRecord = authInfo?.tripcloudRecord ?: -1
            val kfRecordUrl = if (authInfo?.kfRecordUrl == null) {
                -1
            } else {
                1
            }
            service.submitPreDispatchOrder(
                pushToken,
                oid,
                type,
                driverId,
                serviceAuth,
                tripcloudRecord,
                kfRecordUrl
            ).onSuccess {
                // A non-zero errno sends errmsg, or an empty string, to onMessage; the card-button
                // callback shows a toast only for a non-blank message.
                if (it.errno == 0) {
                    resultCallback?.onSuccess()
                } else {
                    resultCallback?.onMessage(it.errmsg ?: "")
                }
            }.onFailure {
                resultCallback?.onFailure(it)
            }
        }
    }

    /**
     * 关闭待执行弹窗
     */
    @JvmStatic
    fun dismissPreDispatchDialog(context: BusinessContext) {
        // This does nothing when no dialog was shown or its fragment has been collected.
        val dialog = pendingDialog?.get() ?: return
        val show = dialog.dialog
        if (show != null && show.isShowing) {
            context.navigation.dismissDialog(dialog)
        }
    }

    private interface SubmitResultCallback {
        fun onSuccess()

        fun onMessage(msg: String)

        /**
         * The empty default lets callers skip failure handling.
         */
        fun onFailure(t: Throwable) {}
    }
}
