/*
 * Handles the outcome of a RECORD_AUDIO request for four request contexts. The companion offers
 * one lazily created instance and four Permission descriptors; all four share the permission name,
 * permission code 4 and this handler class, and differ only in request code and in their required
 * and deferred flags. When the granted or denied hook runs, it reports an event and then posts the
 * callback and dialog work to the main thread. A denial shows a dialog chosen by request code,
 * remembers it in `dialogs`, and for code 2 schedules a delayed report. A later grant or a new
 * dialog for the same code first dismisses the remembered one.
 */
package com.zenvinia.driver.permission.model

import android.Manifest
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.OnlineStateService
import com.didi.sdk.business.api.OnlineStateServiceProvider
import com.didi.sdk.business.api.RecordService
import com.didi.sdk.business.api.TrackService
import com.didi.sdk.tools.utils.Schedulers
import com.zenvinia.driver.permission.PermissionManager
import com.zenvinia.driver.permission.PermissionManager.Permission
import com.zenvinia.driver.permission.SystemPermissionChecker
import com.zenvinia.driver.util.getAudioRecordDurationOrDefault
import com.zenvinia.driver.util.getString2
import com.zenvinia.rider.R
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * State lives on the instance, so callers that go through getInstance share one `dialogs` map and
 * one timeout task across all four descriptors.
 */
class RecordPermission : AbsPermission() {

    companion object {
        @JvmStatic
        fun getInstance(): RecordPermission {
            return instanceLazy.value
        }

        /**
         * The default `lazy` mode synchronizes its initializer, so concurrent first calls to
         * getInstance still create only one RecordPermission.
         */
        private val instanceLazy = lazy { RecordPermission() }

        /**
         * Each call builds a new anonymous object without equals, so two calls give distinct
         * descriptors; this class keys its state on getRequestCode, not on identity. Code 0 is
         * required and not deferred.
         */
        fun getOnStartOff(): Permission = object : Permission {
            override fun getHandlerClass(): Class<out PermissionManager.BaseHandler> {
                return RecordPermission::class.java
            }

            override fun getName(): String {
                return Manifest.permission.RECORD_AUDIO
            }

            override fun getRequestCode(): Int {
                return 0
            }

            override fun getPermissionCode(): Int {
                return 4
            }

            override fun isRequired(): Boolean {
                return true
            }

            override fun isDeferred(): Boolean {
                return false
            }
        }

        /**
         * Same as the start-off descriptor except for request code 1.
         */
        fun getOnListeningOrder(): Permission = object : Permission {
            override fun getHandlerClass(): Class<out PermissionManager.BaseHandler> {
                return RecordPermission::class.java
            }

            override fun getName(): String {
                return Manifest.permission.RECORD_AUDIO
            }

            override fun getRequestCode(): Int {
                return 1
            }

            override fun getPermissionCode(): Int {
                return 4
            }

            override fun isRequired(): Boolean {
                return true
            }

            override fun isDeferred(): Boolean {
                return false
            }
        }

        /**
         * Request code 2 is still required, but it is the first descriptor marked deferred.
         */
        fun getOnStartRecord(): Permission = object : Permission {
            override fun getHandlerClass(): Class<out PermissionManager.BaseHandler> {
                return RecordPermission::class.java
            }

            override fun getName(): String {
                return Manifest.permission.RECORD_AUDIO
            }

            override fun getRequestCode(): Int {
                return 2
            }

            override fun getPermissionCode(): Int {
                return 4
            }

            override fun isRequired(): Boolean {
                return true
            }

            override fun isDeferred(): Boolean {
                return true
            }
        }

        /**
         * Request code 3 is the only descriptor that is not required; it is deferred like code 2.
         */
        fun getOnJsCall(): Permission = object : Permission {
            override fun getHandlerClass(): Class<out PermissionManager.BaseHandler> {
                return RecordPermission::class.java
            }

            override fun getName(): String {
                return Manifest.permission.RECORD_AUDIO
            }

            override fun getRequestCode(): Int {
                return 3
            }

            override fun getPermissionCode(): Int {
                return 4
            }

            override fun isRequired(): Boolean {
                return false
            }

            override fun isDeferred(): Boolean {
                return true
            }
        }
    }

    /**
     * This is kept as one field so that postDelayed and removeCallbacks receive the same Runnable;
     * a fresh lambda at each site could not be matched for removal.
     */
    private val tripDialogTimeoutTask = Runnable {
        RecordService.getInstance().reportEvent(12, "5")
    }

    /**
     * At most one dialog per request code is tracked. The weak reference does not keep a closed
     * dialog alive, so get() may return null later.
     */
    private val dialogs = WeakHashMap<Int, WeakReference<DialogFragment?>>()

    override fun onPermissionGranted(
        activity: FragmentActivity,
        callback: PermissionManager.RequestCallback?,
        permission: Permission
    ) {
        // The grant and deny paths report the same event on the calling thread before posting
        // anything.
        RecordService.getInstance().reportEvent(4, "1")
        // Callback delivery and dialog dismissal run on the main thread because both may touch UI.
        Schedulers.postToMainThread {
            callback?.onGranted(permission)
            // Only code 2 ever schedules the timeout task, so only a code-2 grant needs to cancel
            // it.
            if (permission.getRequestCode() == 2) {
                Schedulers.removeCallbacks(tripDialogTimeoutTask)
            }
            dismissDialog(permission)
        }
    }

    override fun onPermissionDenied(
        activity: FragmentActivity,
        callback: PermissionManager.RequestCallback?,
        permission: Permission
    ) {
        RecordService.getInstance().reportEvent(4, "1")
        Schedulers.postToMainThread {
            // An earlier dialog for this request code is closed before the callback runs and a new
            // dialog is shown.
            dismissDialog(permission)
            callback?.onDenied(permission)

            // The dialog stays null for request codes outside those handled below, so nothing is
            // stored for them.
            var dialog: DialogFragment? = null
            // request codes: 0 start off, 1 listening order, 2 start record, 3 js call
            when (permission.getRequestCode()) {
                0 -> {
                    // A null result means no dialog was shown, and that case is reported with "0"
                    // instead of "2".
                    dialog = showStartOffInterceptDialog(activity, callback, permission)
                    if (dialog != null) {
                        RecordService.getInstance().reportEvent(6, "2")
                        TrackService.getInstance().trackEvent(
                            "kf_home_orderInErrCard_sw"
                            , mapOf("page" to "home")
                        )
                    } else {
                        RecordService.getInstance().reportEvent(6, "0")
                    }
                }
                1 -> {
                    dialog = showAutoEndOffDialog(activity, callback, permission)
                    // This call runs for code 1 whether or not the dialog appeared, and its result
                    // is not read here.
                    OnlineStateService.getInstance()
                        .canEndOff(OnlineStateServiceProvider.EndOffParams.ofDefault())
                    if (dialog != null) {
                        RecordService.getInstance().reportEvent(7, "2")
                    } else {
                        RecordService.getInstance().reportEvent(7, "0")
                    }
                }
                2 -> {
                    dialog = showDenyFullRecordDialog(activity, callback, permission)
                    if (dialog != null) {
                        RecordService.getInstance().reportEvent(12, "2")
                        // The delayed report is only scheduled when a record config exists. `run`
                        // makes that config the receiver for getAudioRecordDurationOrDefault. For
                        // example, if that call yields 30000, the task fires 30000 units later
                        // unless a grant or one of the dialog buttons removes it first.
                        RecordService.getInstance().getAudioRecordConfig()?.run {
                            val timeout = getAudioRecordDurationOrDefault()
                            Schedulers.postDelayed(tripDialogTimeoutTask, timeout)
                        }
                    } else {
                        RecordService.getInstance().reportEvent(12, "0")
                    }
                }
                3 -> {
                    // Code 3 shows its dialog but reports no events.
                    dialog = showJsCallTipsDialog(activity, callback, permission)
                }
            }
            // This overwrites any earlier entry for the same request code, so only the newest
            // dialog can be dismissed through the map.
            if (dialog != null) {
                dialogs[permission.getRequestCode()] = WeakReference(dialog)
            }
        }
    }

    /**
     * Like the other show methods, this dismisses the tracked dialog for the same code again
     * before calling the inherited showDialog. The arguments are a title, a message, a cancel
     * label and action, and a settings label and action.
     */
    private fun showStartOffInterceptDialog(
        activity: FragmentActivity,
        callback: PermissionManager.RequestCallback?,
        permission: Permission
    ): DialogFragment? {

        dismissDialog(permission)

        return showDialog(
            activity,
            getString2(R.string.pls_allow_record_permission)
            , getString2(R.string.startoff_forb_record_tips)
            , getString2(R.string.cancel)
            , Runnable {
                RecordService.getInstance().reportEvent(6, "3")
            }
            , getString2(R.string.go_to_settings_page)
            , Runnable {
                // The settings button opens the system permission page with the original callback,
                // shows a toast using the application context, and then reports "4".
                SystemPermissionChecker.openPermissionSettings(activity, permission, callback)
                val context = ContextProviderService.getInstance().context
                PermissionManager.showGoToSettingsToast(context)
                RecordService.getInstance().reportEvent(6, "4")
            }
        )
    }

    /**
     * Mirrors the start-off dialog with a different message and event id 7. The auto end-off step
     * itself happens in the caller, not in either button.
     */
    private fun showAutoEndOffDialog(
        activity: FragmentActivity,
        callback: PermissionManager.RequestCallback?,
        permission: Permission
    ): DialogFragment? {

        dismissDialog(permission)
        return showDialog(
            activity,
            getString2(R.string.pls_allow_record_permission)
            , getString2(R.string.record_auto_end_off_tips)
            , getString2(R.string.cancel)
            , Runnable {
                RecordService.getInstance().reportEvent(7, "3")
            }
            , getString2(R.string.go_to_settings_page)
            , Runnable {
                SystemPermissionChecker.openPermissionSettings(activity, permission, callback)
                val context = ContextProviderService.getInstance().context
                PermissionManager.showGoToSettingsToast(context)
                RecordService.getInstance().reportEvent(7, "4")
            }
        )
    }


    /**
     * Both buttons remove tripDialogTimeoutTask. Because of that, its "5" report is only sent when
     * the dialog stays unanswered until the delay ends.
     */
    private fun showDenyFullRecordDialog(
        activity: FragmentActivity,
        callback: PermissionManager.RequestCallback?,
        permission: Permission
    ): DialogFragment? {
        //检测录音权限不通过，弹窗
        dismissDialog(permission)
        return showDialog(
            activity,
            getString2(R.string.pls_allow_record_permission),
            getString2(R.string.trip_forb_record_tips),
            getString2(R.string.cancel),
            Runnable {
                // Log lines mark which button was pressed, in addition to the event report.
                LogService.getInstance()
                    .logNotice("AudioRecordHelper -- > DenyFullRecordDlg --> cancel()")
                RecordService.getInstance().reportEvent(12, "3")
                Schedulers.removeCallbacks(tripDialogTimeoutTask)
            },
            getString2(R.string.go_to_settings_page),
            Runnable {
                LogService.getInstance()
                    .logNotice("AudioRecordHelper -- > DenyFullRecordDlg --> set()")
                RecordService.getInstance().reportEvent(12, "4")
                // The pending timeout is cancelled before leaving for settings, so a slow return
                // from settings cannot trigger the report.
                Schedulers.removeCallbacks(tripDialogTimeoutTask)
                //跳转系统权限页
                SystemPermissionChecker.openPermissionSettings(activity, permission, callback)
                val context = ContextProviderService.getInstance().context
                PermissionManager.showGoToSettingsToast(context)
            }
        )
    }


    /**
     * Reuses the message from the code-2 dialog but passes null as the cancel action and reports
     * no events.
     */
    private fun showJsCallTipsDialog(
        activity: FragmentActivity,
        callback: PermissionManager.RequestCallback?,
        permission: Permission
    ): DialogFragment? {
        //检测录音权限不通过，弹窗
        dismissDialog(permission)

        return showDialog(
            activity
            , getString2(R.string.pls_allow_record_permission)
            , getString2(R.string.trip_forb_record_tips)
            , getString2(R.string.cancel)
            , null
            , getString2(R.string.go_to_settings_page)
            , Runnable {
                SystemPermissionChecker.openPermissionSettings(activity, permission, callback)
                val context = ContextProviderService.getInstance().context
                PermissionManager.showGoToSettingsToast(context)
            }
        )
    }

    /**
     * The same fixed title and description are shown regardless of which of the four descriptors
     * is passed.
     */
    override fun showRationale(activity: FragmentActivity, permission: Permission) {
        showPermissionTips(
            activity
            , "录音权限使用说明"
            , "用于提升安全能力、处理司乘纠纷和发送语音"
        )
    }

    /**
     * The entry is removed before the dialog is dismissed, so a second call for the same code does
     * nothing. If the dialog was already collected, only the entry is cleared.
     */
    fun dismissDialog(permission: Permission) {
        val value = dialogs[permission.getRequestCode()]
        if (value != null) {
            dialogs.remove(permission.getRequestCode())
            val dialog = value.get()
            if (dialog != null) {
                dialog.dismiss()
            }
        }
    }
}
