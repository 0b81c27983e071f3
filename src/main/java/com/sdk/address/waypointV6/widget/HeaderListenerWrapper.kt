/*
 * Passes every header callback straight to the wrapped listener; adding a waypoint also asks the
 * header to show the one-time drag-to-swap tip on a chosen row.
 */
package com.sdk.address.waypointV6.widget

import android.widget.EditText

import com.sdk.address.waypointV6.listener.WayPointHeaderListener
import com.sdk.poibase.PoiSelectParam

class HeaderListenerWrapper(
    private val listener: WayPointHeaderListener,
    private val headerView: WayPointHeaderViewV6
) : WayPointHeaderListener {
    override fun onWayPointViewAdd() {
        listener.onWayPointViewAdd()
        headerView.adapter?.let {
            // The row is chosen from the item count after forwarding: 2 rows give 0, 3 or more
            // give 1, 1 row gives 0 and 0 rows give -1.
            val showAtIdx = if(it.itemCount == 2) 0 else 1.coerceAtMost(it.itemCount - 1)
            headerView.showDragSwapTipsIfRequired(showAtIdx)
        }
    }

    override fun onCityEditGetFocus(hasFocus: Boolean, editText: EditText) {
        listener.onCityEditGetFocus(hasFocus, editText)
    }

    override fun onHideCityAndShowAddress() {
        listener.onHideCityAndShowAddress()
    }

    override fun onQueryAddress(type: Int, param: PoiSelectParam<*, *>, key: String?) {
        listener.onQueryAddress(type, param, key)
    }

    override fun onQueryCity(type: Int, key: String?) {
        listener.onQueryCity(type, key)
    }

    override fun onShowCityAndHideAddress() {
        listener.onShowCityAndHideAddress()
    }

    override fun onWayPointViewDeleted() {
        listener.onWayPointViewDeleted()
    }
}
