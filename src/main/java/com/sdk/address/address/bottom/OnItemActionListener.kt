/*
 * Callbacks for actions on list rows: deleting, reporting and favoriting a POI, selecting it,
 * removing a block, and toggling the guess-destination and search-record switches.
 */
package com.sdk.address.address.bottom

import com.sdk.address.address.bottom.listener.IRemoveItemCallback
import com.sdk.address.address.confirm.search.widget.GuessDestSwitchView
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

/**
 * onItemSelected gives its last six parameters defaults of -1 or null, so callers without
 * split-block, city or main-POI data can leave them out, and implementations then see those
 * defaults.
 */
interface OnItemActionListener {
    /**
     * 删除poi
     * @param address
     */
    fun onItemDeleted(
        pos: Int, address: RpcPoi?,
        callback: IRemoveItemCallback?
    )

    /**
     * 纠偏poi
     */
    fun onItemReportWrong(address: RpcPoi)

    /**
     * Like onItemReportWrong, this takes a non-null RpcPoi, so callers must resolve the POI first.
     */
    fun onFavoriteClicked(rpcPoi: RpcPoi, isFavorite: Boolean)

    /**
     * 选中Poi
     * @param address
     */
    fun onItemSelected(
        isRec: Boolean,
        address: RpcPoi?,
        trackParameterForChild: RpcRecSug.TrackParameterForChild?,
        position: Int,
        subIndex: Int,
        splitBlockType: Int = -1,
        splitBlockRank: Int = -1,
        cityId: Int = -1,
        cityRank: Int = -1,
        mainPoi: RpcPoi? = null
    )

    /**
     * 去除小方块poi
     */
    fun onBlockRemove(blockInfo: Any)

    /**
     * 打开关闭首页修改目标地过猜搜的接口
     */
    fun onGuessDestSwitched(guessDestSwitchView: GuessDestSwitchView)

    /**
     * 打开关闭首页显示历史记录的接口
     */
    fun onSearchRecordSwitched(searchRecordSwitchView: SearchRecordSwitchView)
    /**
     * 选中Poi右边区域-删除，打开菜单，取消打开菜单
     */
    fun onItemRightAreaClicked(
        type: Int, isRec: Boolean, address: RpcPoi?, trackParameterForChild: RpcRecSug.TrackParameterForChild?,
        position: Int, blockType: Int
    )
}
