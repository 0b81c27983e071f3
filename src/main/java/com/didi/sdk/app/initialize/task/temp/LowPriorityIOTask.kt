/*
 * Runs startup steps that can wait. These are loading business-visibility delegates and
 * registering the text source for system permission dialogs. Then come the web container setup and
 * its resource flag, a check of the cold-start scheme dispatch, and starting the grey-style
 * manager with a network request, local storage and a page whitelist. The only logic of its own is
 * the permission-text lookup. It maps permission names to string resources and falls back to the
 * raw name. The task returns 1 and afterInitSdk returns true.
 */
package com.didi.sdk.app.initialize.task.temp

import android.app.Application

import com.didi.commoninterfacelib.permission.IntentPermissionManager
import com.didi.commoninterfacelib.permission.PermissionDialogInterface
import com.didi.sdk.app.initialize.LaunchAppRecorder
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didichuxing.publicservice.kingflower.utils.WebxResUtil
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.app.BizVisibilityDelegateManager
import com.zenvinia.sdk.graystyle.GrayWhitePages
import com.zenvinia.sdk.graystyle.GreyStyleManager
import com.zenvinia.sdk.graystyle.net.PsgGreyStyleFlagRequest
import com.zenvinia.sdk.graystyle.storage.PsgGreyStyleFlagStorage
import com.zenvinia.sdk.util.webx.WebxUtils

class LowPriorityIOTask :
    AbsTask<Application, Int>() {
    companion object Key : AbsKey<LowPriorityIOTask>() {
        override fun instance(): LowPriorityIOTask {
            return LowPriorityIOTask()
        }
    }

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    /**
     * The steps run in written order on whichever thread calls initSdk.
     */
    override fun initSdk(application: Application): Int {
        // 业务可见性代理加载
        BizVisibilityDelegateManager.getInstance().initDelegates()
        // 配置系统权限弹窗工具类
        IntentPermissionManager.getInstance().setPermissionDialogInterface(object : PermissionDialogInterface {
            // Button labels are read from resources on each call, so they follow the current
            // language.
            override fun getConfirm(): String {
                return application.getString(R.string.permission_description_dialog_confirm)
            }

            override fun getCancel(): String {
                return application.getString(R.string.permission_description_dialog_cancel)
            }

            // Matches the full Android permission name exactly. Only the ten listed permissions
            // get a text.
            override fun getPermissionDescription(key: String): String {
                try {
                    // Both location permissions, coarse and fine, share one description string.
                    return if ("android.permission.CAMERA" == key) {
                        application.getString(R.string.permission_description_camera)
                    } else if ("android.permission.READ_EXTERNAL_STORAGE" == key) {
                        application.getString(R.string.permission_description_readstore)
                    } else if ("android.permission.WRITE_EXTERNAL_STORAGE" == key) {
                        application.getString(R.string.permission_description_writestore)
                    } else if ("android.permission.READ_SMS" == key) {
                        application.getString(R.string.permission_description_readsms)
                    } else if ("android.permission.CALL_PHONE" == key) {
                        application.getString(R.string.permission_description_callphone)
                    } else if ("android.permission.ACCESS_COARSE_LOCATION" == key) {
                        application.getString(R.string.permission_description_location)
                    } else if ("android.permission.ACCESS_FINE_LOCATION" == key) {
                        application.getString(R.string.permission_description_location)
                    } else if ("android.permission.RECORD_AUDIO" == key) {
                        application.getString(R.string.permission_description_recording)
                    } else if ("android.permission.READ_PHONE_STATE" == key) {
                        application.getString(R.string.permission_description_phonestate)
                    } else if ("android.permission.READ_CONTACTS" == key) {
                        application.getString(R.string.permission_description_readcontact)
                    } else {
                        // An unlisted permission, for example "android.permission.SEND_SMS", comes
                        // back as its own name.
                        key
                    }
                }catch (exception:Exception){
                    // If a string lookup throws, the raw permission name is shown instead, so the
                    // dialog still gets text.
                    return key
                }
            }
        })
        //WEBX 方案初始化
        WebxUtils.init(application)
        // The flag is read only after WebxUtils.init has run on the line above.
        WebxResUtil.init(WebxUtils.isApolloAllow())
        // 检查冷启动的 scheme 分发
        LaunchAppRecorder.checkSchemeDispatchColdBoot(application, null)
        // The request and storage are built on the application context, so they don't hold on to
        // an activity.
        GreyStyleManager.init(
            application,
            PsgGreyStyleFlagRequest(application.applicationContext),
            PsgGreyStyleFlagStorage(application.applicationContext),
            GrayWhitePages.whitePages
        )
        return 1
    }

    override fun afterInitSdk(result: Int): Boolean = true
}
