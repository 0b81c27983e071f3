/*
 * Fetches a multi-segment price estimate through the shared API client. The call runs on the IO
 * dispatcher, and the single emitted result is collected into a local that is returned once the
 * flow completes.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.common.net.KFSFCRetrofitClient
import com.lorretro.sfcar.common.net.interfaces.KFSFCApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class KFSFCEstimateApiRepository {

    private val sfcApi: KFSFCApi = KFSFCRetrofitClient.sfcApi

    /**
     * 获取多段算价
     *
     * - params: HashMap<String, Any?> ：参数（空值会被移除）
     */
    suspend fun pMultiEstimatePrice(params: HashMap<String, Any?>): EstimatePriceModel? {
        var data: EstimatePriceModel? = null
        // collect suspends until the flow finishes, so data is already set when the return below
        // runs. The caller's map is edited in place and loses its null-valued entries.
        flow {
            // 去掉值为 null 的参数
            val pMultiEstimatePrice = sfcApi.pMultiEstimatePrice(params.apply { values.removeAll(sequenceOf(null)) })
            emit(pMultiEstimatePrice)
        }.flowOn(Dispatchers.IO)
            // 异常被忽略，返回 null
            .catch { }
            .collect {
                data = it
            }
        return data
    }

}
