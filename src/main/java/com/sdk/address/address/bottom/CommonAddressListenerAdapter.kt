/*
 * Forwards picks and add requests from the common address fragment to the header layout's current
 * addressSelectedListener, marking picks with true; nothing is forwarded while no listener is set.
 */
package com.sdk.address.address.bottom

import com.sdk.address.commmomaddress.view.CommonAddressFragment
import com.sdk.poibase.model.RpcPoi

class CommonAddressListenerAdapter(private val layout: BottomAddressRvHeaderLayout) :
    CommonAddressFragment.OnCommonAddressListener {
    override fun onSelectCommonAddress(poi: RpcPoi?) {
        layout.addressSelectedListener?.onAddressSelected(poi, true)
    }

    override fun onAddCommonAddress() {
        layout.addressSelectedListener?.onAddCommonAddress()
    }
}
