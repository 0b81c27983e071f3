package com.sdk.address.address.bottom.bean

import com.sdk.address.address.bottom.OnItemActionListener
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

/**
 * block 公共信息
 */
data class BlockCommonInfo(
    //是否是推荐地址列表
    var isRec: Boolean,
    var addresses: ArrayList<RpcPoi> = ArrayList(),
    var param: PoiSelectParam<*, *>? = null,
    var searchId: String? = null,
    var blockType: Int = -1,
    var blockRank: Int = -1,
    var cityId: Int = -1,
    var cityRank: Int = -1,
    var isHidePoiTag: Boolean = false,
    var deleteEnable: Boolean = false,
    var reportWrongEnable: Boolean = false,
    var favoriteEnable: Boolean = true,
    var onItemActionListener: OnItemActionListener? = null
)
