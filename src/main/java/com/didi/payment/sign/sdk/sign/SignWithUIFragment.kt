/*
 * Runs a contract-signing flow inside a view-less fragment and turns each result code into a toast
 * or dialog. The companion show() replaces any earlier instance under the same tag. It hands over
 * the SignParam and polling flag as arguments and sets the listener directly. onCreate picks a
 * channel and starts signing. The channel reports through SignCallback, and handleResult maps the
 * status code to UI, which may re-sign or re-query status, before notifying the listener.
 * Lifecycle callbacks forward resume, activity results and release to the channel, and a single
 * tracked progress dialog is replaced on each showProgress call.
 */
package com.didi.payment.sign.sdk.sign

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.didi.payment.base.proxy.CommonProxyHolder
import com.didi.payment.base.utils.PayBaseParamUtil
import com.didi.payment.base.view.PayChinaDialog
import com.didi.payment.sign.constant.KFSignParms
import com.didi.payment.sign.omega.OmegaUtils
import com.didi.payment.sign.sdk.open.DidiSignFactory
import com.didi.payment.sign.sdk.open.ISignApi
import com.didi.payment.sign.sdk.open.callback.Callback
import com.didi.payment.sign.sdk.open.callback.SignCallback
import com.didi.payment.sign.sdk.open.callback.SignResultListener
import com.didi.payment.sign.sdk.open.param.QuerySignStatusParam
import com.didi.payment.sign.sdk.open.param.SignParam
import com.didi.payment.sign.server.SignCommonProxy
import com.didi.payment.sign.utils.SignListDialogUtil
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.AlertController
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.zenvinia.rider.R
import org.json.JSONObject

class SignWithUIFragment : Fragment() {
    /**
     * Created once in onCreate; stays null when no SignParam argument exists, and then every
     * channel call below is skipped.
     */
    private var channel: ISignChannel? = null
    /**
     * Held only in memory rather than in arguments, so it lives as long as this instance (kept
     * across configuration changes by retainInstance); calls to it are skipped when null.
     */
    private var resultListener: SignResultListener? = null
    /**
     * Set in onPause so that onResume resumes the channel only after a real pause, not on the
     * first resume after creation.
     */
    private var paused = false
    /**
     * When true, onSignFinished leaves the progress dialog up and onResume calls channel.resume().
     */
    private var polling = false

    private var signParam: SignParam? = null
    /**
     * Passed as cmbParam of the status query; nothing here assigns it, so it stays 0.
     */
    private var cmbParam: Int = 0

    /**
     * The most recently shown progress dialog; showProgress dismisses it before showing a new one.
     */
    private var progressDialog: ProgressDialogFragment? = null

    /**
     * Lazy, so the sign API is created only when the first status query runs.
     */
    private val signApiLazy = lazy {
        DidiSignFactory.createSignApi()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its channel and listener, across configuration changes, so
        // onCreate does not run again and signing is not restarted.
        retainInstance = true
        val args: Bundle? = arguments
        if (args != null && args.getBoolean(IS_POLLING_KEY)) {
            polling = true
        }
        // Safe cast: a missing or wrong-typed value gives null, so no channel is created and no
        // signing starts.
        signParam = args?.getSerializable(SIGN_PARAM_KEY) as? SignParam
        signParam?.let {
            // A non-zero upgradeChannelId overrides channelId; e.g. channelId 5 with
            // upgradeChannelId 0 uses 5, while upgradeChannelId 7 uses 7.
            channel = SignChannelFactory.createChannel(context, if (it.upgradeChannelId == 0) it.channelId else it.upgradeChannelId)
            startSign(it)
        }
    }

    private fun startSign(signParam: SignParam) {
        context?.let {
            // Only this first progress dialog is cancelable; the pending and query dialogs are
            // not.
            showProgress(it.getString(R.string.wallet_toast_sign_going), true)
        }

        channel?.sign(signParam, object : SignCallback {
            override fun onSignPending() {
                context?.let {
                    showProgress(it.getString(R.string.wallet_toast_sign_result_loading), false)
                }
            }

            override fun onResult(statusCode: Int, msg: String, extra: String?) {
                handleResult(statusCode, msg, extra)
            }

            override fun onSignFinished() {
                // While polling, the dialog stays up because the result arrives later;
                // handleResult dismisses it in any case.
                if (!polling) {
                    dismissProgress()
                }
            }
        })
    }

    /**
     * handleResult 签约结果回调
     *
     * @param statusCode 结果状态码，0代表成功
     * @param msg        提示文字
     * @param extra      附加信息（JSON格式）
     */
    private fun handleResult(statusCode: Int, msg: String?, extra: String?) {
        // Dismissed first so that result dialogs never sit under the progress dialog.
        dismissProgress()
        // Codes with no branch here show nothing, but the listener below is still notified.
        when (statusCode) {
            0 -> if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showSuccess(context, msg)
            }
            1 -> {
                val activity = activity
                if (!TextUtils.isEmpty(msg) && activity != null) {
                    SignListDialogUtil.showNormalDialog(activity, msg)
                }
            }
            -2 -> {
                val acBind = activity
                if (!TextUtils.isEmpty(msg) && acBind != null) {
                    SignListDialogUtil.showCloseRetryDialog(acBind, msg, object : PayChinaDialog.OkCallback {
                        override fun onOk() {
                            // Retries the whole startSign with the same param and channel, which
                            // shows a new progress dialog.
                            signParam?.let { startSign(it) }
                        }
                    })
                }
            }
            -3 -> {
                signParam?.let { OmegaUtils.trackBindError(it.channelId, msg) }
                try {
                    // Parsing a malformed extra or reading a missing "title" or "content" key
                    // throws, which falls back to an info dialog with msg.
                    val jsonObj = JSONObject(extra)
                    val title = jsonObj.getString("title")
                    val content = jsonObj.getString("content")
                    val acBind = activity
                    if (acBind != null && (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content))) {
                        SignListDialogUtil.showRefreshPollDialog(acBind, title, content, object : PayChinaDialog.OkCallback {
                            override fun onOk() {
                                // Re-queries status and passes the original msg and extra as
                                // fallbacks; the answer returns to handleResult, so this dialog
                                // can appear again.
                                signParam?.let { querySignStatus2(it.channelId, cmbParam, msg, extra) }
                            }
                        })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val acBind = activity
                    if (!TextUtils.isEmpty(msg) && acBind != null) {
                        SignListDialogUtil.showIconDialog(acBind, msg, AlertController.IconType.INFO)
                    }
                }
            }
            -4 -> {
                val acBind = activity
                if (acBind != null) {
                    SignListDialogUtil.showOneButtonDialog(acBind, msg, object : PayChinaDialog.OkCallback {
                        override fun onOk() {
                            PayBaseParamUtil.handleDialogConfirm(acBind)
                        }
                    })
                }
            }
            -5 -> ToastHelper.showMessage(context, msg)
            -6 -> {
                // Stays empty when extra cannot be parsed or has no "url" key.
                var alipayReturnUrl = ""
                try {
                    val jsonObj = JSONObject(extra)
                    alipayReturnUrl = jsonObj.getString("url")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val alipayInfo = activity
                if (alipayInfo != null) {
                    SignListDialogUtil.showAlipayNotInstalledDialog(alipayInfo, msg, alipayReturnUrl)
                }
            }
            -7, -8, -9 -> {
                val alipayInfo = activity
                if (alipayInfo != null) {
                    SignListDialogUtil.showIconDialog(alipayInfo, msg, AlertController.IconType.INFO)
                }
            }
        }
        // Runs once per handleResult call, so each retry or re-query adds a further notification;
        // only code 0 counts as success.
        resultListener?.onSignResult(statusCode == 0, signParam!!.channelId)
    }

    /**
     * querySignStatus
     *
     * @param fmsg                       错误码的msg
     * @param fExtra                     错误码的extra，查询失败且未返回extra时使用
     */
    private fun querySignStatus2(channelId: Int, getUserAgreementOpenStatus: Int, fmsg: String?, fExtra: String?) {
        val param = QuerySignStatusParam().apply {
            this.channelId = channelId
            this.cmbParam = getUserAgreementOpenStatus
        }

        context?.let {
            showProgress(it.getString(R.string.wallet_toast_sign_result_loading), false)
            getSignApi().querySignStatus(it, param, object : Callback {
                override fun onResult(statusCode: Int, msg: String, extra: String?) {
                    // Shadowed as vars so that the fallback values below can replace them.
                    var extra: String? = extra
                    var msg: String = msg
                    // Fallbacks apply only on failure, and msg is replaced only when extra was
                    // also replaced; e.g. code -3 with empty extra and msg reuses the original
                    // pair, so the -3 dialog shows again.
                    if (statusCode != 0) {
                        if (TextUtils.isEmpty(extra) && !TextUtils.isEmpty(fExtra)) {
                            extra = fExtra
                            // 如果查询返回的msg为空，则使用原错误码的msg
                            if (TextUtils.isEmpty(msg) && !TextUtils.isEmpty(fmsg)) {
                                msg = fmsg!!
                            }
                        }
                    }
                    // Passing the result to handleResult also dismisses the loading dialog.
                    handleResult(statusCode, msg, extra)
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            paused = false
            if (polling) {
                // Polling continues only after the user returns from another screen.
                channel?.resume()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // With retainInstance, this runs only on real destruction, not on a configuration change.
        channel?.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only resultCode is forwarded; requestCode and data are ignored.
        channel?.onStatusChanged(resultCode)
    }

    /**
     * Called only from createInstance, before the fragment is added.
     */
    private fun setResultListener(resultListener: SignResultListener?) {
        this.resultListener = resultListener
    }

    fun showProgress(msg: String, cancelable: Boolean) {
        progressDialog?.dismiss()
        val fragment = ProgressDialogFragment()
        fragment.progressDrawableRes = R.drawable.wallet_loading_progress_bar
        fragment.setMessage(msg, cancelable)
        // With no fragment manager, nothing is shown but the field is still set, so a later
        // dismissProgress targets a dialog that was never added.
        val manager = fragmentManager
        if (manager != null && !fragment.isAdded) {
            fragment.show(manager, "SignProgressDialog")
        }
        progressDialog = fragment
    }

    fun dismissProgress() {
        // Does not clear the field, so repeated calls dismiss the same dialog again.
        progressDialog?.dismiss()
    }

    private fun getSignApi(): ISignApi{
        return signApiLazy.value
    }

    companion object {
        private const val TAG = "SignWithUIFragment"
        private const val SIGN_PARAM_KEY = "SIGN_PARAM"
        private const val IS_POLLING_KEY = "SIGN_IS_POLLING"

        /**
         * Returns silently for a null activity; sdkParams, when given, install a shared proxy
         * before the fragment exists.
         */
        fun show(sdkParams: KFSignParms?, activity: FragmentActivity?, signParam: SignParam?, polling: Boolean, resultListener: SignResultListener?) {
            if (activity == null) {
                return
            }
            sdkParams?.let {
                CommonProxyHolder.setProxy(SignCommonProxy(it))
            }
            val fm = activity.supportFragmentManager
            val ft = fm.beginTransaction()
            // Removing any existing instance in the same transaction leaves at most one sign flow
            // under this tag per activity.
            val fragment = fm.findFragmentByTag(TAG)
            if (fragment != null) {
                ft.remove(fragment)
            }
            ft.add(createInstance(signParam, resultListener, polling), TAG)
            // Allowing state loss lets show() commit after state is saved, and
            // executePendingTransactions applies the add immediately instead of waiting.
            ft.commitAllowingStateLoss()
            fm.executePendingTransactions()
        }

        private fun createInstance(signParam: SignParam?, resultListener: SignResultListener?, polling: Boolean): SignWithUIFragment {
            val arguments = Bundle().apply {
                putSerializable(SIGN_PARAM_KEY, signParam)
                putBoolean(IS_POLLING_KEY, polling)
            }
            val fragment = SignWithUIFragment().apply {
                this.arguments = arguments
            }
            fragment.setResultListener(resultListener)
            return fragment
        }
    }
}
