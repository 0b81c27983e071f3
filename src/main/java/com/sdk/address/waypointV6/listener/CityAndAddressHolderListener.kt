package com.sdk.address.waypointV6.listener

import android.text.Editable
import com.sdk.address.waypointV6.widget.WayPointCityAndAddressHolder

/**
 * Holder-level counterpart of CityAndAddressItemListener. Deleting an item also passes its
 * position.
 */
interface CityAndAddressHolderListener {
    /**
     * 城市输入文本变化
     */
    fun onCityEditChanged(editText: Editable?, editActive: WayPointCityAndAddressHolder)
    /**
     * 地址输入文本变化
     */
    fun onAddressEditChanged(editText: Editable?, editActive: WayPointCityAndAddressHolder)
    /**
     * 删除当前条目
     */
    fun onDeleteAddressItem(position: Int, holder: WayPointCityAndAddressHolder)
    /**
     * 查询地址
     */
    fun onQueryAddress(holder: WayPointCityAndAddressHolder)
}
