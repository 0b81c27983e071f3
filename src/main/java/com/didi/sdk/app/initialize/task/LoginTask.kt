/*
 * Initializes the login SDK on an IO thread after BasicUtilTask, then tells UserStateService that
 * the login SDK is ready. A login listener keeps the location SDK's uid in step with later logins,
 * complementing LocationTask, which sets the uid only once at startup.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.one.login.CoreLoginFacade
import com.didi.one.login.LoginFacade
import com.didi.one.login.store.LoginListeners
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didi.sdk.log.Logger
import com.didi.sdk.util.TextUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.zenvinia.sdk.app.launch.manager.UserStateService

class LoginTask : AbsTask<Application, Int>() {

    companion object Key : AbsKey<LoginTask>() {
        override fun instance() = LoginTask()
    }

    override fun beforeInitSdk(application: Application): Application = application

    override fun initSdk(application: Application): Int {
        initLogin(application)

        UserStateService.refreshAfterLoginSdkInit()
        return 1
    }

    override fun afterInitSdk(result: Int): Boolean = true

    private fun initLogin(application: Application) {
        CoreLoginFacade.init(application)
        CoreLoginFacade.initConfig()

        // Runs on each login success, so a user who signs in after startup still has their uid
        // passed to the location manager; an empty uid is skipped.
        LoginFacade.addLoginListener(object : LoginListeners.LoginListener {
            override fun onLoginSuccess() {
                Logger.d("LoginFacade init")
                val uid = CoreLoginFacade.getUid()
                if (!TextUtil.isEmpty(uid)) {
                    DIDILocationManager.getInstance(application).setUid(uid)
                }
            }
            // On logout the location SDK keeps whatever uid it had.
            override fun onLoginOut() {}
        })
    }
}
