/*
 * Receives NumSecuritySDK's pre-call result for one order and finishes the call that dispatchCall
 * started. Both callbacks first dismiss the interactor's loading dialog. On success, a supported
 * bind places the protected call through makeCall with an NsCall copied from the model; otherwise
 * the callback dials driverPhone directly. When showDialog is true, the first success on an
 * interactor shows only a downgrade notice and sets downgradeDialogShown, and later successes
 * fetch the real number and proceed.
 */
package com.lorretro.pubmodule.bird.call

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.numsecurity.api.Model.NsCall
import com.didi.sdk.numsecurity.api.NumSecuritySDK
import com.didi.sdk.util.TextUtil
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.widget.KFreeDialog
import com.kf.universal.base.log.LogUtil
import com.lorretro.pubmodule.R
import com.lorretro.pubmodule.bird.call.model.KFPubNSModel

/**
 * Holds the interactor to share its context, loading dialog and downgrade flag instead of keeping
 * its own copies.
 */
class PreCallCallback(private val interactor: KFPubPhoneOperationInteractor,
                      private val call: NsCall,
                      private val model: KFPubNSModel): NumSecuritySDK.PreCallback {
    override fun onFailure() {
        if (interactor.loadingDialog?.isAdded == true) {
            interactor.loadingDialog?.dismissAllowingStateLoss()
        }
        LogUtil.d("DriverCall preCall fail")
        // The user sees only a toast, and no fallback dial is tried.
        ConstantKit.showToast(ConstantKit.asString(R.string.kf_pub_net_stabilize_err_toast))
    }

    override fun onSuccess(showDialog: Boolean, phone: String) {
        if (interactor.loadingDialog?.isAdded == true) {
            interactor.loadingDialog?.dismissAllowingStateLoss()
        }
        if (showDialog) {
            // The flag lives on the interactor, so after the notice the next tap on the same
            // screen goes through.
            if (interactor.downgradeDialogShown) {
                // getRealTel runs before the support check, on the NsCall built by dispatchCall.
                NumSecuritySDK.getRealTel(interactor.context, call)
                if (!NumSecuritySDK.isSupportNumSecurity(interactor.context, model.bindData)) {
                    if (!TextUtil.isEmpty(model.driverPhone)) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_DIAL
                        // NEW_TASK lets the dial start from a context that is not an Activity; if
                        // no dialer exists, the exception is swallowed silently.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.data = Uri.parse("tel:" + model.driverPhone)
                        try {
                            interactor.context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                } else {
                    val c = NsCall()
                    c.didiCustomerServiceNumber = model.serviceNumber
                    c.bizId = model.bid
                    c.token = model.token
                    c.uid = model.uid
                    c.oriderId = model.oid
                    c.calledAvatarUrl = model.driverAvatarUrl
                    c.calledMobileNum = model.driverPhone
                    c.calledName = model.driverName
                    c.callerMobileNum = model.phone
                    c.cityId = model.cid
                    c.orderEndTime = 0
                    NumSecuritySDK.makeCall(interactor.context, c, true)
                }
            } else {
                val msg = interactor.context.getString(R.string.kf_pub_number_protect_downgrade_dialog_message)
                val dialog = KFreeDialog.createInfoDialog(interactor.context,
                    null, msg) { freeDialog, _ -> freeDialog.dismiss() }
                // The direct cast means this branch needs a FragmentActivity host.
                dialog.show((interactor.context as FragmentActivity).supportFragmentManager, "")
                // No call is placed this time, so the user must tap again.
                interactor.downgradeDialogShown = true
            }
        } else {
            // Without a dialog request, the same support check chooses between makeCall and a
            // plain dial.
            if (!NumSecuritySDK.isSupportNumSecurity(interactor.context, model.bindData)) {
                if (!TextUtil.isEmpty(model.driverPhone)) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_DIAL
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.parse("tel:" + model.driverPhone)
                    try {
                        interactor.context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            } else {
                val c = NsCall()
                c.didiCustomerServiceNumber = model.serviceNumber
                c.bizId = model.bid
                c.token = model.token
                c.uid = model.uid
                c.oriderId = model.oid
                c.calledAvatarUrl = model.driverAvatarUrl
                c.calledMobileNum = model.driverPhone
                c.calledName = model.driverName
                c.callerMobileNum = model.phone
                c.cityId = model.cid
                c.orderEndTime = 0
                NumSecuritySDK.makeCall(interactor.context, c, true)
            }
        }
    }
}
