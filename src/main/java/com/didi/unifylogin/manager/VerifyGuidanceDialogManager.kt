/*
 * Drives a secondary account-verification step after login. handleSecondaryVerificationForLogin
 * checks the session id, wraps the caller's three lambdas in a SecondaryVerificationCallback and
 * shows a VerifyGuidanceDialog from the host fragment. Confirming the account calls getVerifyInfo,
 * which either verifies the person directly or opens a web page whose result chooses between
 * verifying the person and filing a new-user appeal. Rejecting the account goes straight to the
 * appeal. Each request shows loading, hides it on reply, and reports null responses or nonzero
 * errno through the view; the shared mVerifyGuidanceDialog lets a new dialog replace the old one
 * and lets errno 41072 close it.
 */
package com.didi.unifylogin.manager

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.LoginScene
import com.didi.unifylogin.base.net.pojo.request.GetVerifyParam
import com.didi.unifylogin.base.net.pojo.request.NewUserAppealParam
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonParam
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse
import com.didi.unifylogin.base.net.pojo.response.NewUserAppealResponse
import com.didi.unifylogin.base.net.pojo.response.VerifyInfoResponse
import com.didi.unifylogin.base.net.pojo.response.VerifyPersonInfoResponse
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment
import com.didi.unifylogin.listener.ListenerManager
import com.didi.unifylogin.listener.LoginListeners.LoginWebListener.LoginWebCallback
import com.didi.unifylogin.utils.LoginLog
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.view.VerifyGuidanceDialog
import com.didi.unifylogin.view.VerifyGuidanceDialog.OnClickListener
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException

class VerifyGuidanceDialogManager {
    /**
     * Set only after show succeeds; cleared by dismissCurrentDialog or a failed show, but not by
     * dismissDialog.
     */
    var mVerifyGuidanceDialog: VerifyGuidanceDialog? = null
    /**
     * Sent as verifyType when getVerifyInfo reports that no further verification is needed.
     */
    private val doNotNeedVerify = "0"
    /**
     * Sent as verifyType after the web verification succeeds; the same number 7 selects the
     * verifyComment entry that opens the web page.
     */
    private val needVerify = "7"
    companion object {
        private const val TAG = "VerifyManager"
    }

    /**
     * Carries results from the private network steps back to the caller;
     * handleSecondaryVerificationForLogin implements it by forwarding each call to one of its
     * lambdas.
     */
    interface SecondaryVerificationCallback {
        fun onUserConfirmed(response: BaseLoginSuccessResponse?)
        /**
         * Called with the verifySessionId from getVerifyInfo before the follow-up request is sent
         * with that id.
         */
        fun refreshSession(sessionId: String? = null)
        fun onStateTransform(state: LoginState)
    }

    /**
     * Final step of the confirm branch: posts verifyType and sessionId to verifyPersonInfo, and
     * only errno 0 reaches onUserConfirmed; a null response or an IOException shows the generic
     * network error string.
     */
    private fun callVerifyPersonInfo(type: String, view: ILoginBaseFragment, context: Context, callBack: SecondaryVerificationCallback, sessionId: String?) {
        view.showLoading(null)
        val verifyPersonParam = VerifyPersonParam(
            context,
            LoginScene.SCENE_UNDEFINED.sceneNum,
            sessionId,
            verifyType = type
        )

        LoginModel.getNet(context).verifyPersonInfo(verifyPersonParam, object : RpcService.Callback<VerifyPersonInfoResponse> {
            override fun onSuccess(response: VerifyPersonInfoResponse?) {
                view.hideLoading()
                if (null == response) {
                    view.showError(R.string.login_unify_net_error)
                    return
                }
                if (response.errno != 0) {
                    when (response.errno) {
                        // For 41072 the guidance dialog is closed before the server error is
                        // shown; every other nonzero code leaves the dialog open.
                        41072 -> {
                            dismissDialog()
                            view.showError(response.error)
                        }

                        else -> view.showError(response.error)
                    }
                    return
                }
                callBack.onUserConfirmed(response)
            }

            override fun onFailure(exception: IOException?) {
                view.hideLoading()
                view.showError(R.string.login_unify_net_error)
                LoginLog.write("VerifyManager" + "verifyPersonInfo() onFailure :$exception")
            }
        })

    }

    /**
     * 提取公共逻辑：继续登录验证流程
     * @param isConfirm true 为确认当前账号，false 为非本人账号
     * @param sessionId 二次验证的 sessionId
     */
    private fun continueLoginAfterVerification(activity: FragmentActivity, view: ILoginBaseFragment, isConfirm: Boolean, callBack: SecondaryVerificationCallback, sessionId: String?) {
        val context = activity.applicationContext

        if (isConfirm) {
            // "确认当前账号" 流程，需要先调用 getVerifyInfo 获取 sessionId
            view.showLoading(null)
            // With no session id, getVerifyInfo is not called and the caller is sent back to phone
            // input.
            if (sessionId.isNullOrEmpty()) {
                view.showError(R.string.login_unify_net_error)
                callBack.onStateTransform(LoginState.STATE_INPUT_PHONE)
                return
            }
            val verifyInfoParam = GetVerifyParam(
                context,
                LoginScene.SCENE_UNDEFINED.sceneNum,
                sessionId
            )

            LoginModel.getNet(context).getVerifyInfo(verifyInfoParam, object : RpcService.Callback<VerifyInfoResponse> {
                override fun onSuccess(response: VerifyInfoResponse?) {
                    view.hideLoading()
                    if (null == response) {
                        view.showError(R.string.login_unify_net_error)
                        return
                    }

                    if (response.errno != 0) {
                        when (response.errno) {
                            41072 -> {
                                dismissDialog()
                                view.showError(response.error)
                            }

                            else -> view.showError(response.error)
                        }
                        return
                    }
                    // The caller's session is updated before either branch, and both branches then
                    // send this returned id rather than the sessionId passed in.
                    callBack.refreshSession(response.verifySessionId)
                    if (response.dontNeedVerify) { // true -- 不需要二次验证
                        callVerifyPersonInfo(doNotNeedVerify, view, context, callBack, response.verifySessionId)
                    } else {
                        handleVerifyComment(view, response, context, callBack, response.verifySessionId)
                    }

                }

                override fun onFailure(exception: IOException?) {
                    view.hideLoading()
                    view.showError(R.string.login_unify_net_error)
                    LoginLog.write("VerifyManager" + "getVerifyInfo() onFailure :$exception")
                }
            })
        } else {
            // "非本人账号"，直接调用 newUserAppeal
            handleNonPersonalAccountVerification(view, context, callBack, sessionId)
        }
    }

    /**
     * Looks for the first verifyComment entry of type 7 and opens a web page with the session id
     * appended as session_id. The page result picks the next request: true verifies with type "7",
     * false files the appeal. A null or empty list, or no type-7 entry, only shows the network
     * error.
     */
    private fun handleVerifyComment(view: ILoginBaseFragment, response: VerifyInfoResponse,
                                    context: Context, callBack: SecondaryVerificationCallback, sessionId: String?
    ) {
        val list = response.verifyComment
        if (!list.isNullOrEmpty()) {
            val filter = list.firstOrNull { it.type == 7 }
            if (null != filter) {
                val scheme = "https://page.verify.example/kf-passenger/apps/secondary-account/index.html?session_id="
                val url = "$scheme$sessionId"
                // The intent is not started here; it goes to the registered web listener together
                // with the result callback.
                val intent = Intent("didi.passenger.intent.action.LoginProxyWebActivity")
                intent.putExtra("url", url)

                val loginWebCallback: LoginWebCallback = object : LoginWebCallback {
                    override fun onResult(isSuccess: Boolean) {
                        LoginLog.write(TAG, "H5 验证结果回调: isSuccess=$isSuccess")
                        if(isSuccess) {
                            callVerifyPersonInfo(needVerify, view, context, callBack, sessionId)
                        } else{
                            handleNonPersonalAccountVerification(view, context, callBack, sessionId)
                        }
                    }
                }
                ListenerManager.getLoginWebListener().onStartWebActivity(intent, loginWebCallback)
            } else {
                view.showError(R.string.login_unify_net_error)
            }
        } else {
            view.showError(R.string.login_unify_net_error)
        }
    }


    /**
     * 处理非本人账号申诉的逻辑
     * @param context 上下文
     */
    fun handleNonPersonalAccountVerification(view: ILoginBaseFragment, context: Context, callBack: SecondaryVerificationCallback, sessionId: String?) {
        //非本人账号，直接调用申请接口 newUserAppeal
        view.showLoading(null)
        // Public, so it is reached both from the reject button and from a failed web verification,
        // each with its own session id.
        val params = NewUserAppealParam(
            context,
            LoginScene.SCENE_UNDEFINED.sceneNum,
            sessionId
        )

        LoginModel.getNet(context).newUserAppeal(params, object : RpcService.Callback<NewUserAppealResponse> {
            override fun onSuccess(response: NewUserAppealResponse?) {
                view.hideLoading()
                if (null == response) {
                    view.showError(R.string.login_unify_net_error)
                    return
                }
                // errno 0 passes the appeal response to onUserConfirmed, 41000 moves the flow to
                // STATE_CODE with no message, 41006 and 41072 show the server text, and any other
                // code shows the generic network error.
                when (response.errno) {
                    0 -> {
                        callBack.onUserConfirmed(response)
                    }

                    // errno 41006 直接展示返回的错误信息
                    41006 -> {
                        view.showError(response.error)
                    }

                    41000 -> {
                        callBack.onStateTransform(LoginState.STATE_CODE)
                    }

                    41072 -> {
                        dismissDialog()
                        view.showError(response.error)
                    }

                    else -> view.showError(context.resources.getString(R.string.login_unify_net_error))
                }
            }

            override fun onFailure(exception: IOException?) {
                view.hideLoading()
                view.showError(context.resources.getString(R.string.login_unify_net_error))
                LoginLog.write("VerifyManager" + "newUserAppeal() onFailure :$exception")
            }
        })
    }

    /**
     * 关闭当前弹窗，不取消监听器
     */
    fun dismissDialog() {
        // Only dismisses; the reference stays set, so the next showDialog still runs
        // dismissCurrentDialog on it.
        mVerifyGuidanceDialog?.dismiss()
    }

    /**
     * 处理登录流程中的二次验证引导逻辑
     * @param activity 上下文
     * @param response 登录返回的数据
     * @param onConfirmedCallback 用户确认后的回调
     */
    fun handleSecondaryVerificationForLogin(
        view: ILoginBaseFragment,
        activity: FragmentActivity,
        response: BaseLoginSuccessResponse,
        onConfirmedCallback: (response: BaseLoginSuccessResponse?) -> Unit,
        onStateTransform: (state: LoginState) -> Unit,
        onRefreshSession: (sessionId: String?) -> Unit
    ) {
        // 检查 Activity 是否已结束
        if (activity.isFinishing || activity.isDestroyed) {
            // When the activity is finishing or destroyed, no dialog is shown and no callback
            // fires.
            LoginLog.write(TAG, "Activity is invalid for secondary verification")
            return
        }
        
        // 验证 sessionId 是否有效
        val verifySessionId = response.verifySessionId
        // The dialog is never shown without a session id; the caller is sent back to phone input
        // instead.
        if (verifySessionId.isNullOrEmpty()) {
            view.showError(R.string.login_unify_net_error)
            onStateTransform(LoginState.STATE_INPUT_PHONE)
            return
        }

        // Adapts the three caller lambdas to the callback interface used by the private steps.
        val callBack = object: SecondaryVerificationCallback {
            override fun onUserConfirmed(response: BaseLoginSuccessResponse?) {
                onConfirmedCallback.invoke(response)
            }

            override fun refreshSession(sessionId: String?) {
                onRefreshSession(sessionId)
            }

            override fun onStateTransform(state: LoginState) {
               onStateTransform.invoke(state)
            }
        }

        // 获取弹窗数据
        val verifyWindows = response.statusData

        val titleStr = verifyWindows?.title
        val contentStr = verifyWindows?.content
        val buttonContent = verifyWindows?.buttonContentAgree
        val buttonContentDisAgree = verifyWindows?.buttonContentDisagree

        // The dialog appears only when the view is also a Fragment, because showDialog needs its
        // child fragment manager. Otherwise nothing happens and no callback fires. Both buttons
        // reuse the verifySessionId captured above.
        if(view is Fragment) showDialog(activity, view, titleStr, contentStr, buttonContent, buttonContentDisAgree, object : OnClickListener {
            override fun onConfirmAccount(dialog: VerifyGuidanceDialog) {
                continueLoginAfterVerification(activity, view, true, callBack, verifySessionId)
            }

            override fun onReRegister(dialog: VerifyGuidanceDialog) {
                continueLoginAfterVerification(activity, view, false, callBack, verifySessionId)
            }

            // Closing dismisses the dialog without calling any callback, so the login flow does
            // not advance.
            override fun onClose(dialog: VerifyGuidanceDialog) {
                dialog.dismiss()
            }
        })
    }

     /**
     * @param fragment 必须传递宿主Fragment，以便使用其生命周期和子FragmentManager
     */
    fun showDialog(
        activity: FragmentActivity,
        fragment: Fragment,
        title: String? = null,
        content: String? = null,
        confirmText: String? = null,
        reRegisterText: String? = null,
        listener: OnClickListener? = null
    ) {
        // 检查 Activity 是否已经结束
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        // Any earlier dialog is removed and its reference cleared first, so the field tracks at
        // most one dialog.
        dismissCurrentDialog()

        // 创建新的弹窗实例
        val dialog = VerifyGuidanceDialog.newInstance(
            title, content, confirmText, reRegisterText
        )

        // 检查 Fragment 和 Activity 状态（使用安全检查）
        if (activity.isFinishing || 
            fragment.isDetached ||
            fragment.isRemoving) {
            // Returning here leaves mVerifyGuidanceDialog null, because dismissCurrentDialog
            // already cleared it.
            return
        }

        // The listener is attached before show so that button clicks reach it from the first
        // frame.
        dialog.setOnClickListener(listener)

        try {
            // 使用宿主Fragment的childFragmentManager
            dialog.show(fragment.childFragmentManager, "VerifyGuidanceDialog")
            // The reference is stored only when show returns without throwing.
            mVerifyGuidanceDialog = dialog
        } catch (e: Exception) {
            // 确保引用始终被重置
            mVerifyGuidanceDialog = null
            // A failed show is logged and, when the fragment is also a login view, reported as a
            // network error.
            LoginLog.write(TAG, "show dialog exception: ${e.message}")
            (fragment as? ILoginBaseFragment)?.showError(R.string.login_unify_net_error)
        }
    }

/**
 * 取消当前可能存在的弹窗
 */
    fun dismissCurrentDialog() {
      // Dismisses only while the dialog is still added; an exception from dismiss is logged and
      // swallowed.
      mVerifyGuidanceDialog?.let { dialog ->
          if (dialog.isAdded) {
              try {
                  dialog.dismiss()

              } catch (e: Exception) {
                  LoginLog.write(TAG, "dismiss dialog exception: ${e.message}")
              }
          }
      }
      // Cleared in every case, including when the dialog was not added or dismiss threw.
      mVerifyGuidanceDialog = null
  }
}
