/*
 * Shows the not-logged-in emotion card and hands it three callbacks. The first is an action that
 * either starts login or refreshes the card. The other two report the show and click tracking
 * events. The creation context is stored because the action needs it later to launch login.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.content.Context
import android.view.View
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.onecar.lorretro.bronzedoor.model.NotLoginEmotion
import com.zenvinia.onecar.lorretro.bronzedoor.template.BaseHomeNativeTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.view.NotLoginEmotionView
import com.zenvinia.onecar.lorretro.template.home.IBronzeDoorHomeView
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.login.LoginHelper

class HomeNotLoginTemplate : BaseHomeNativeTemplate<NotLoginEmotion>() {
    private var notLoginView: NotLoginEmotionView? = null
    /**
     * Set in onCreateView; while it is null, the action callback does not launch login.
     */
    private var loginContext: Context? = null

    override fun onCreateView(context: Context): View {
        LogUtil.logDebugRemote("BDTemplate onCreate HomeNotLoginTemplate")
        this.loginContext = context
        notLoginView = NotLoginEmotionView(context)
        return notLoginView!!
    }

    override fun onLoad(data: NotLoginEmotion?) {
        super.onLoad(data)
        notLoginView?.bindData(data,
            {
                // The login state is checked when the action fires, not at bind time, so a user
                // who has logged in since then gets a refresh instead of the login screen.
                if (!CoreLoginFacade.isLoginNow()) {
                    loginContext?.let {
                        LoginHelper.startLogin(it)
                    }
                } else {
                    refresh()
                }
            }, {
                this.trackShowEvent("kf_new_benefit_skin_sw", null)
            }, {
                this.trackClickEvent("kf_new_benefit_skin_ck", null)
            }
        )
        // The page background changes only when the model carries a bgUrl.
        data?.bgUrl?.let {

            (bdPage as? IBronzeDoorHomeView)?.setEmotionBackground(it)
        }
    }

    override fun onDestroy() {

    }
}
