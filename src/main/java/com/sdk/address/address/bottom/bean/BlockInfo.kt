/*
 * Pairs one block's title info with its poi list info; both properties are non-null and
 * reassignable.
 */
package com.sdk.address.address.bottom.bean

data class BlockInfo(var blockTitleInfo: BlockTitleInfo,
                     var blockPoiListInfo: BlockPoiListInfo)
