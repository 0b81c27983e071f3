/*
 * Callback contract from a WayPointCityAndAddressHolder row to its owner, covering city and
 * address text changes, deletion requests and confirmations, address queries, city clicks, and two
 * hooks for rows that cannot be edited. Most events pass the holder so the owner can tell which
 * row raised them; the last two receive only Resources or a Context instead.
 */
package com.sdk.address.waypointV6.listener

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import com.sdk.poibase.WayPointDataPair
import com.sdk.address.waypointV6.widget.WayPointCityAndAddressHolder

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
    /**
     * 点击城市
     */
    fun onCityClick(dataPair: WayPointDataPair, dataPairList: ArrayList<WayPointDataPair>, holder: WayPointCityAndAddressHolder)
    /**
     * 确认删除当前条目
     */
    fun onConfirmDelete(holder: WayPointCityAndAddressHolder)
    /**
     * 删除按钮被点击
     */
    fun onConfirmDeleteItemClick(holder: WayPointCityAndAddressHolder)
    /**
     * 不可编辑的途经点被点击
     */
    fun onWayPointSelectErrorToast(resources: Resources)
    /**
     * 不可编辑的途经点点击切换城市
     */
    fun onWayPointNOSelectCitySwitchFailed(context: Context)
}
