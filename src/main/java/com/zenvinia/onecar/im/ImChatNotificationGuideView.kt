/*
 * A banner view that asks the user to turn on notifications from the chat screen. Its button
 * registers a one-shot app-state listener and then opens the system notification settings for this
 * package. When the listener sees state 1, it logs whether notifications are now enabled, hides
 * the banner if they are, and unregisters itself. The close icon stores the current time under the
 * chat close-time key, which ImRemindOpenNotificationManager reads so the banner stays hidden for
 * the rest of that calendar day. Every attach to a window logs an exposure event.
 */
package com.zenvinia.onecar.im

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.beatles.im.access.notify.NotificationUtils
import com.didi.sdk.app.ActivityLifecycleManager
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper

class ImChatNotificationGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Assigned at the end of init, after the click lambdas that capture it. This is fine because
     * those lambdas can only run once construction has finished.
     */
    var appStateListener: ActivityLifecycleManager.AppStateListener

    init {
        LayoutInflater.from(context).inflate(R.layout.view_remind_open_notification_im_chat, this)
        findViewById<TextView>(R.id.btn_remind_view).setOnClickListener {
            // The listener reports the result once the app returns from the system settings
            ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener)
            // The new-task flag lets this start from a non-Activity context.
            context.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        findViewById<ImageView>(R.id.iv_remind_close).setOnClickListener {
            // The manager compares this timestamp's yyyyMMdd date with today to decide whether to
            // offer the banner again.
            CarPreferences.getInstance().setLongValue(ImRemindOpenNotificationManager.IM_CHAT_NOTIFY_GUIDE_CLOSE_TIME, System.currentTimeMillis())
            visibility = GONE
        }
        appStateListener = object : ActivityLifecycleManager.AppStateListener {
            override fun onStateChanged(curState: Int) {
                // Only state 1 is acted on; any other state leaves the listener registered and
                // waiting.
                if (curState == 1) {
                    if (NotificationUtils.isAppNotificationEnabled(context)) {
                        visibility = GONE
                        LorreTroOmegaHelper.trackEventWithParams("kf_back_to_front_en", mapOf(
                            "scene" to "trip_im",
                            "allow" to 1
                        ))
                    } else {
                        LorreTroOmegaHelper.trackEventWithParams("kf_back_to_front_en", mapOf(
                            "scene" to "trip_im",
                            "allow" to 0
                        ))
                    }
                    // Unregistering here makes the listener fire once per button tap.
                    ActivityLifecycleManager.getInstance().removeAppStateListener(this)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Logged on every attach, so re-adding the view logs it again.
        LorreTroOmegaHelper.trackEventWithParam("kf_message_push_sw", "location", "message")
    }
}
