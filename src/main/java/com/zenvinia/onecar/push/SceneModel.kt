/*
 * Gson response of the poi lookup. Reading poiDetailList copies the response search_id onto each
 * poi and its base_info, skipping null entries and those failing isBaseInforNotEmpty. It then
 * returns the same list, so every read mutates the stored pois.
 */
package com.zenvinia.onecar.push

import com.didi.sdk.util.collection.CollectionUtil
import com.google.gson.annotations.SerializedName
import com.sdk.poibase.model.RpcPoi
import java.io.Serializable

/**
 * 反查接口返回实体
 */
class SceneModel : Serializable {
    @SerializedName("poi_detail")
    private var rawPoiDetailList: ArrayList<RpcPoi>? = null

    @SerializedName("search_id")
    var searchId: String? = null

    val poiDetailList: ArrayList<RpcPoi>?
        get() {

            if (!CollectionUtil.isEmpty(this.rawPoiDetailList)) {
                for (rpcPoi in rawPoiDetailList!!) {
                    if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty) {
                        rpcPoi.searchId = searchId
                        rpcPoi.base_info.searchId = searchId
                    }
                }
            }
            return this.rawPoiDetailList
        }
}
