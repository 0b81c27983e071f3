/*
 * Sets up shared UI styling, two bridge layers and sharing during app startup, all inside initSdk.
 * beforeInitSdk hands the Application back unchanged, initSdk does the work and returns 1, and
 * afterInitSdk returns true whatever it gets. The style manager is initialised with the
 * application context first. Its activity delegate, theme and locale delegate are set on that same
 * instance after that. The theme's toast style is backed by one toast built here and shared by
 * every toast message shown through it.
 */
package com.didi.sdk.app.initialize.task.temp

import android.app.Application

import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.onekeyshare.ShareConfig
import com.didi.sdk.app.initialize.LogPrinter
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didi.sdk.util.DataEntity
import com.didi.sdk.view.dialog.ActivityDelegate
import com.didi.sdk.view.dialog.LocaleDelegate
import com.didi.sdk.view.dialog.ProductControllerStyleManager
import com.didi.sdk.view.dialog.ProductThemeStyle
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.fusionbridge.FusionInitializer
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.share.KFShareFragmentFactory
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore
import com.zenvinia.sdk.widget.KFToast
import com.garmetro.finance.hebe.hebebridge.HebeFusionInitializer

import java.util.Locale

class CombineTask :
    AbsTask<Application, Int>() {
    companion object Key : AbsKey<CombineTask>() {
        override fun instance(): CombineTask {
            return CombineTask()
        }
    }

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    override fun initSdk(application: Application): Int {
        LogPrinter.fi("CombineTask exc last content")
        // The context is stored before any of the setters on this instance are called.
        ProductControllerStyleManager.getInstance().init(application.applicationContext)
        // The lambda looks up the current activity each time it is called, so it follows later
        // activity changes.
        ProductControllerStyleManager.getInstance().setActivityDelegate(
                ActivityDelegate { ActivityLifecycleManager.getInstance().currentActivity })
        // The phone number and city id are read once, here, so this gets whatever the login and
        // location stores hold at startup.
        FusionInitializer.execute(application,
                CoreLoginFacade.getPhone(),
                ReverseLocationStore.getsInstance().cityId)
        //HEBE融合框架初始
        HebeFusionInitializer.init(application, OneLoginFacade.getStore().phone)
        // The theme values are resource ids and are all filled in before the object is handed to
        // the style manager.
        val productThemeStyle = ProductThemeStyle()
        // common dialog
        productThemeStyle.commonDialogBg = R.drawable.common_dialog_bg_shape
        // common loading
        productThemeStyle.indeterminateDrawable = R.drawable.kf_common_loading_progress_bar
        productThemeStyle.loadingDialogBgDrawable = R.drawable.kf_toast_bg
        // switch
        productThemeStyle.commonSwitchSelector = R.drawable.kf_switch_selector
        // toast
        val toastStyle = ProductThemeStyle.ToastStyle()
        // One KFToast is made and its view is handed to the entity, so every styled toast shows in
        // that one view.
        val dataEntity = DataEntity.create()
        dataEntity.align = DataEntity.Align.CENTER
        val toast = KFToast.create(application)
        dataEntity.view = toast.view
        // Each new message and icon is pushed into that single toast instead of creating a new
        // one.
        dataEntity.dataEntityChangeListener = DataEntity.DataEntityChangeListener { message, icon ->
            toast.setMessage(message)
            toast.setIcon(icon)
        }
        toastStyle.dataEntity = dataEntity
        productThemeStyle.toastStyle = toastStyle
        // The theme is only registered here, after the toast style is attached, so the manager
        // gets a complete object.
        ProductControllerStyleManager.getInstance().setProductThemeStyle(productThemeStyle)
        // The locale code is read on every call, so a later language switch takes effect. "zh-HK"
        // gets its own Locale because java.util.Locale has no constant for it.
        ProductControllerStyleManager.getInstance().setLocaleDelegate(LocaleDelegate {
            // The dialogs follow the app's chosen language; unknown codes fall back to US English.
            when (MultiLocaleStore.getInstance().localeCode) {
                "zh-CN" -> Locale.CHINA
                "zh-HK" -> Locale("zh", "HK")
                "zh-TW" -> Locale.TAIWAN
                else -> Locale.US
            }
        })
        // Sharing screens are created by this factory from now on.
        ShareConfig.getConfig().shareFragmentFactory = KFShareFragmentFactory()
        return 1
    }

    override fun afterInitSdk(result: Int): Boolean = true
}
