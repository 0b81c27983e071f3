/*
 * Banner that asks the user to turn on app notifications. Tapping open sends a click event and
 * opens the system notification settings, and it registers activity lifecycle callbacks on the
 * application unless they are already registered. When the activity that is this view's context
 * resumes, the banner hides if notifications are now enabled, or shows and logs an event
 * otherwise. The openClicked flag ties a tap to the next resume, and the callbacks unregister when
 * that activity is destroyed. Tapping close stores the current time in preferences and hides the
 * view.
 */
package com.didi.beatles.im.views.topview

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.beatles.im.R
import com.didi.beatles.im.access.notify.NotificationUtils
import com.didi.beatles.im.pref.IMPreference
import com.didi.beatles.im.resource.IMResource
import com.didi.beatles.im.utils.IMLog
import com.didichuxing.omega.sdk.Omega

/**
 * 顶部条
 */
class IMChatTopNotificationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    /**
     * 注册锁
     */
    private var backgroundRegistered = false

    /**
     * Set on each open tap and cleared on the next resume of this view's activity, so the return
     * event fires only for a resume that follows an open tap.
     */
    private var openClicked = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.im_top_notification_view, this)
        view.setBackgroundColor(IMResource.getColor(R.color.bg_im_pink))
        findViewById<TextView>(R.id.im_notification_open).setOnClickListener {
            openClicked = true
            // Prevents a second callback from being added on repeated taps; it is reset on destroy
            // so that a later tap can register again.
            if (!backgroundRegistered) {
                val app = context.applicationContext as? Application
                backgroundRegistered = true
                app?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityPaused(activity: Activity) {
                        // These callbacks fire for every activity in the app, so each handler acts
                        // only on the activity that is this view's context.
                        if (context == activity) {
                            IMLog.d("imChatTopNotification pause-->", activity.toString())
                        }
                    }

                    override fun onActivityResumed(activity: Activity) {
                        if (context == activity) {
                            val isAppNotificationEnabled = NotificationUtils.isAppNotificationEnabled(context)
                            if (isAppNotificationEnabled) {
                                visibility = View.GONE
                            } else {
                                visibility = View.VISIBLE
                                Omega.trackEvent("kf_message_push_sw", mapOf("location" to "msg_center"))
                            }
                            IMLog.d("imChatTopNotification resume--> activity", activity.toString())
                            if (openClicked) {
                                // Notification state is read again here instead of reusing
                                // isAppNotificationEnabled; allow is 1 when enabled and 0
                                // otherwise.
                                Omega.trackEvent("kf_back_to_front_en", mapOf("scene" to "dialog_im", "allow" to if (NotificationUtils.isAppNotificationEnabled(context)) 1 else 0))
                            }
                            openClicked = false
                        }
                    }

                    override fun onActivityDestroyed(activity: Activity) {
                        if (context == activity) {
                            // Unregistering on destroy keeps the application from holding this
                            // callback, and through it the view and activity, after the screen is
                            // gone.
                            app?.unregisterActivityLifecycleCallbacks(this)
                            backgroundRegistered = false
                        }
                    }

                    override fun onActivityStarted(activity: Activity) {
                    }

                    override fun onActivityStopped(activity: Activity) {
                    }

                    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                    }

                    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
                    }
                })
            }
            Omega.trackEvent("kf_message_push_on_ck", mapOf("location" to "msg_center"))
            NotificationUtils.openNotificationSettings(getContext())
        }
        findViewById<ImageView>(R.id.im_notification_close).setOnClickListener {
            Omega.trackEvent("kf_message_push_off_ck", mapOf("location" to "msg_center"))
            IMPreference.getInstance(context).imTopNotificationBarCloseTime = System.currentTimeMillis()
            view.visibility = View.GONE
        }
    }
}
