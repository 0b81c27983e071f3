/*
 * Builds chat parameters for the passenger–driver conversation of an order and reports that
 * session's unread message count. initIMParam must run first: until it fills imBusinessParam,
 * openIMActivity and registerMessageListener both return false. registerMessageListener stores a
 * count callback, adds an IM listener that re-queries the count on each arriving message, and
 * registers lifecycle callbacks that re-query when an activity resumes. stopMessageListener clears
 * the callback and removes both hooks.
 */
package com.zenvinia.sdk.drn.universal

import android.app.Activity
import android.app.Application
import android.content.Context
import com.didi.beatles.im.access.IMEngine
import com.didi.beatles.im.access.IMMessageListener
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.module.entity.IMBusinessParam
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.app.AbsActivityLifecycleCallbacks
import com.didi.sdk.app.ActivityLifecycleManager
import com.zenvinia.sdk.app.MainActivity
import com.zenvinia.sdk.drn.universal.model.IMTurboModel
import okhttp3.internal.toLongOrDefault

class KFIMTurboHelper(val context: Context) {

    /**
     * Null until initIMParam runs, and replaced on each later call.
     */
    var imBusinessParam: IMBusinessParam? = null

    /**
     * Read by both the message listener and the resume callback, so clearing it silences both,
     * including count queries already in flight.
     */
    private var unreadMsgChangeListener: ((Int) -> Unit)? = null

    private var activityLifecycleCallbacks: AbsActivityLifecycleCallbacks? = null

    private var messageListener: UnreadMessageListener? = null


    fun initIMParam(imModel: IMTurboModel) {
        val imBusinessParam = IMBusinessParam()
        initSelfInfo(imBusinessParam, imModel)
        initPeerInfo(imBusinessParam, imModel)
        imBusinessParam.businessId = imModel.imProductId
        imBusinessParam.setsOrderId(imModel.orderId)
        imBusinessParam.cityID = imModel.cityId.toString()
        imBusinessParam.secret = imModel.imSecret
        // The session id is derived from the business id and peer uid, so initPeerInfo and the
        // businessId assignment must come before this line.
        imBusinessParam.sessionId = IMEngine.generateSessionId(imBusinessParam.businessId, imBusinessParam.peerUid)
        this.imBusinessParam = imBusinessParam
    }

    fun openIMActivity(): Boolean {
        return imBusinessParam?.let {
            IMEngine.startChatDetailActivity(context, it)
            true
        } ?: false
    }

    fun registerMessageListener(unreadMsgChangeListener: (Int) -> Unit): Boolean {
        this.unreadMsgChangeListener = unreadMsgChangeListener
        val sessionId = imBusinessParam?.sessionId
        // Needs a positive session id; otherwise nothing is registered and false is returned,
        // although the callback has already been stored.
        if (sessionId != null && sessionId > 0) {
            // The listener and the lifecycle callback are created once and reused by later
            // registrations.
            if (messageListener == null) {
                messageListener = UnreadMessageListener(this, sessionId)
            }
            IMEngine.getInstance(context).addMessageListener(messageListener)
            if (activityLifecycleCallbacks == null) {
                activityLifecycleCallbacks = object : AbsActivityLifecycleCallbacks() {
                    override fun onActivityResumed(activity: Activity) {
                        // With an Application context, the count refreshes only when MainActivity
                        // resumes; with an Activity context, only when that same activity resumes.
                        if (context is Application && (activity.javaClass == MainActivity::class.java)) {
                            IMManager.getInstance()
                                .getUnreadMessageCount(sessionId) { count -> unreadMsgChangeListener?.invoke(count) }
                        } else if (context is Activity && (context == activity)) {
                            IMManager.getInstance()
                                .getUnreadMessageCount(sessionId) { count -> unreadMsgChangeListener?.invoke(count) }
                        }
                    }

                }
            }
            ActivityLifecycleManager.getInstance().registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
            return true
        }
        return false
    }

    fun stopMessageListener() {
        unreadMsgChangeListener = null

        // The hook objects are kept after removal, so a later registerMessageListener re-registers
        // the same instances.
        activityLifecycleCallbacks?.run {
            ActivityLifecycleManager.getInstance().unregisterActivityLifecycleCallbacks(this)
        }

        messageListener?.run {
            IMEngine.getInstance(context).removeMessageListener(this)
        }
    }

    private fun initSelfInfo(imBusinessParam: IMBusinessParam, imModel: IMTurboModel) {
        // A missing or non-numeric uid becomes 0.
        imBusinessParam.setSelfUid(CoreLoginFacade.getUid()?.toLongOrDefault(0L) ?: 0L)
        CoreLoginFacade.getUserInfo()?.run {
            // The avatar is left unset when it is empty or the literal "null".
            if (!avatar.isNullOrEmpty() && avatar != "null") {
                imBusinessParam.selfUserAvatar = avatar
            }
        }
        val selfUserName = imModel.passengerNickname
        // A missing, empty or "null" nickname is replaced by a fixed default name.
        if (selfUserName.isNullOrEmpty() || selfUserName == "null") {
            imBusinessParam.selfUserName = "乘客"
        } else {
            imBusinessParam.selfUserName = selfUserName
        }
    }

    private fun initPeerInfo(imBusinessParam: IMBusinessParam, imModel: IMTurboModel) {
        // A missing or non-numeric driverId gives a peer uid of 0, which changes the derived
        // session id.
        imBusinessParam.peerUid = imModel.driverId?.toLongOrDefault(0L) ?: 0L
        imBusinessParam.peerUserName = imModel.driverName
        imBusinessParam.peerEngNickName = imModel.driverName
        imBusinessParam.peerUserAvatar = imModel.driverAvatarUrl
    }

    /** On new messages, asks for the unread count of the session. */
    private class UnreadMessageListener(private val helper: KFIMTurboHelper, private val sessionId: Long) : IMMessageListener {
        override fun onMessageArrive() {
            IMManager.getInstance().getUnreadMessageCount(sessionId) { count -> helper.unreadMsgChangeListener?.invoke(count) }
        }
    }
}
