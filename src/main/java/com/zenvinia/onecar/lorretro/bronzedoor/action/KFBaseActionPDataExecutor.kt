package com.zenvinia.onecar.lorretro.bronzedoor.action

import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate
import com.zenvinia.onecar.utils.LogUtil

/**
 * Runs a card action through the bronze door data request (pData): the card's component is
 * refreshed with the action as a request parameter, and the answer (for example the passenger
 * web float layer) comes back through the page's bronze door data.
 */
object KFBaseActionPDataExecutor {
    const val ACTION_PASSENGER_WEB_FLOAT_LAYER = "passenger_web_float_layer"

    private const val PARAM_ACTION = "action"

    @JvmStatic
    fun execute(action: String, template: AbsTemplate<*>, data: Any?) {
        LogUtil.logDebugRemote("KFBaseActionPDataExecutor execute action=$action")
        template.refresh(mapOf<String, Any>(PARAM_ACTION to action))
    }
}
