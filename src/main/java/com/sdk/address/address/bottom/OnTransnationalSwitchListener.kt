/*
 * Reports a switch made for a common address, along with an integer address type.
 */
package com.sdk.address.address.bottom

import com.sdk.poibase.model.common.RpcCommonPoi

interface OnTransnationalSwitchListener {
    fun onTransnationalSwitch(rpcCommonPoi: RpcCommonPoi, addressType: Int)
}
