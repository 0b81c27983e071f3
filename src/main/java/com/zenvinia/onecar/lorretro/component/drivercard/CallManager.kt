/*
 * Sets up and places a passenger-to-driver phone call for one order, and for some orders opens a
 * help page instead. Construction immediately requests the number-protection secret and the driver
 * phone. A non-blank secret is stored in FormStore and used to build callModel and prepare a bind
 * through NumSecuritySDK. dispatchCall is the entry point: it either opens the self-service web
 * page or runs callDriver, which dials directly or re-requests the secret while callModel is still
 * null, and otherwise shows a one-time tips dialog and a pre-call check before makeCall runs.
 */
package com.zenvinia.onecar.lorretro.component.drivercard

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.didi.one.login.LoginFacade
import com.didi.sdk.numsecurity.api.Model.NsBindData
import com.didi.sdk.numsecurity.api.Model.NsCall
import com.didi.sdk.numsecurity.api.NumSecuritySDK
import com.didi.sdk.numsecurity.manger.Util
import com.didi.sdk.numsecurity.utils.NsConstant
import com.didi.sdk.util.TextUtil
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.phoneentrance.model.NSModel
import com.zenvinia.onecar.lorretro.component.phoneentrance.presenter.CarPhoneEntrancePresenter
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.kit.NumberKit
import com.zenvinia.onecar.utils.OneCarPrefs
import com.zenvinia.rider.R
import com.zenvinia.sdk.webview.WebViewModel
import com.zenvinia.sdk.widget.KFreeDialog
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.model.response.IMOrNOSecurity

class CallManager(
    private val mContext: Context,
    private val mHostFragment: Fragment,
    private val mOid: String,
    private val mSid: String,
    private val mProductId: Int
) {

    /**
     * Null until a secret arrives and prepareNumberBind builds it; callDriver treats null as not
     * prepared yet and re-requests the secret instead of placing a protected call.
     */
    private var callModel: NSModel? = null
    /**
     * Set when the downgrade dialog is first shown, so the first downgrade result only shows the
     * dialog and any later one goes on to the call.
     */
    private var isShowDegradeDialog = false
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Only overwritten by a non-null phone from a response, so a response without one keeps the
     * previous value.
     */
    private var driverPhone: String? = null

    init {
        // The request runs at construction with the constructor order id and answers
        // asynchronously, so callModel may still be null when the user first taps call.
        requestNumberProtect(mContext, mOid)
    }

    companion object {
        private const val URL_PASSENGER_SELF_SERVICE =
            "https://help.example/static/passenger/#/selfServiceVena"
    }

    /**
     * 从云端获取号码保护的密钥
     */
    private fun requestNumberProtect(context: Context, orderId: String) {
        LorreTroRequest.getImOrNoSecurity(
            context,
            orderId,
            1,
            object : ResponseListener<IMOrNOSecurity>() {
                override fun onSuccess(imOrNOSecurity: IMOrNOSecurity?) {
                    // A null response is ignored, and no failure callback is overridden here, so
                    // callModel and driverPhone keep their earlier values.
                    imOrNOSecurity ?: return
                    val bindStr = imOrNOSecurity.numberProtectSecret
                    val driverPhone = imOrNOSecurity.mDriverPhone
                    // The phone is saved before the secret is checked, so a response with a blank
                    // secret still gives callDriver a number for its plain-dial fallback.
                    if (driverPhone != null) {
                        this@CallManager.driverPhone = driverPhone
                    }

                    // Only a non-blank secret is stored under the presenter's key and used to
                    // prepare the bind; a blank one leaves callModel unchanged.
                    if (!bindStr.isNullOrBlank()) {
                        FormStore.getInstance()
                            .putExtra(CarPhoneEntrancePresenter.storeKeyNumberProtectSecret, bindStr)
                        prepareNumberBind(bindStr)
                    }
                }
            }
        )
    }

    /**
     * Requests the number-protection secret again, for the order given (the order detail may have
     * changed since this manager was built).
     */
    fun refreshSecretData(orderId: String) {
        // Reruns the whole chain, so a successful response rebuilds callModel and calls
        // prepareBind again.
        requestNumberProtect(mContext, orderId)
    }

    /**
     * 呼叫预处理
     */
    private fun prepareNumberBind(bindStr: String) {
        // With no current order, or an order with status 3, callModel stays unset, so callDriver
        // keeps taking its fallback path.
        val currentOrder = CarOrderHelper.getCurrentOrder() ?: return
        if (currentOrder.status == 3) {
            return
        }
        // 填写你们业务需要的模型（形参）
        callModel = NSModel().apply {
            productId = currentOrder.productid
            cityId = currentOrder.startAddress?.cityId ?: 0
            orderId = currentOrder.oid
            uid = NumberKit.parseLong(LoginFacade.d())
            token = LoginFacade.c()
            callerMobileNum = LoginFacade.b()
            // Reads the field that onSuccess set just before this method ran, so the called number
            // is the phone from the same response when that response had one.
            calledMobileNum = this@CallManager.driverPhone
            this.bindStr = bindStr
            didiCustomerServiceNumber = ""
            currentOrder.carDriver?.let {
                calledAvatarUrl = it.avatarUrl
                calledName = it.name
            }
        }
        // The bind data takes the order id and secret from the callModel just built, so both
        // describe the same order.
        val nsBindData = NsBindData().apply {
            token = LoginFacade.c()
            tel = LoginFacade.b()
            oid = callModel?.orderId
            roleIdentity = NsConstant.RoleIdentity.PASSENGER
            this.bindStr = callModel?.bindStr
        }
        // prepareBind is only invoked when the constructor context is an Activity; with any other
        // context the model is still built but no bind is prepared.
        if (mContext is Activity) {
            NumSecuritySDK.prepareBind(mContext, nsBindData, mSid)
        }
    }

    /**
     * 通过号码保护建立通话链接
     */
    private fun callDriver() {
        // Copied to a local so the callbacks below use the model captured now, even if a refresh
        // replaces callModel later.
        val model = callModel
        // Without a model, a known driver phone is dialled directly only when
        // OneLoginFacade.b().a() returns true; every other case requests the secret again for
        // mOid, and this tap places no protected call.
        if (model == null) {
            if (!TextUtils.isEmpty(driverPhone)) {
                if (OneLoginFacade.b().a()) {
                    mContext.call("tel:$driverPhone")
                } else {
                    requestNumberProtect(mContext, mOid)
                }
            } else {
                requestNumberProtect(mContext, mOid)
            }
            return
        }
        val nsCall = NsCall().apply {
            // Only the order id is set for the pre-call query, and the same object is passed to
            // getRealTel in the downgrade case.
            oriderId = mOid //订单号
        }
        // The first attempt on a device only shows the tips dialog, and the flag is saved before
        // returning, so the user must tap again to call.
        if (showTipsIfNeeded()) {
            return
        }
        // Progress is shown only when the network is available, but both callbacks dismiss it;
        // dismissProgress returns early when nothing is added.
        if (Util.isNetworkAvailable(mContext)) {
            showProgress()
        }
        NumSecuritySDK.getPreCall(mContext, nsCall, object : NumSecuritySDK.PreCallback {
            override fun onSuccess(showDialog: Boolean, phone: String) {
                dismissProgress()
                // In the downgrade case the first result shows the dialog and returns without
                // calling, and each later one calls getRealTel and then falls through to makeCall;
                // without showDialog the call goes straight to makeCall.
                if (showDialog) {
                    if (!isShowDegradeDialog) {
                        //显示降级弹窗
                        showDegradeDialog()
                        isShowDegradeDialog = true
                        return
                    } else {
                        // 降级为原真实号码
                        NumSecuritySDK.getRealTel(mContext, nsCall)
                    }
                }
                makeCall(model)
            }

            override fun onFailure() {
                dismissProgress()
                ToastHelper.a(mContext, R.string.asset_network_error)
            }

        })
    }

    /**
     * Returns true only while the stored flag is unset, so a true result means the tap was handled
     * and no call should follow.
     */
    private fun showTipsIfNeeded(): Boolean {
        val prefs = OneCarPrefs(mContext)
        if (!prefs.isNumberProtectTipsShown()) {
            showTipsDialog()
            prefs.setNumberProtectTipsShown(true)
            return true
        }
        return false
    }

    private fun showTipsDialog() {
        val icon = FreeDialogParam.FreeIcon.Builder(R.drawable.kf_number_protect_dialog_icon)
            .a(FreeDialogParam.IconStyle.FILL).build()
        val title = mContext.getString(R.string.number_protect_dialog_title)
        val message = mContext.getString(R.string.number_protect_dialog_message)
        val button = mContext.getString(R.string.number_protect_dialog_button)
        val dialog = KFreeDialog.createDialog(mContext, icon, title, message,
            button, object : FreeDialogParam.OnClickListener {
                override fun onClick(freeDialog: FreeDialog, view: View) {
                    freeDialog.dismissAllowingStateLoss()
                }
            })
        // Casts the context to FragmentActivity, so both dialogs need a FragmentActivity context.
        dialog.show((mContext as FragmentActivity).supportFragmentManager, "")
    }

    private fun showDegradeDialog() {
        val message = mContext.getString(R.string.number_protect_downgrade_dialog_message)
        val dialog = KFreeDialog.createInfoDialog(mContext, null, message,
            object : FreeDialogParam.OnClickListener {
                override fun onClick(freeDialog: FreeDialog, view: View) {
                    freeDialog.dismissAllowingStateLoss()
                }
            })
        dialog.show((mContext as FragmentActivity).supportFragmentManager, "")
    }

    /**
     * Decides from the order passed in, while callDriver later uses mOid and the model built
     * earlier. Example: with mProductId 1020 and cancelFeeStatus 2, the help page opens; with
     * cancelFeeStatus 4 or another product id, an order whose status is not 3 goes to callDriver.
     */
    fun dispatchCall(context: Context, carOrder: CarOrder) {
        val isFinished = 3 == carOrder.status
        val needHandleCancel =
            mProductId == 1020 && !(1 == carOrder.cancelFeeStatus || 4 == carOrder.cancelFeeStatus)
        if (isFinished || needHandleCancel) {
            openHelpPage(context, carOrder.productid, carOrder.oid)
        } else {
            callDriver()
        }
    }

    private fun openHelpPage(context: Context, businessId: Int, orderId: String) {
        val webViewModel = WebViewModel()
        // Builds the self-service URL from fixed query parameters plus this order's id and
        // business id, which Uri.Builder encodes.
        val uri = Uri.parse(URL_PASSENGER_SELF_SERVICE).buildUpon()
            .appendQueryParameter("source", "app_hxzdc_xckp_wdldx")
            .appendQueryParameter("orderId", orderId)
            .appendQueryParameter("business_id", businessId.toString())
            .appendQueryParameter("sceneId", "10098")
            .appendQueryParameter("helpId", "72057594040209254")
            .appendQueryParameter("helpTitle", "我丢了东西")
            .appendQueryParameter("businessType", "78")
        webViewModel.url = uri.toString()
        webViewModel.isPostBaseParams = true
        webViewModel.isSupportCache = false
        webViewModel.isShowTitleBar = true
        LogicUtils.openWebViewModel(context, webViewModel)
    }

    /**
     * 执行呼叫
     */
    private fun makeCall(model: NSModel) {
        // When the SDK reports no number-security support for this secret, an ACTION_DIAL intent
        // for the called number is started instead of a protected call, and a missing dialer
        // activity is only logged.
        if (!NumSecuritySDK.isSupportNumSecurity(mContext, model.bindStr)) {
            if (TextUtil.a(model.calledMobileNum)) {
                return
            }
            val it = Intent()
            it.action = Intent.ACTION_DIAL
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            it.data = Uri.parse("tel:${model.calledMobileNum}")
            try {
                mContext.startActivity(it)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            return
        }
        val nsCall = NsCall().apply {
            didiCustomerServiceNumber = model.didiCustomerServiceNumber
            bizId = model.productId // 业务ID
            token = model.token // 用户token
            uid = model.uid
            oriderId = model.orderId // 订单号码
            calledAvatarUrl = model.calledAvatarUrl
            calledMobileNum = model.calledMobileNum // 被叫号码
            calledName = model.calledName
            callerMobileNum = model.callerMobileNum // 主叫号码
            cityId = model.cityId
            orderEndTime = 0 // 订单结束时间
        }
        // The protected call carries every field copied from the model, with the order end time
        // sent as 0.
        NumSecuritySDK.makeCall(mContext, nsCall, true)
    }

    private fun showProgress() {
        // Created once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment().apply {
                setContent(mContext.getString(R.string.loading_txt), false)
            }
        }
        val fragmentManager = mHostFragment.fragmentManager
        // Skips showing when the dialog is already added or the host fragment has no fragment
        // manager, so repeated taps do not add it twice.
        if (progressDialog == null || progressDialog!!.isAdded || fragmentManager == null) return
        progressDialog?.show(fragmentManager, "")
    }

    private fun dismissProgress() {
        // Returns early when the dialog was never shown.
        if (progressDialog == null || !progressDialog!!.isAdded) return
        progressDialog!!.dismissAllowingStateLoss()
    }
}
