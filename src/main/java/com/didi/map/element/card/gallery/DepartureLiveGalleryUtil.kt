package com.didi.map.element.card.gallery

import com.sdk.poibase.model.PickupGuidePicCard
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.scene.PicsInfo

object DepartureLiveGalleryUtil {

    /**
     * 获取卡片中所有在 [rpcPoiList] 中具有 poi 数据的 pic，以 poiId 为 key、对应的 RpcPoi 为 value 转为 Map
     */
    fun getPicsRpcPoiList(
        picCard: PickupGuidePicCard,
        rpcPoiList: List<RpcPoi>
    ): HashMap<String, RpcPoi> {
        val poiMap = hashMapOf<String, RpcPoi>()
        picCard.pics.forEach { pic ->
            rpcPoiList.find {
                // Linear search per pic; the first RpcPoi with that id wins.
                it.base_info.poi_id == pic.poiId
            }?.let {
                // Pics sharing a poiId overwrite one key, keeping each matched id once.
                poiMap[pic.poiId] = it
            }
        }
        return poiMap
    }

    /**
     * 返回某个 poi 对应的 pic 在当前 [picCard] 中的 index，找不到时返回 -1
     */
    fun getRpcPoiIndex(poi: RpcPoi, picCard: PickupGuidePicCard): Int {
        picCard.pics.forEachIndexed { index, picsInfo ->
            if (picsInfo.poiId == poi.base_info.poi_id) {
                // Non-local return: exits at the first matching pic.
                return index
            }
        }
        return -1
    }
}
