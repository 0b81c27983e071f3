/*
 * Registered as the PkgDownloadProvider service, it gives the package-download library the app
 * context, current city, login token, a logger and the xenv value. The HTTP adapter, update host
 * and poll interval are left null.
 */
package com.zenvinia.sdk.fusionbridge

import android.app.Application

import com.didi.one.login.CoreLoginFacade
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.didichuxing.pkg.download.config.PkgDownloadProvider
import com.didichuxing.pkg.download.http.IHttpAdapter
import com.didichuxing.pkg.download.log.CrashUtils
import com.didichuxing.pkg.download.log.Logger
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil

@ServiceProvider(PkgDownloadProvider::class)
class PkgDownloadImpl: PkgDownloadProvider {
    override fun getApplication(): Application {
        // The application context must be an Application, or this cast throws.
        return KotlinUtils.getApplicationContext() as Application
    }

    override fun getCityId(): String  = ReverseLocationStore.getsInstance().cityId.toString()

    override fun getLogger(): Logger = object : Logger {
        // Each message goes to the debug log; a throwable, if present, is also logged as an error
        // crash message.
        override fun log(msg: String, e: Throwable?) {
            LogUtil.d(msg)
            e?.let {
                LogUtil.e(CrashUtils.createCrashMessage(it))
            }
        }
    }

    override fun getToken(): String? = CoreLoginFacade.getToken()

    // 获取http请求client
    override fun getHttpAdapter(): IHttpAdapter?  = null

    // 传入网络请求的公参"xenv"
    override fun getXenv(): String  = "kfpassenger"

    // 自定义host
    override fun getUpdateHost(): String?  = null
    //自定义轮询间隔
    override fun pollInterval(): Int?  = null
}
