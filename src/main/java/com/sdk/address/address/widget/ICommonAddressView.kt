/*
 * Declares what a common-address panel must offer: a list of RpcPoi entries, home and company
 * entries with their more entries, my-location and drag-map entries, and a favorites entry. Each
 * part has its own data accessor or setter, a click listener setter and an Int visibility setter.
 * Layout and behavior are left to the implementations.
 */
package com.sdk.address.address.widget

import android.view.View
import android.view.ViewGroup
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi

interface ICommonAddressView {
    /**
     * 地址列表数据
     */
    val commonAddressList: ArrayList<RpcPoi>?
    fun setCommonAddress(commonAddressList: ArrayList<RpcPoi>?)

    /**
     * 地址点击回调
     */
    fun setCommonAddressClickListener(listener: View.OnClickListener)
    val commonAddressLayout: ViewGroup?
    fun setCommonAddressVisibility(visibility: Int)

    /**
     * 家或者公司数据
     */
    val companyAddress: RpcCommonPoi?
    val homeAddress: RpcCommonPoi?
    fun setHome(homeAddress: RpcCommonPoi?)
    fun setCompany(companyAddress: RpcCommonPoi?)
    /**
     * 家或公司点击回调
     */
    fun setHomeClickListener(homeListener: View.OnClickListener)
    fun setCompanyClickListener(companyListener: View.OnClickListener)
    /**
     * The interface does not say how this call relates to the separate home and company visibility
     * setters below.
     */
    fun setHomeAndCompanyVisibility(visibility: Int)
    fun setHomeVisibility(visibility: Int)
    fun setCompanyVisibility(visibility: Int)

    /**
     * 家与公司的更多入口
     */
    fun showHomeAndCompanyMore(isShow: Boolean)
    fun setHomeMoreClickListener(listener: View.OnClickListener)
    fun setCompanyMoreClickListener(listener: View.OnClickListener)

    /**
     * 我的位置、地图选点
     */
    val myLocationLayout: ViewGroup?
    val dragMapLayout: ViewGroup?
    fun setMyLocationVisibility(visibility: Int)
    fun setDragMapVisibility(visibility: Int)
    fun setMyLocationClickListener(listener: View.OnClickListener)
    fun setDragMapClickListener(listener: View.OnClickListener)

    /**
     * 只显示我的位置与地图选点
     */
    fun showOnlyMyLocationAndDragMapView()
    fun setFavoritesClickListener(listener: View.OnClickListener)
    /**
     * Unlike the other setters, this takes no data, so an implementation supplies the favorites
     * content itself.
     */
    fun updateFavoritesContent()
    fun setFavoritesVisibility(visibility: Int)
}
