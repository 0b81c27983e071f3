/*
 * Drives the SMS step of a multi-factor check: requestSms asks the server to send a code, and
 * verifyCode submits the code the user typed. Both build their request through createMfaParam,
 * which reads the session id and token from the LoginStore singleton and the scene and verify type
 * from the shared messenger, so those must be set before either call. Each response goes back to
 * the code fragment, which shows a message, clears the input or ends the flow depending on the
 * error number.
 */
package com.didi.unifylogin.presenter

import android.content.Context
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.pojo.request.MfaParam
import com.didi.unifylogin.base.net.pojo.response.BaseResponse
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback
import com.didi.unifylogin.view.ability.IVerifyCodeView

/**
 * 风控 短信
 */
class MultiFactorPresenter(view: IVerifyCodeView, context: Context)
    : BaseCodePresenter(view, context) {

    override fun verifyCode() {
        // The loading message is shown before the request and is not hidden on the success or
        // wrong-code paths here.
        fragment.showLoading(context.getString(R.string.login_unify_code_verifying))
        // Keeps the typed code on the messenger as well; the request reads it again from the fragment.
        messenger.code = fragment.code
        val mfaParam = createMfaParam().apply { code = fragment.code }
        LoginModel.getNet(context).toCommonVerify(mfaParam, object : LoginServiceCallback<BaseResponse>(fragment) {
            override fun handleResponse(response: BaseResponse): Boolean {
                return when (response.errno) {
                    0 -> {
                        fragment.showShortCompleted(R.string.login_unify_verify_success)
                        // Success ends the flow with -1, while every other error number except the
                        // wrong-code one ends it with 0 and returns false.
                        fragment.onFlowFinish(-1)
                        true
                    }
                    // 验证码错误，清空后重新输入
                    41073 -> {
                        fragment.showShortCompleted(response.error)
                        fragment.clearCode()
                        true
                    }
                    else -> {
                        fragment.onFlowFinish(0)
                        false
                    }
                }
            }
        })
    }

    /**
     * A new param is built on each call, so it picks up whatever session id, token, scene and
     * verify type are current then; it passes 0 where SelectVerifyTypePresenter passes the
     * messenger's code type.
     */
    fun createMfaParam() = MfaParam(context,
            getSceneNum2(),
            LoginStore.getInstance().verifySessionId,
            messenger.getMfaScene(),
            0,
            messenger.getVerifyType(),
            "0",
            LoginStore.getInstance().token
    )

    override fun requestSms(codeType: Int) {
        val mfaParam = createMfaParam()
        LoginModel.getNet(context).mfaCodeMt(mfaParam, object : LoginServiceCallback<CodeMtResponse>(fragment) {
            override fun handleResponse(response: CodeMtResponse): Boolean {
                return when (response.errno) {
                    0 -> {
                        // Saves the code type the server chose and the prompt data on the shared
                        // state before the fragment resets its code status and reports the send.
                        this@MultiFactorPresenter.setCodeType(response.code_type)
                        messenger.promptPageData = response.prompt
                        fragment.resetCodeStatus()
                        fragment.showShortCompleted(R.string.login_unify_send_sms_code_success)
                        true
                    }
                    else -> {
                        // Any non-zero error number ends the flow with 0, so a failed send does
                        // not leave the user on the code screen through this path.
                        fragment.onFlowFinish(0)
                        false
                    }
                }
            }
        })
    }
}
