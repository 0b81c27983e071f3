/*
 * Routes an overtime-dispatch notice for an order (oid plus dialogueId) to one of three outcomes:
 * show a dialog now, stash it in pendingMessages, or stash it and start order recovery.
 * handleDispatchRequest picks the outcome. requestDialog screens for dialogs already on screen and
 * then fetches content through one of two request paths. showDispatchDialog builds and shows the
 * dialog, keeping a weak reference for dialogue ids 1001 and 1002 so clearDialog can dismiss them.
 * All state lives in this singleton: the two references and the oid-keyed map.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.onecar.business.car.recovery.RecoveryDetail
import com.zenvinia.onecar.business.car.recovery.RecoveryOptions
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.AdditionalCarBrandDialog
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFWaitRspApiRepository
import com.zenvinia.onecar.lorretro.template.home.BronzeDoorHomeFragment
import com.zenvinia.onecar.lorretro.template.waitrsp.predispatch.PreDispatchDialog
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.store.DDTravelOrderStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * 派遣超时单管理类
 */
object PreOvertimeDispatchManager {
    /**
     * Weak so that a dismissed dialog is not kept alive by the manager. This field is set only for
     * dialogueId 1001; secondaryDialogRef is set only for 1002.
     */
    private var primaryDialogRef: WeakReference<DialogFragment>? = null
    private var secondaryDialogRef: WeakReference<DialogFragment>? = null
    /**
     * Keyed by oid. A second notice for the same oid overwrites the earlier dialogueId. Nothing in
     * this object removes entries.
     */
    val pendingMessages by lazy { HashMap<String, Int>() }

    /**
    requestDialog():

    1.判断是否已经有
    PreDispatchDialog/AdditionalCarBrandDialog 弹框展示，有直接return.调用
    api接口. 返回PreOverTimeDispatchModel,调showDispatchDialog()显示弹框

    handleDispatchRequest():

    如果当前没有进行中的order信息，取出当前fragment, 判断是否有BronzeDoorHomeFragment,如果有则保存oid并恢复订单后直接return。
    否则看是不是对应的oid，是则请求弹框，不是则保存oid
     */
    @JvmStatic
    fun handleDispatchRequest(context: BusinessContext, oid: String, dialogueId: Int) {
        // Null when the store holds no order.
        val currentOid = (DDTravelOrderStore.order as CarOrder?)?.oid
        val activityCompat = context.context as? FragmentActivity
        // With no current order, finding the home fragment leads to recovery: the id is stashed
        // first, recovery is started without options enabled, and the method returns without
        // requesting a dialog.
        if (currentOid == null) {
            val currentFragment =
                activityCompat?.supportFragmentManager?.fragments?.find { it is BronzeDoorHomeFragment }
            if (currentFragment != null) {
                LogUtil.logDebug("PreOverTimeDispatch isHomeFragment")
                LogUtil.logDebug("PreOverTimeDispatch RecoveryOrder")
                pendingMessages[oid] = dialogueId
                RecoveryDetail().recoverOrder(
                    context,
                    oid,
                    RecoveryOptions(false)
                )
                return
            } else {
                // Falls through to the when with currentOid null. Because oid is non-null, the
                // second branch always applies here.
                LogUtil.logDebug("PreOverTimeDispatch notHomeFragment")
            }
        }
        when {
            oid == currentOid -> {
                LogUtil.logDebug("PreOverTimeDispatch requestDialog")
                requestDialog(context, oid, dialogueId)
            }
            // Also covers the no-order, no-home-fragment case. For example, oid "A" with no
            // current order ends as pendingMessages["A"] = dialogueId.
            oid != currentOid -> {
                LogUtil.logDebug("PreOverTimeDispatch save oid")
                pendingMessages[oid] = dialogueId
            }
        }
    }

    @JvmStatic
    fun clearDialog(context: BusinessContext) {
        LogUtil.logDebug("PreOverTimeDispatch clearDialog")
        // Only dialogs still showing are dismissed. The references are not cleared, so later calls
        // simply re-check isShowing.
        primaryDialogRef?.get()?.apply {
            if (dialog?.isShowing == true) {
                context.navigation.dismissDialog(this)
            }
        }
        secondaryDialogRef?.get()?.apply {
            if (dialog?.isShowing == true) {
                context.navigation.dismissDialog(this)
            }
        }
    }

    private fun requestDialog(context: BusinessContext, oid: String, dialogueId: Int) {
        // 判断已经是否有展示的PreDispatchDialog/AdditionalCarBrandDialog弹框
        val activity = context.context as? FragmentActivity
        if (activity != null) {
            // The return inside forEach is non-local: it leaves requestDialog, so no request is
            // sent.
            activity.supportFragmentManager.fragments.forEach { fragment ->
                if (fragment is PreDispatchDialog || fragment is AdditionalCarBrandDialog) {
                    LogUtil.logDebug("PreOverTimeDispatch hasOpenedDialogs")
                    return
                }
            }
            LogUtil.logDebug("PreOverTimeDispatch not hasOpenedDialogs")
        }
        // 关闭已展示的类型1弹框；已展示类型2弹框时不再请求
        activity?.supportFragmentManager?.fragments?.forEach {
            if (it is PreOvertimeDispatchDialog) {
                if (it.contentType == 1) {
                    it.dismiss()
                }
                if (it.contentType == 2) {
                    return
                }
            }
        }

        // Both paths end in showDispatchDialog on success. Failures are only logged.
        if (KFApiRequestManager.newRequestStyle) {
            KFWaitRspApiRepository.pGetDialogueInfo(
                context.context,
                oid,
                dialogueId,
                object : RpcService.Callback<PreOverTimeDispatchModel?> {
                    override fun onFailure(e: IOException?) {
                        LogUtil.logDebug("PreOverTimeDispatch RequestFail")
                    }

                    override fun onSuccess(response: PreOverTimeDispatchModel?) {
                        showDispatchDialog(context, response, dialogueId)
                    }
                })
        } else {
            // Launched on Main so that showDispatchDialog touches the UI from the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                val result = LorreTroBaseService.getInstance(context.context)
                    .getDialogueInfo(oid, dialogueId)
                result.onSuccess {
                    showDispatchDialog(context, it, dialogueId)
                }.onFailure {
                    LogUtil.logDebug("PreOverTimeDispatch RequestFail")
                }
            }
        }
    }

    private fun showDispatchDialog(
        context: BusinessContext,
        response: PreOverTimeDispatchModel?,
        dialogueId: Int
    ) {
        // The dialog is shown only when data is non-null and errno is 0. Any other response is
        // dropped without logging.
        response?.data?.let { data ->
            if (response.errno == 0) {
                LogUtil.logDebug("PreOverTimeDispatch ShowDialog")
                val contentType =
                    if (dialogueId == 1001) 1 else 2
                val dialog = PreOvertimeDispatchDialog(data, contentType)
                try {
                    context.navigation.showDialog(dialog)
                    // Ids other than 1001 and 1002 still show a dialog but keep no reference, so
                    // clearDialog cannot dismiss it. If showDialog throws, the reference is never
                    // stored.
                    when (dialogueId) {
                        1001 -> primaryDialogRef = WeakReference(dialog)
                        1002 -> secondaryDialogRef = WeakReference(dialog)
                    }
                } catch (e: Exception) {
                    LogUtil.logError(e.toString())
                }
            }
        }
    }
}
