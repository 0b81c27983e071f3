/*
 * Backs the screen where the user picks another way to pass a multi-factor check.
 * getCommonVerifyTypes fetches the available methods and either ends the flow or gives the
 * response to the fragment to show. toVerify records the chosen method on the messenger and, for
 * type "5" in the multi-factor scene, requests an SMS code and then moves the fragment to the
 * code-entry state. Requests are built by createMfaParam from LoginStore and messenger values read
 * at call time.
 */
package com.didi.unifylogin.presenter

import android.content.Context
import com.didi.unifylogin.base.manager.LoginFragmentManager
import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.LoginScene
import com.didi.unifylogin.base.net.pojo.request.MfaParam
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.presenter.LoginBasePresenter
import com.didi.unifylogin.presenter.ability.ISelectVerifyTypePresenter
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback
import com.didi.unifylogin.view.ability.ISelectVerifyTypeView
import com.didi.one.unifylogin.login.R
import java.io.IOException

/**
 * 风控 页面选择风控切换方式
 */
class SelectVerifyTypePresenter(view: ISelectVerifyTypeView, context: Context) :
        LoginBasePresenter<ISelectVerifyTypeView>(view, context), ISelectVerifyTypePresenter {

    /**
     * When the messenger has no verify type yet, "5" is sent, which is the same type that toVerify
     * treats as the SMS path.
     */
    fun createMfaParam() = MfaParam(context,
            getSceneNum2(),
            LoginStore.getInstance().verifySessionId,
            messenger.getMfaScene(),
            messenger.getCodeType(),
            messenger.getVerifyType() ?: "5",
            "0",
            LoginStore.getInstance().token)

    override fun getCommonVerifyTypes() {
        val mfaParam = createMfaParam()
        fragment.showLoading(null)
        LoginModel.getNet(context).getCommonVerifyTypes(mfaParam, object : LoginServiceCallback<GetVerifyTypesResponse>(fragment) {
            override fun handleResponse(response: GetVerifyTypesResponse): Boolean {
                // Error 0 ends the flow with -1 without showing anything, 41096 is the only case
                // that hands the response to the fragment to refresh its view, and any other
                // number ends the flow with 0.
                if (response.errno == 0) {
                    fragment.onFlowFinish(-1)
                    return true
                } else if (response.errno == 41096) {
                    fragment.refreshResponse(response)
                    return true
                } else {
                    fragment.onFlowFinish(0)
                    return false
                }
            }
        })
    }

    override fun toVerify(data: GetVerifyTypesResponse.VerifyData) {
        // The choice is stored before the type check, so it stays on the messenger even when no
        // request follows, and createMfaParam below already sends the new type.
        messenger.setVerifyType(data.type)
        if (data.type == "5" && messenger.getScene() == LoginScene.SCENE_MULTI_FACTOR) {
            val mfaParam = createMfaParam().apply {
                // Overrides the messenger's stored code type with 0 for this send.
                codeType = 0
                verifySessionId = LoginStore.getInstance().verifySessionId
                mfaScene = messenger.getMfaScene()
            }
            fragment.showLoading(null)
            LoginModel.getNet(context).mfaCodeMt(mfaParam, object : LoginServiceCallback<CodeMtResponse>(fragment) {
                // On a network failure this override only hides the loading and shows a network
                // error; it does not end the flow.
                override fun onFailure(exception: IOException) {
                    fragment.hideLoading()
                    fragment.showError(R.string.login_unify_net_error)
                }

                override fun handleResponse(response: CodeMtResponse): Boolean {
                    return when (response.errno) {
                        0 -> {
                            fragment.showShortCompleted(R.string.login_unify_send_sms_code_success)
                            // The move to the code state happens only after the server accepts the
                            // send.
                            LoginFragmentManager.direcTransform(fragment.nowState, LoginState.STATE_CODE, fragment)
                            true
                        }
                        else -> {
                            // Loading is hidden before the flow ends with 0.
                            fragment.hideLoading()
                            fragment.onFlowFinish(0)
                            false
                        }
                    }
                }
            })
        }
    }
}
