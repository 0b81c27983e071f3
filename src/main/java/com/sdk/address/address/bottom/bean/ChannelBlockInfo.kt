/*
 * Holds one channel block's shared block data, an optional child tracking parameter and a required
 * address poi.
 */
package com.sdk.address.address.bottom.bean

import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

data class ChannelBlockInfo(var commonInfo: BlockCommonInfo,
                            var trackParameterForChild: RpcRecSug.TrackParameterForChild?,
                            var address: RpcPoi)
