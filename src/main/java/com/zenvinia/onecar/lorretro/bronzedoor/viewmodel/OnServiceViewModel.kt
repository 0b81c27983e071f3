/*
 * Holds the operation card model shown on the map during a trip as LiveData. Raw JSON is parsed
 * through GsonUtil and published by the setter.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonElement
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.onecar.utils.GsonUtil

/**
 * 服务中的地图数据
 */
class OnServiceViewModel : ViewModel() {

    private val _mapResourceSource = MutableLiveData<OperationCardResponse.OperationCardModel?>()
    val mMapResourceData: LiveData<OperationCardResponse.OperationCardModel?> = _mapResourceSource


    /**
     * Parses into OperationCardModel and publishes the result directly.
     */
    fun handleMapResourceData(data: JsonElement?) {
        setMapResourceData(GsonUtil.fromJson(data, OperationCardResponse.OperationCardModel::class.java))
    }

    /**
     * Uses setValue, so it must run on the main thread.
     */
    fun setMapResourceData(price: OperationCardResponse.OperationCardModel?) {
        _mapResourceSource.value = price
    }

}
