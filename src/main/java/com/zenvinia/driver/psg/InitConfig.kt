/*
 * The contract a host app implements and gives to DriverTheOne.setConfig. It supplies the
 * Application, icon, app name, device and channel identity, app key, debug flag and version. It
 * also takes the user id, builds dialogs, logs errors, opens web pages and provides a POI base
 * info.
 */
package com.zenvinia.driver.psg

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import com.didi.sdk.business.api.WebServiceProvider
import com.sdk.poibase.model.RpcPoiBaseInfo

interface InitConfig {

    /**
     * May return null. Callers through DriverTheOne also get null before any config is set.
     */
    fun getApplication(): Application?

    @DrawableRes
    fun getIconRes(): Int

    fun getAppName(): String

    fun getDeviceId(): String

    fun getChannel(): String

    fun getAppKey(): String

    fun isDebug(): Boolean

    fun getVersion(): String

    /**
     * Receives the user id, which may be null, and returns nothing.
     */
    fun setUserId(userId: String?)

    /**
     * 生成Dialog
     */
    fun createDialog(activity: Activity?, title: String?): DialogFragment?

    /**
     * 生成一个确认的Dialog
     */
    fun createConfirmDialog(
        context: Context?,
        title: String?,
        message: String?,
        cancelText: String?,
        listenerCancel: View.OnClickListener?,
        confirmName: String?,
        listenerConfirm: View.OnClickListener?
    ): DialogFragment?

    fun logError(tag: String?, message: String?, e: Throwable?)

    /**
     * The page title and extra web params may be null. The context and url are required.
     */
    fun openWebPage(context: Context, url: String, title: String?, params: WebServiceProvider.WebParams?)

    /**
     * May return null, and callers must handle that case.
     */
    fun getPoiBaseInfo(): RpcPoiBaseInfo?

}
