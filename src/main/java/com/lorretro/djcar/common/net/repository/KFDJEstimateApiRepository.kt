/*
 * Wraps three pre-trip calls (price estimate, new order and user-info update) as suspend functions
 * returning Result. Each runs its API call inside KFPubRequestManager.doRequestForGson after
 * dropping null-valued entries from the caller's map. EstimateScene lists the scene values for
 * estimate requests.
 */
package com.lorretro.djcar.common.net.repository

import com.lorretro.djcar.business.estimate.createorder.model.SendOrderModel
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.djcar.common.net.KFDJRetrofitClient
import com.lorretro.djcar.common.net.interfaces.KFDJPreTripApi
import com.lorretro.pubmodule.foundation.network.KFPubRequestManager
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

object KFDJEstimateApiRepository {

    /**
     * The client's API, which the client builds once (on first use), shared by every request below.
     */
    private val preTripApi: KFDJPreTripApi get() = KFDJRetrofitClient.preTripApi

    /**
     * 获取预估价
     */
    suspend fun pMultiEstimatePrice(
        params: HashMap<String, *>
    ): Result<EstimatePriceModel> {
        return KFPubRequestManager.doRequestForGson {
            // Deletes entries whose value is null from the caller's own map, so {"a":1,"b":null}
            // is sent, and left, as {"a":1}. The deletion sits inside the block, so it happens
            // only when that block runs.
            params.values.removeAll { it == null }
            preTripApi.pMultiEstimatePrice(params)
        }
    }

    /**
     * 下单
     */
    suspend fun pNewOrder(
        params: HashMap<String, *>
    ): Result<SendOrderModel> {
        return KFPubRequestManager.doRequestForGson {
            params.values.removeAll { it == null }
            preTripApi.pNewOrder(params)
        }
    }

    /**
     * 更新用户信息
     */
    suspend fun pUpdateUserInfo(
        params: HashMap<String, *>
    ): Result<KFPubBaseResponse<Any>?> {
        return KFPubRequestManager.doRequestForGson {
            params.values.removeAll { it == null }
            preTripApi.pUpdateUserInfo(params)
        }
    }


    /**
     * Each entry carries the string sent for its scene. SCENE_UPDATE_ADDRESS sends
     * "updateMapScene", which does not match its name.
     */
    enum class EstimateScene(val scene: String?) {
        //首屏加载
        SCENE_FIRST_REQUEST("first_request"),

        //后台回到 App
        SCENE_BACKGROUND("background"),

        //idling 状态下重试
        SCENE_RETRY("retry"),

        //切换到更新地图的状态时，重新调用下预估价
        SCENE_UPDATE_ADDRESS("updateMapScene");
    }
}
