/*
 * Decides when the compensation dialog for an order appears. A push for the current order opens it
 * at once. Any other push is stored in pendingMessages until handlePendingMsg is called with that
 * oid. With no current order and the home fragment present, the push is stored and recovery of
 * that order starts. showCompensateDialog holds back while another known dialog or an earlier
 * helper is still showing.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.dispatch

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.recovery.RecoveryDetail
import com.zenvinia.onecar.business.car.recovery.RecoveryOptions
import com.zenvinia.onecar.lorretro.component.service.helper.KFDynamicUpgradeDialogHelper
import com.zenvinia.onecar.lorretro.template.home.BronzeDoorHomeFragment
import com.zenvinia.onecar.lorretro.template.waitrsp.predispatch.PreDispatchDialog
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.BusinessContext
import java.lang.ref.WeakReference

object KFCompensateDispatchManager {

    const val TAG = "CompensateDispatchDialog"

    @JvmStatic
    val pendingMessages : HashMap<String, Int> by lazy {
        HashMap<String, Int>()
    }
    /**
     * Held weakly here; currentHelper keeps the latest helper alive until clearDialog or until its
     * page is destroyed. Once it is collected, the isShowing check reads null and a new dialog can open.
     */
    private var helperRef: WeakReference<KFDynamicUpgradeDialogHelper>? = null

    /**
     * This strong reference is cleared by clearDialog or when the page that opened the dialog
     * reaches ON_DESTROY.
     */
    private var currentHelper: KFDynamicUpgradeDialogHelper? = null

    @JvmStatic
    fun handleInnerOvertimeMsg(context: BusinessContext, oid: String, dialogue: Int) {
        handleOvertimeMsg(context, oid, dialogue)
    }


    @JvmStatic
    fun handleOvertimeMsg(context: BusinessContext, pushOid: String, dialogue: Int) {
        var curOrderId: String? = null
        CarOrderHelper.getCurrentOrder()?.let {
            curOrderId = it.oid
        }
        val activity: FragmentActivity? = context.context as? FragmentActivity
        // When there is no current order but a BronzeDoorHomeFragment exists, the push is stored
        // and recovered, then the method returns. Otherwise it falls through with curOrderId null.
        // Because pushOid is never null, the equality check below fails and the push is only
        // stored.
        if (curOrderId == null) {
            val fragmentList: List<Fragment>? = activity?.supportFragmentManager?.fragments
            fragmentList?.forEach {
                if (it is BronzeDoorHomeFragment) {
                    LogUtil.logDebugRemote("KFCompensateDispatchManager isHomeFragment")
                    LogUtil.logDebugRemote("KFCompensateDispatchManager RecoveryOrder")
                    pendingMessages[pushOid] = dialogue
                    val detail = RecoveryDetail()
                    detail.recoverOrder(context, pushOid, RecoveryOptions())
                    return
                }
            }
            LogUtil.logDebugRemote("KFCompensateDispatchManager notHomeFragment")
        }

        // TextUtils.equals compares by content, so "123" matches "123" even when the two are
        // different String objects.
        if (TextUtils.equals(pushOid, curOrderId)) {
            LogUtil.logDebugRemote("KFCompensateDispatchManager requestDialog")
            showCompensateDialog(context, pushOid, dialogue)
        } else {
            LogUtil.logDebugRemote("KFCompensateDispatchManager save oid")
            pendingMessages[pushOid] = dialogue
        }
    }

    @JvmStatic
    fun handlePendingMsg(businessContext: BusinessContext, oid: String) {
        // The entry is removed even when showCompensateDialog returns early because another dialog
        // is already open.
        if (pendingMessages.containsKey(oid)) {
            pendingMessages[oid]?.let { dialogId ->
                showCompensateDialog(businessContext, oid, dialogId)
            }
            pendingMessages.remove(oid)
        }
    }

    private fun showCompensateDialog(businessContext: BusinessContext, oid: String, dialogId: Int) {
        val activity: FragmentActivity? = businessContext.context as? FragmentActivity
        // 避免二次弹框
        activity?.let { act ->
            act.supportFragmentManager.fragments.forEach {
                // The tag may be null, and calling equals on the literal then gives false rather
                // than throwing.
                if (it is PreDispatchDialog || "AdditionalCarBrandDialog".equals(it.tag)) {
                    LogUtil.logDebugRemote("KFCompensateDispatchManager hasOpenedDialogs")
                    return
                }
            }
            LogUtil.logDebugRemote("KFCompensateDispatchManager not hasOpenedDialogs")
        }
        // When there is no helper or it has been collected, the check reads null, which is not
        // true, so a new dialog opens.
        if (helperRef?.get()?.isShowing() == true) {
            return
        }
        val helper = KFDynamicUpgradeDialogHelper()
        currentHelper = helper
        helperRef = WeakReference(helper)
        // Let go of the helper, and with it the dialog's context, when that page is destroyed.
        (businessContext.context as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event != Lifecycle.Event.ON_DESTROY) return
                source.lifecycle.removeObserver(this)
                // The identity check keeps the destruction of an older page from clearing a helper
                // that a newer page created.
                if (currentHelper === helper) currentHelper = null
            }
        })
        helper.showUpgradeDialog(
            businessContext.context,
            TAG,
            dialogId.toString(),
            oid,
            null
        )
    }

    @JvmStatic
    fun clearDialog() {
        LogUtil.logDebugRemote("KFCompensateDispatchManager clearDialog")
        // This closes the dialog only while the weak reference still reaches the helper. Once the
        // helper is collected, there is nothing to close.
        helperRef?.get()?.closeUpgradeDialog()
        currentHelper = null
    }

}
