/*
 * Fragment counterpart of the activity picker launcher. It edits the shared PoiSelectParam the
 * same way, records the address type on the component and opens the picker from the fragment. A
 * null param does nothing.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import androidx.fragment.app.Fragment
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.CommonAddressControlType

internal class SelectAllPoiForFragment(
    private val param: PoiSelectParam<*, *>?,
    private val component: MiniBusConfirmComponent,
    private val fragment: Fragment,
    private val requestCode: Int
) : () -> Unit {
    override fun invoke() {
        param?.let {
            it.isDispalyDestinationMapEntranceV6 = false
            it.isDisplayDepartureMapEntranceV8 = false
            it.isSendLocalBroadcast = true
            it.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
            it.callerId = "minibus"
            // This is stored before launching so that OnReceiveCallback can later pass it to
            // updateAllElement. It is stored even when the type opens nothing.
            component.pendingBestViewCount = it.addressType
            // Only types 1 and 2 launch the picker, through identical calls. Other types, or a
            // null address API, do nothing further.
            when (it.addressType) {
                1 -> if (component.didiAddressApi != null) {
                    component.didiAddressApi!!.selectPoiSelect(fragment, it, requestCode, true)
                }
                2 -> if (component.didiAddressApi != null) {
                    component.didiAddressApi!!.selectPoiSelect(fragment, it, requestCode, true)
                }
            }
        }
    }

}
