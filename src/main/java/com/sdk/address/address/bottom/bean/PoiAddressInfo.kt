/*
 * Wraps one RpcPoi with block common info, optional tracking parameters, a language and an
 * optional action listener.
 */
package com.sdk.address.address.bottom.bean

import com.sdk.address.address.bottom.listener.OnBlockActionListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

/**
 * The generated equals, hashCode and copy include the listener.
 */
data class PoiAddressInfo(
    var commonInfo: BlockCommonInfo,
    var trackParameterForChild: RpcRecSug.TrackParameterForChild?,
    var lang: String?,
    var onBlockActionListener: OnBlockActionListener? = null,
    val address: RpcPoi,
    val poiList: ArrayList<String>? = null
)
