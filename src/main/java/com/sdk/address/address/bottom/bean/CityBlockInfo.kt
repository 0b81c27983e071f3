package com.sdk.address.address.bottom.bean

/**
 * City block: title information plus its poi list
 */
data class CityBlockInfo(
        var cityBlockTitleInfo: CityBlockTitleInfo,
        var blockPoiListInfo: BlockPoiListInfo
)
