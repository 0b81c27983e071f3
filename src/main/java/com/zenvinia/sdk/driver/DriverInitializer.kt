/*
 * Sets up the driver app's SDKs at startup. init first starts the in-app call core with a request
 * handler, then gives DriverTheOne an InitConfig whose callbacks read package, location and
 * channel data from the captured application and open dialogs and web pages, and last runs
 * initSafetyGod. initSafetyGod starts SafetyGod and OneSdkHelper with one shared set of host
 * functions and registers a module with FusionEngine. The InitConfig caches the icon id and app
 * label in its own fields after the first successful lookup.
 */
package com.zenvinia.sdk.driver

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.didi.greatwall.business.GreatWallModule
import com.didi.onehybrid.FusionEngine
import com.didi.safety.god.IClientAppFunction
import com.didi.safety.god2020.OneSdkHelper
import com.didi.safety.god.manager.SafetyGod
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.onehotpatch.commonstatic.PatchManager
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.business.api.WebServiceProvider
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.zenvinia.driver.app.BaseApplication
import com.zenvinia.driver.psg.DriverTheOne
import com.zenvinia.driver.psg.InitConfig
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.map.Location
import com.zenvinia.sdk.util.ChannelUtil
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel
import com.zenvinia.sdk.widget.KFreeDialog
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.garvidor.didi.ipcall.manager.CallUpNetPhoneHelper
import com.garvidor.didi.ipcall.manager.IPCallCore
import org.json.JSONObject

class DriverInitializer {
    companion object {
        /**
         * JvmStatic lets Java callers write DriverInitializer.init(application) without going
         * through Companion.
         */
        @JvmStatic
        fun init(application: Application) {
            // In-app (VoIP) calls: the call SDK asks the server through the app (driver role).
            IPCallCore.getInstance().init(application, 0, IPCallRequest())
            // The anonymous InitConfig captures application, so getters and openWebPage use that
            // context even where a ctx argument is passed; only the dialog factories use ctx.
            DriverTheOne.setConfig(object : InitConfig {
                // Zero means not yet resolved; it stays zero when the lookup throws, so the next
                // call tries again.
                private var iconResId: Int = 0
                // Empty means not resolved, so an app whose label is really empty is looked up
                // again on every call.
                private var appLabel: String = ""

                override fun getApplication(): Application? {
                    return application
                }

                override fun getIconRes(): Int {
                    if (iconResId != 0) {
                        return iconResId
                    }

                    // Any exception from the package lookup is printed and swallowed, and the
                    // method then returns iconResId unchanged, i.e. 0.
                    try {
                        val packageManager = application.packageManager
                        val packageInfo = SystemUtils.getPackageInfo(
                            packageManager,
                            application.packageName,
                            0
                        )
                        // Android reports 0 here when the manifest sets no icon, which leaves the
                        // cache unfilled.
                        iconResId = packageInfo.applicationInfo.icon
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return iconResId
                }

                override fun getAppName(): String {
                    if (!TextUtils.isEmpty(appLabel)) {
                        return appLabel
                    }

                    try {
                        val packageManager = application.packageManager
                        val packageInfo = SystemUtils.getPackageInfo(
                            packageManager,
                            application.packageName,
                            0
                        )
                        // The label is cached as a String, so later calls skip the package
                        // manager.
                        appLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo)
                            .toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return appLabel
                }

                override fun getVersion(): String {
                    return SystemUtil.getVersionName(application)
                }

                override fun getDeviceId(): String {
                    return SystemUtil.getIMEI()
                }

                // Builds a new RpcPoiBaseInfo on each call: coordinates from the last known
                // location, and city and address fields from ReverseLocationStore.
                override fun getPoiBaseInfo(): RpcPoiBaseInfo {
                    val rpcPoiBaseInfo = RpcPoiBaseInfo()

                    val location = Location.getLastLocation(getApplication())
                    // With no last location, lat and lng keep whatever RpcPoiBaseInfo starts with.
                    location?.let {
                        rpcPoiBaseInfo.lat = it.latitude
                        rpcPoiBaseInfo.lng = it.longitude
                    }

                    val reverseLocationStore = ReverseLocationStore.getInstance()
                    rpcPoiBaseInfo.city_id = reverseLocationStore.getCityId()
                    rpcPoiBaseInfo.city_name = reverseLocationStore.getCityName()
                    // getAddress() is read once per field; with no address, displayname, address
                    // and poi_id all become empty strings.
                    rpcPoiBaseInfo.displayname = reverseLocationStore.getAddress()?.displayName ?: ""
                    rpcPoiBaseInfo.address = reverseLocationStore.getAddress()?.address ?: ""
                    rpcPoiBaseInfo.poi_id = reverseLocationStore.getAddress()?.uid ?: ""

                    return rpcPoiBaseInfo
                }

                override fun getChannel(): String {
                    return ChannelUtil.getChannelId(application)
                }

                override fun getAppKey(): String {
                    return PatchManager.getAppKey(application)
                }

                override fun isDebug(): Boolean {
                    return ActivityLifecycleManager.getInstance().isForeground
                }

                override fun logError(tag: String?, msg: String?, t: Throwable?) {
                    LoggerFactory.getLogger(tag ?: "driver-the-one").error(msg, t)
                }

                override fun createConfirmDialog(
                    ctx: Context?,
                    title: String?,
                    msg: String?,
                    cancel: String?,
                    cancelListener: View.OnClickListener?,
                    confirm: String?,
                    confirmListener: View.OnClickListener?
                ): DialogFragment? {
                    // KFreeDialog's click lambdas take two arguments; only the second, the clicked
                    // widget, is handed to the View.OnClickListener, and a null listener makes
                    // that button's callback do nothing.
                    return KFreeDialog.createDialogWithSecondary(
                        ctx,
                        null,
                        title,
                        msg,
                        cancel,
                        { _, widget -> cancelListener?.onClick(widget) },
                        confirm
                    ) { _, widget -> confirmListener?.onClick(widget) } as DialogFragment?
                }

                // Returns null for a null message or when ctx is not a FragmentActivity. Otherwise
                // the progress dialog is shown at once with an empty tag and returned, so the
                // caller can dismiss it.
                override fun createDialog(ctx: Activity?, msg: String?): DialogFragment? {
                    if (msg == null) {
                        return null
                    }

                    (ctx as? FragmentActivity)?.supportFragmentManager?.let {
                        val progressDialogFragment = ProgressDialogFragment()
                        progressDialogFragment.setContent(msg, false)
                        progressDialogFragment.show(it, "")
                        return progressDialogFragment
                    }

                    return null
                }

                override fun setUserId(userId: String?) {
                    ToastHelper.showToast(application, userId)
                }

                override fun openWebPage(
                    ctx: Context,
                    url: String,
                    title: String?,
                    webParams: WebServiceProvider.WebParams?
                ) {
                    // The model travels in the intent under "web_view_model", the same key
                    // dispatchString uses below.
                    val webViewModel = WebViewModel().apply {
                        this.url = url
                        this.title = title
                    }
                    val intent = Intent(application, WebActivity::class.java).apply {
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // an application context rather than an Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("web_view_model", webViewModel)
                    }
                    application.startActivity(intent)
                }
            })

            // Runs only after DriverTheOne has its config.
            initSafetyGod()
        }

        /**
         * Takes its context from BaseApplication.getApplication(), not from the application passed
         * to init.
         */
        private fun initSafetyGod() {
            SafetyGod.init(BaseApplication.getApplication())
            // One IClientAppFunction instance serves both SafetyGod and OneSdk. String dispatch
            // opens the URL in WebActivity with an empty title, and JSON dispatch starts a call.
            val appFunction = object : IClientAppFunction {
                override fun dispatchString(url: String) {
                    val webViewModel = WebViewModel().apply {
                        this.url = url
                        this.title = ""
                    }
                    val intent = Intent(BaseApplication.getApplication(), WebActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("web_view_model", webViewModel)
                    }
                    BaseApplication.getApplication().startActivity(intent)
                }

                override fun dispatchJson(json: JSONObject) {
                    // When "extendParams" is absent, startCall receives null instead of a JSON
                    // string.
                    val sdk = json.optJSONObject("extendParams")
                    CallUpNetPhoneHelper.getInstance().startCall(1, sdk?.toString(), null)
                }
            }
            // The host functions are set after SafetyGod.init.
            SafetyGod.setAppFunction(appFunction)
            // OneSDK (access security, detection pages) and the H5 identity check start with the same host functions.
            OneSdkHelper.initOneSdk(BaseApplication.getApplication())
            OneSdkHelper.setClientAppFunction(appFunction)
            // Registers GreatWallModule with FusionEngine under the name "GreatWallModule".
            FusionEngine.registerModule("GreatWallModule", GreatWallModule::class.java)
        }
    }
}
