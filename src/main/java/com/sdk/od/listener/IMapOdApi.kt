package com.sdk.od.listener

import androidx.fragment.app.FragmentActivity
import com.sdk.od.constant.ODOperationType
import com.sdk.od.model.ODMultiPoi
import com.sdk.od.model.ODMultiPoiModel
import com.sdk.od.model.ODPoi
import com.sdk.od.model.ODPoiModel
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.ODSelectPoiConfig
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi

/** The trip-points (start, way points, end) manager shared by the product tabs. */
interface IMapOdApi {
    fun cancelBubbleRequest()
    fun clearAllWayEndPoi()
    fun clearPassWayPoiList(producerType: ODProducerModel)
    fun getMultiPoi(producerModel: ODProducerModel): ODMultiPoiModel?
    fun getPoi(producerModel: ODProducerModel): ODPoiModel?
    fun getStartPoiInFirstPage(): ODPoi
    fun setEndPoi( producerModel: ODProducerModel, operationType: ODOperationType, poi: ODMultiPoi )
    fun setPassWayPoiList( producerModel: ODProducerModel, operationType: ODOperationType, passWayPoiList: List<ODMultiPoi>? )
    fun setPoiModelListener(iPoiModelListener: IPoiModelListener?)
    fun setStartPoi( producerModel: ODProducerModel, operationType: ODOperationType, poi: ODMultiPoi )
    fun startSelectPoi( producerModel: ODProducerModel, selectPoiConfig: ODSelectPoiConfig )
    fun switchToTab( activity: FragmentActivity, fromProducer: ODProducerModel?, toProducer: ODProducerModel )
    fun transposeAllPoi(activity: FragmentActivity, producerModel: ODProducerModel)
    fun updateWayPoiOrEndPoiByIndex(poi: RpcPoi, addressIndex: Int, triggerConfirm: Boolean)
    fun setEndPoi( producerModel: ODProducerModel, operationType: ODOperationType, poi: ODMultiPoi, triggerConfirm: Boolean )
    fun setPassWayPoiList( producerModel: ODProducerModel, passWayPoiList: List<WayPointDataPair>? )
}
