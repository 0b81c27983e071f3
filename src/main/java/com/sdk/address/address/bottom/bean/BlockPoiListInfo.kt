package com.sdk.address.address.bottom.bean

import com.sdk.address.address.bottom.listener.OnBlockActionListener
import com.sdk.poibase.model.recsug.RpcRecSug

/**
 * block poi列表信息
 */
data class BlockPoiListInfo(var commonInfo: BlockCommonInfo,
                            var trackParameterForChild: RpcRecSug.TrackParameterForChild?,
                            var lang: String?,
                            var onBlockActionListener: OnBlockActionListener? = null)
