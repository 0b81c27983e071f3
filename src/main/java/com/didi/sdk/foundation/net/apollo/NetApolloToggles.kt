/*
 * Reports whether the kfdriver_idc_degrade toggle is on, for the header and response Minsys
 * handling.
 */
package com.didi.sdk.foundation.net.apollo

import com.didi.sdk.business.api.ToggleService

class NetApolloToggles {

    companion object {

        @JvmStatic
        fun isIdcDegrade(): Boolean {
            return ToggleService.getInstance().getToggle("kfdriver_idc_degrade").allow()
        }
    }
}
