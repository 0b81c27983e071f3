package com.zenvinia.onecar.lorretro.component.serviceng.communicate.presenter

import com.didi.drn.api.DRNMessenger
import com.didi.drn.api.DRNFunction
import org.json.JSONObject

/**
 * A local DRN event whose handler reads only the event's arguments: the page's answer is empty
 * (KFServiceNGCommunicatePresenter's card events).
 */
internal fun DRNMessenger.addLocalEvent(eventName: String, handler: (JSONObject?) -> Any?) {
    addLocalEvent(eventName, DRNFunction { args, _ ->
        handler(args)
        null
    })
}
