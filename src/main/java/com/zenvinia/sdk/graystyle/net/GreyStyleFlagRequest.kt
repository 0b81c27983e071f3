/*
 * Fetches the grey flag and reports it through one of two Callback methods.
 */
package com.zenvinia.sdk.graystyle.net

interface GreyStyleFlagRequest {

    interface Callback {

        fun onNeedApplyGreyStyle()

        fun onNoNeedApplyGreyStyle()
    }

    fun request(callback: Callback)
}
