package com.didi.casper.hummerfusionadapter

import com.didi.onehybrid.jsbridge.CallbackFunction

import org.json.JSONObject

/**
 * Forwards the first result (or an empty JSONObject) to the wrapped callback.
 */
class CAHummerFusionCallbackToJS(val callback: CallbackFunction?) : CallbackFunction {

    override fun onCallBack(vararg result: Any) {
        // Forwards only the first result; a null callback does nothing.
        val firstObject = if (result.isNotEmpty()) result.first() else JSONObject()
        callback?.onCallBack(firstObject)
    }
}
