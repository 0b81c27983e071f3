/*
 * Connects push and the message center when the app starts. It attaches the push store to the
 * application, then sets the gateway host and legacy mode. Raw push notices go to the common push
 * handler. External messages are subscribed, and only click messages with a JSON body are turned
 * into a NotificationModel and handed to the notification processor with an activity. If no
 * activity or main activity is ready, one retry runs 6000 ms later. IM setup runs last.
 */
package com.didi.sdk.app.initialize.task.temp

import android.app.Application
import android.app.Activity
import android.os.Handler
import android.text.TextUtils

import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.messagecenter.MessageCenter
import com.didi.sdk.messagecenter.interfaces.IHandler
import com.didi.sdk.messagecenter.model.ExternalMessage
import com.didi.sdk.push.manager.DPushManager
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.push.NotificationModel
import com.zenvinia.sdk.push.getui.NotificationProcessor
import com.zenvinia.sdk.push.tencent.PushStore
import com.zenvinia.sdk.util.init.OneMessageInit

import org.json.JSONObject

import com.didi.sdk.push.PushNoticeListener
import com.zenvinia.sdk.push.getui.GPushHandleFactory
import com.zenvinia.sdk.push.getui.handle.GCommHandler

/**
 * 推送中心初始化设置
 */
class PushAndIMTask :
    AbsTask<Application, Int>() {
    companion object Key : AbsKey<PushAndIMTask>() {
        override fun instance(): PushAndIMTask {
            return PushAndIMTask()
        }
    }

    override fun beforeInitSdk(application: Application): Application {
        return application
    }

    /**
     * The logger is made once per task instance, and sLogger is just a read-only view of it.
     */
    private val logger: Logger = LoggerFactory.getLogger("DIDIApplication")
    val sLogger: Logger
        get() {
            return logger
        }

    override fun initSdk(application: Application): Int {
        PushStore.getInstance().attach(application)
        MessageCenter.setHost(KFConst.msgGatewayHost)
        MessageCenter.setLegacy(true)
        // Notices that come in through this listener skip the message-center path below.
        DPushManager.getInstance().registerNotice(PushNoticeListener { data, context ->
            GPushHandleFactory.getHandler(GCommHandler::class.java).handle(data, context)
        })
        // The subscription is created with this task instance and covers every ExternalMessage,
        // whatever its type argument.
        MessageCenter.create(this)
                .subscribe<ExternalMessage<*>>(ExternalMessage::class.java)
                .handler(object : IHandler<ExternalMessage<*>> {
                    override fun handle(msg: ExternalMessage<*>) {
                        // An error while logging is caught, so it can't stop the message from
                        // being handled.
                        try {
                            sLogger.info("Push Handler", msg.body)
                        } catch (ignored: Exception) {
                        }
                        // Every message is logged, but only clicks go on. Any other action ends
                        // here.
                        if (msg.action != ExternalMessage.Action.CLICK) return
                        // A null or empty body is dropped before JSON parsing is tried.
                        if (TextUtils.isEmpty(msg.body)) return
                        // A malformed body or a failure building the model is caught here, and the
                        // message is dropped without a log entry.
                        try {
                            val jsonObject = JSONObject(msg.body)
                            val notificationModel = NotificationModel(jsonObject)
                            processNotification(notificationModel, msg.body)
                        } catch (ignored: Exception) {
                        }
                    }

                    // Either shows the notification now or puts off one attempt.
                    fun processNotification(notificationModel: NotificationModel?, body: String?) {
                        val context: Activity? = ActivityLifecycleManager.getInstance().getCurrentActivity()
                        // For example, with an activity present but the main activity not running,
                        // it still takes the delayed path.
                        if (context == null || !ActivityLifecycleManager.getInstance().isMainActivityRunning()) {
                            // Handler() with no arguments binds to the looper of the thread that
                            // runs handle, so the retry runs on that thread. The retry only checks
                            // that some activity exists. It doesn't check the main-activity
                            // condition again.
                            Handler().postDelayed({
                                // Tried again once: handled if an activity is there by then.
                                val later: Activity? = ActivityLifecycleManager.getInstance().getCurrentActivity()
                                if (later != null) {
                                    NotificationProcessor.getInstance().processNotification(later, notificationModel)
                                } else {
                                    sLogger.info("push dropped, no activity", body)
                                }
                            }, 6000)
                        } else {
                            sLogger.info("push handler alive")
                            // The activity found above is used directly, with no wait.
                            NotificationProcessor.getInstance().processNotification(context, notificationModel)
                        }
                    }
                })
        // IM setup runs after push and message-center wiring are in place.
        OneMessageInit.initIM(application)
        return 1
    }

    override fun afterInitSdk(result: Int): Boolean = true

}
