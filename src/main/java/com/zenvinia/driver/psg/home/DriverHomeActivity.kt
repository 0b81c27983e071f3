/*
 * Drives the driver home screen, which is opened with a passenger ticket, phone number, uid and
 * popup texts in the intent. On create it reads those extras, opens key-value storage and either
 * shows an authorization popup or starts login directly. The popup button stores a per-uid flag
 * and starts login, while closing the popup finishes the activity. Login runs through LoginAPi
 * behind a loading dialog, and a login-success broadcast then dismisses that dialog, shows the
 * registration guide fragment and binds the connection service.
 */
package com.zenvinia.driver.psg.home

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.KVStorageService
import com.didi.sdk.business.api.KVStorageServiceProvider
import com.didi.sdk.business.api.LocationService
import com.didi.sdk.business.api.RequestEnvService
import com.didi.sdk.business.api.ToastService
import com.didi.sdk.foundation.tools.BroadcastUtil
import com.didi.sdk.tools.utils.StatusBarUtils
import com.zenvinia.driver.psg.ActivityRecorder
import com.zenvinia.driver.psg.DriverTheOne
import com.zenvinia.driver.psg.base.BaseDriverActivity
import com.zenvinia.driver.psg.dialog.KfDialogFragment
import com.zenvinia.driver.psg.service.DriverConnService
import com.zenvinia.driver.psg.service.PushConnParam
import com.zenvinia.driver.psg.util.TheOneOmegaUtil
import com.zenvinia.driver.register.LoginAPi
import com.zenvinia.driver.register.RegisterGuideFragment
import com.zenvinia.rider.R
import java.lang.ref.WeakReference

class DriverHomeActivity : BaseDriverActivity() {
    /**
     * Only the serviceConnection callbacks change this flag, and onDestroy calls unbindService
     * only while it is true.
     */
    private var serviceBound = false

    companion object {
        /**
         * The six values go under the same keys that initIntentExtras reads back, so the key names
         * in both places must match.
         */
        @JvmStatic
        fun start(
            context: Context,
            psgPhoneNumber: String,
            psgTicket: String,
            uid: String,
            title: String,
            content: String,
            buttonText: String
        ) {
            val intent = Intent(context, DriverHomeActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "psgTicket" to psgTicket,
                    "psgPhoneNumber" to psgPhoneNumber,
                    "psgUid" to uid,
                    "window_title" to title,
                    "window_content" to content,
                    "window_button_text" to buttonText
                )
            )
            context.startActivity(intent)
        }
    }

    /**
     * The storage named kf_driver_entrance holds the per-uid flag that decides whether the popup
     * shows. It stays null until initKfStorage runs in onCreate.
     */
    private var kfStorage: KVStorageServiceProvider.Storage? = null

    /**
     * This field holds only the loading dialog from checkLoginStatus; the popup built in
     * showKfDialog lives in a local variable, so the dismiss calls here never close it.
     */
    private var dialogFragment: DialogFragment? = null

    private var psgTicket: String = ""
    private var psgPhoneNumber: String = ""
    private var psgUid: String = ""
    private var windowTitle: String = ""
    private var windowContent: String = ""
    private var windowButtonText: String = ""

    /**
     * Lazy creation gives one receiver instance, and that same object is passed to both register
     * and unregister.
     */
    private val loginStatusReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action.equals("didi.intent.action.login_success.driver")) {
                    dialogFragment?.dismissAllowingStateLoss()
                    // 没有 tag 为 "test" 的 Fragment 时才继续
                    if (supportFragmentManager.findFragmentByTag("test") == null) {
                        showRegisterGuideFragment()

                        // 登陆成功后需要建立长链服务
                        bindDriverConnService()
                    }
                }
            }
        }
    }

    private val closeClickCallback = DialogServiceProvider.DialogInfo.CloseClickCallBack {
        TheOneOmegaUtil.trackAuthorizePopupCloseClick()
        finish()
    }

    private val buttonClickCallback = DialogServiceProvider.ButtonClickCallback { buttonId, position, text ->
        when (buttonId) {
            // Id 1 is the popup's only button. Storing false makes isUserAgreed return false for
            // this uid on later launches, so the popup is skipped and login starts directly.
            1 -> {
                kfStorage?.putBooleanChained("isUserAgreeAcountAuth${psgUid}", false)
                checkLoginStatus()
                TheOneOmegaUtil.trackAuthorizePopupClick()
            }
            // Id 2 is handled the same way as the close icon.
            2 -> {
                TheOneOmegaUtil.trackAuthorizePopupCloseClick()
                finish()
            }
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            serviceBound = false
        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            serviceBound = true
        }
    }

    /**
     * Extras are read before isUserAgreed because the flag key includes psgUid, and storage is
     * opened first because isUserAgreed returns false while kfStorage is null.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        ActivityRecorder.currentActivity = WeakReference(this)
        StatusBarUtils.setStatusBar(this, false)

        setContentView(R.layout.activity_driver_home)

        initIntentExtras()

        initKfStorage()

        if (isUserAgreed()) {
            // If showing the popup throws, the code falls back to login so the screen always
            // starts one of the two flows.
            try {
                showKfDialog(windowTitle, windowContent, windowButtonText)
            } catch (e: Exception) {
                e.printStackTrace()
                checkLoginStatus()
            }

        } else {
            checkLoginStatus()
        }

        registerLoginReceiver()
    }

    /**
     * Replaces the contents of homeContentView with a new fragment. commitAllowingStateLoss lets
     * the commit go through even when the login broadcast arrives after state has been saved.
     */
    private fun showRegisterGuideFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.homeContentView,
                RegisterGuideFragment(),
                "RegisterGuideFragment"
            )
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Records this activity again if the reference was cleared or now points to some other
        // activity.
        if (ActivityRecorder.currentActivity == null || ActivityRecorder.currentActivity?.get() != this) {
            ActivityRecorder.currentActivity = WeakReference(this)
        }
    }

    override fun onDestroy() {
        // The recorder is cleared without checking which activity it holds, before the receiver
        // and service are released.
        ActivityRecorder.currentActivity = null
        unregisterLoginReceiver()
        if (serviceBound) {
            unbindDriverConnService()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the stored extras are refreshed here; the popup and login flow from onCreate do not
        // run again.
        initIntentExtras()
    }

    private fun initIntentExtras() {
        // A missing extra becomes an empty string, so these fields are never null; an empty uid
        // makes the flag key the bare prefix.
        psgTicket = intent?.getStringExtra("psgTicket") ?: ""
        psgPhoneNumber = intent?.getStringExtra("psgPhoneNumber") ?: ""
        psgUid = intent?.getStringExtra("psgUid") ?: ""
        windowTitle = intent?.getStringExtra("window_title") ?: ""
        windowContent = intent?.getStringExtra("window_content") ?: ""
        windowButtonText = intent?.getStringExtra("window_button_text") ?: ""
    }

    private fun registerLoginReceiver() {
        BroadcastUtil.registerReceiver(loginStatusReceiver, "didi.intent.action.login_success.driver")
    }

    private fun unregisterLoginReceiver() {
        BroadcastUtil.unregisterReceiver(loginStatusReceiver)
    }

    /**
     * An unset flag reads as true, so the popup shows on a uid's first launch. The result is false
     * after button 1 has stored false, or when no storage was obtained.
     */
    private fun isUserAgreed() = if (kfStorage != null) {
        kfStorage?.getBoolean("isUserAgreeAcountAuth${psgUid}", true) ?: true
    } else {
        false
    }

    private fun initKfStorage() {
        kfStorage = KVStorageService.getInstance().getStorage(
            "kf_driver_entrance"
        )
    }

    private fun showKfDialog(title: String, subTitle: String, buttonText: String) {
        // The popup has a single highlighted button with id 1, which buttonClickCallback handles.
        val dialogFragment = KfDialogFragment.newInstance(
            DialogServiceProvider.DialogInfo.Builder()
                .setTitle(title)
                .setSubTitle(subTitle)
                .setIconType(1)
                .setStyle(1)
                .addButton(
                    DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder() // 操作按钮配置
                        .setText(buttonText)
                        .setId(1)
                        .setHighlight(true)
                        .build()
                )
                .build()
        )
        dialogFragment.setCloseClickCallBack(closeClickCallback)
        dialogFragment.setButtonClickCallback(buttonClickCallback)
        dialogFragment.show(this)
        // The event is tracked only after show returns; if show throws, onCreate's catch starts
        // login and nothing is tracked.
        TheOneOmegaUtil.trackAuthorizePopupSwitch()
    }

    private fun bindDriverConnService() {
        val driverInfoProvider = DriverInfoService.getInstance()
        val requestEnvProvider = RequestEnvService.getInstance()
        val locationProvider = LocationService.getInstance()
        // Phone, token, push host and port are read from the shared services at bind time. A
        // missing location falls back to 0.0 for both latitude and longitude.
        val param = PushConnParam(
            driverInfoProvider.getDriverPhone(),
            driverInfoProvider.getDriverToken(),
            requestEnvProvider.getPushHost(), requestEnvProvider.getPort(),
            2,
            locationProvider.getLocation()?.getLatitude() ?: 0.0,
            locationProvider.getLocation()?.getLongitude() ?: 0.0
        )
        val bundle = Bundle()
        bundle.putSerializable("conn_param", param)
        try {
            val intent = Intent(this, DriverConnService::class.java)
                .putExtras(bundle)
            // BIND_AUTO_CREATE creates the service if needed, and serviceBound turns true only
            // when onServiceConnected fires. Any exception from this call is printed and
            // swallowed.
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun unbindDriverConnService() {
        unbindService(serviceConnection)
    }

    /**
     * The callback here handles only failure, by dismissing the loading dialog and showing a
     * toast. Success is handled by loginStatusReceiver when the login-success broadcast arrives.
     */
    private fun checkLoginStatus() {
        // 用户登陆验证
        LoginAPi.instance.startLogin(psgTicket, psgPhoneNumber, object : LoginAPi.LoginNetCallback {
            override fun onFailure(errorMsg: String, errorNo: String) {
                dialogFragment?.dismissAllowingStateLoss()
                ToastService.getInstance().showToast(errorMsg)
            }
        })
        // 获取验证结果过程中，弹出加载中 dialog
        dialogFragment = DriverTheOne.createDialog(this, "验证登录状态中...")
    }
}
