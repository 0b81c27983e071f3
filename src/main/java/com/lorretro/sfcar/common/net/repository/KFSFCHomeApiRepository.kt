/*
 * Wraps two home-screen API calls as cold flows that each emit one Result. It is a success holding
 * the response, or a failure holding any exception thrown upstream of catch. Nothing runs until a
 * caller collects the flow, and the request then executes on the IO dispatcher.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.home.emotionCommunicate.model.KFSFCIndexInfo
import com.lorretro.sfcar.business.home.progressorder.model.KFSFCOrderUnfinishedModel
import com.lorretro.sfcar.common.net.KFSFCRetrofitClient
import com.lorretro.sfcar.common.net.interfaces.KFSFCApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.Result

class KFSFCHomeApiRepository {

    private val sfcApi: KFSFCApi = KFSFCRetrofitClient.sfcApi

    /**
     * 获取首页信息
     *
     * - params: HashMap<String, Any?> ：参数（空值会被移除）
     */
    suspend fun getIndexInfo(params: HashMap<String, Any?>): Flow<Result<KFSFCIndexInfo>> = flow {
        // Removing nulls mutates the caller's map itself, so the map no longer holds those keys if
        // it is reused.
        val getIndexInfo = sfcApi.getIndexInfo(params.apply { values.removeAll(sequenceOf(null)) })
        emit(Result.success(getIndexInfo))
    }.flowOn(Dispatchers.IO).catch { emit(Result.failure(it)) }

    /**
     * 获取未完成订单
     *
     * - params: HashMap<String, Any?>? ：参数（空值会被移除）
     */
    suspend fun getUnfinishedOrder(params: HashMap<String, Any?>?): Flow<Result<KFSFCOrderUnfinishedModel>> = flow {
        // A null params map skips the cleanup and reaches the API call as null.
        val getUnfinishedOrder = sfcApi.getSFCUnfinishedOrder(params?.apply { values.removeAll(sequenceOf(null)) })
        emit(Result.success(getUnfinishedOrder))
    }.flowOn(Dispatchers.IO).catch { emit(Result.failure(it)) }

}
