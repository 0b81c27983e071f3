/*
 * A prompt view with a "go open" button and a "not yet" button that asks the user to enable
 * notifications. The go button registers a one-shot app-state listener and opens the system
 * notification settings for this package. On state 1 the listener logs, with scene "dialog_im",
 * whether notifications are now enabled, then unregisters itself. Unlike the chat banner, it never
 * hides the view. Attaching to a window records the current time as the show time, which
 * ImRemindOpenNotificationManager uses to space out later prompts by a configured number of days,
 * and logs an exposure.
 */
package com.zenvinia.onecar.im

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.beatles.im.access.notify.NotificationUtils
import com.didi.sdk.app.ActivityLifecycleManager
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper

class ImPushNotificationGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Assigned at the end of init; the go-button lambda that reads it only runs after
     * construction.
     */
    var appStateListener: ActivityLifecycleManager.AppStateListener

    init {
        LayoutInflater.from(context).inflate(R.layout.view_remind_open_notification_im_push, this)
        findViewById<TextView>(R.id.tv_go_open).setOnClickListener {
            // The listener reports the result once the app returns from the system settings
            ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener)
            context.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        // The "not yet" TextView is stored as this layout's tag, so it can be fetched through
        // getTag().
        val notYetView = findViewById<TextView>(R.id.tv_not_yet).also {
            tag = it
        }
        // The empty listener makes the view clickable but does nothing itself.
        notYetView.setOnClickListener { }
        appStateListener = object : ActivityLifecycleManager.AppStateListener {
            override fun onStateChanged(curState: Int) {
                // Any state other than 1 leaves the listener registered.
                if (curState == 1) {
                    if (NotificationUtils.isAppNotificationEnabled(context)) {
                        LorreTroOmegaHelper.trackEventWithParams("kf_back_to_front_en", mapOf(
                            "scene" to "dialog_im",
                            "allow" to 1
                        ))
                    } else {
                        LorreTroOmegaHelper.trackEventWithParams("kf_back_to_front_en", mapOf(
                            "scene" to "dialog_im",
                            "allow" to 0
                        ))
                    }
                    ActivityLifecycleManager.getInstance().removeAppStateListener(this)
                }
            }
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The show time is written on every attach, so re-attaching restarts the day count that
        // gates the next display.
        CarPreferences.getInstance().setLongValue(ImRemindOpenNotificationManager.IM_PUSH_NOTIFY_GUIDE_SHOW_TIME, System.currentTimeMillis())
        LorreTroOmegaHelper.trackEventWithParam("kf_message_push_sw", "location", "push")
    }
}
