/*
 * Declares what a bottom address panel's presenter offers: common-address sync and deletion,
 * suggestion and recommendation queries, POI detail, reverse geocoding, favorites, search history
 * and switch updates. Nearly every method takes the current PoiSelectParam (deleteCommonAdderss
 * takes an AddressParam, getEndInfo a DestinationPointParam). Some methods report back through a
 * ResultCallback, listener or view argument. Others declare no callback and return nothing, so
 * their results never come back through this interface.
 */
package com.sdk.address.address.bottom

import com.sdk.address.address.bottom.listener.IRemoveItemCallback
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.address.favorites.IFavoriteCallback
import com.sdk.poibase.AddressParam
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.homecompany.GuessDestSwitchInfo
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.endInfor.DestinationPointInfo
import com.sdk.poibase.model.endInfor.DestinationPointParam
import com.sdk.poibase.poidetail.PoiDetailInfo

/**
 * Implementations are expected to keep the state that clearLastKey, currPoiIndex, wayPointList and
 * setHashCode reach.
 */
interface IBottomAddressPresenter {
    fun syncCommonAddress(addressParam: PoiSelectParam<*, *>?, switchOn: Boolean)

    /**
     * 上传地址
     * @param addressParam 当前地址参数
     * @param targetAddress 目标地址
     */
    fun uploadPoi(addressParam: PoiSelectParam<*, *>?, targetAddress: RpcPoi?)

    /**
     * 根据查询条件查询联想建议信息
     * @param param 当前地址参数
     * @param queryMessage
     */
    fun getSuggestPoiList(
        param: PoiSelectParam<*, *>?,
        queryMessage: String?,
        isClickSearchButton: Boolean
    )

    /**
     * 删除当前传入的常用地址
     * @param param 当前地址参数
     * @param addressName
     * @param address
     */
    fun deleteCommonAdderss(
        param: AddressParam<*, *>?,
        addressName: String?,
        address: RpcCommonPoi?
    )

    // 生命周期相关
    fun onLogout(addressParam: PoiSelectParam<*, *>?)
    /**
     * Takes no arguments, so it can only reset state held inside the presenter.
     */
    fun clearLastKey()

    // UI相关
    val currPoiIndex: Int
    /**
     * Exposed as a mutable ArrayList with nullable elements, so callers can change the presenter's
     * list in place and must handle null entries.
     */
    val wayPointList: ArrayList<RpcPoi?>

    /**
     * 获取终点解析信息
     * @param param DestinationPointParam
     * @param callback result回调接口
     */
    fun getEndInfo(
        param: DestinationPointParam?,
        callback: ResultCallback<DestinationPointInfo>?
    )

    /**
     * 设置hashCode
     * @param code
     */
    fun setHashCode(code: Int)

    /**
     * poi详情
     * @param address
     */

    fun getPoiDetail(param: PoiSelectParam<*, *>?, address: RpcPoi?,callback: ResultCallback<PoiDetailInfo>?)

    /**
     * 过猜搜内地->国际/国际->内地接口
     */
    fun guessDestSwitch(
        poiSelectParam: PoiSelectParam<*, *>?,
        toSwitch: Boolean,
        listener: IHttpListener<GuessDestSwitchInfo?>?
    )

    /**
     * 删除poi接口的封装
     * @param address
     */
    fun poiDelete(pos: Int, param: PoiSelectParam<*, *>?,
    address: RpcPoi?, callback: IRemoveItemCallback?)

    /**
    * 批量更新搜索记录开关的接口
    */
    fun batchUpdateRecInfoSync(poiSelectParam: PoiSelectParam<*, *>?,
                 isOpen:Boolean, searchRecordSwitchView: SearchRecordSwitchView?)

    /**
     * 清空搜索记录接口
     */
    fun clearHistory(param: PoiSelectParam<*, *>?)

    /**
     * recommend接口封装
     */
    fun getRecommendPoiList(param: PoiSelectParam<*, *>?)

    /**
     * geocode 逆地址解析
     * @param address
     */
    fun getGeocodeResult(
        param: PoiSelectParam<*, *>?,
        address: RpcPoi?
    )

    /**
     * The listener is nullable, so an implementation has to cope with a caller that wants no
     * result.
     */
    fun addFavoritePoi(
        params: PoiSelectParam<*, *>?, rpcPoi: RpcPoi?,
        iFavoritesListener: IFavoriteCallback?
    )

    /**
     * Uses the same parameter shape and callback type as addFavoritePoi.
     */
    fun removeFavoritePoi(
        params: PoiSelectParam<*, *>?, rpcPoi: RpcPoi?,
        iFavoritesListener: IFavoriteCallback?
    )

    /**
     * Declares no callback, so the caller gets nothing back about the recorded click.
     */
    fun recordPoiClick(param: PoiSelectParam<*, *>?, address: RpcPoi?)

    /**
     * Takes an RpcPoi, while deleteCommonAdderss works on an RpcCommonPoi.
     */
    fun setCommonAddress(addressParam: PoiSelectParam<*, *>?, address: RpcPoi?)
}
