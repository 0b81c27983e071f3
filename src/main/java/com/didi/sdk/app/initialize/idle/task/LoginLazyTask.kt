/*
 * Immediate task that finishes login setup lazily. Init reads the boot monitor's lazy-login flag
 * and logs it. Only when the flag is true does it initialize one-key login and then hand the
 * context to the unified login facade's lazy init.
 */
package com.didi.sdk.app.initialize.idle.task

import android.content.Context
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.app.initialize.BootMonitor
import com.didi.sdk.app.initialize.LogPrinter
import com.didi.sdk.app.initialize.idle.DeferTask
import com.didi.sdk.app.initialize.idle.ImmediateTask
import com.didi.unifylogin.api.OneLoginFacade
import com.didichuxing.foundation.spi.annotation.ServiceProvider

@ServiceProvider(DeferTask::class, alias = "login")
class LoginLazyTask : ImmediateTask {
    override fun beforeInit(context: Context): Context {
        return context
    }

    override fun init(input: Context): Context {
        val loginLazyState = BootMonitor.loginLazyState
        LogPrinter.fi("LoginLazyTask, state is $loginLazyState")
        // When the flag is false, init only logs the state and returns the context.
        if(loginLazyState){
            // One-key login is set up before the facade's lazy init, and the second log line is
            // written between the two calls.
            CoreLoginFacade.initOneKeyLogin()
            LogPrinter.fi("LoginLazyTask, OneLoginFacade.lazyInit")
            OneLoginFacade.lazyInit(input)
        }
        return input
    }
    override fun afterInit(t: Context?): Boolean{
        return true
    }
}
