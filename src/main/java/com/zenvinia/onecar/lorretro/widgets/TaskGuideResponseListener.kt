/*
 * Handles the reply to the task-start request that TaskGuideView's button sends. When errno is 0
 * it publishes the home refresh event and toasts the server message, or a fixed fallback text if
 * that message is blank. On failure it toasts whatever message the reply carries.
 */
package com.zenvinia.onecar.lorretro.widgets

import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

class TaskGuideResponseListener(private val view: TaskGuideView) : ResponseListener<BaseObject>() {

    override fun onFinish(response: BaseObject?) {
        val errmsg = if (response != null && response.errno == 0) {
            BaseEventPublisher.getPublisher().publish("event_home_refresh_emotion_comp")
            if (response.errmsg.isNullOrBlank()) "【任务开启，赶快去打车吧】" else response.errmsg
        } else {
            response?.errmsg
        }
        // No toast is shown when the chosen text is null or blank, such as a null response or a
        // failure without errmsg, or when the view has no context.
        if (!errmsg.isNullOrBlank()) {
            if (view.context != null) {
                ToastHelper.showShortCompleted(view.context, errmsg)
            }
        }
    }
}
