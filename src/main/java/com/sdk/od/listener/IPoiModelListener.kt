package com.sdk.od.listener

import androidx.annotation.UiThread
import com.sdk.od.constant.ODChangeEventType
import com.sdk.od.model.ODPoiModel
import com.sdk.od.model.ODProducerModel

interface IPoiModelListener {

    /**
     * 业务方处理中，需要展示loading时回调
     *
     * @param changeEventType 上报类型
     * @param producerModel 当前的产品dit
     */
    @UiThread
    fun onLoading(changeEventType: ODChangeEventType, producerModel: ODProducerModel)

    /**
     * 业务方处理完之后，正常的回调成功
     * @param changeEventType     上报类型
     * @param producerModel         当前的产品dit
     * @param odPoiModel            需要回传给地址id的数据结构
     */
    @UiThread
    fun onFinish(changeEventType: ODChangeEventType, producerModel: ODProducerModel,odPoiModel: ODPoiModel?, extraData: Map<String, Any>?)

    /**
     * 业务方处理完之后，正常的回调成功, 需要进行起终点互换逻辑
     */
    fun onTranspose(changeEventType: ODChangeEventType, producerModel: ODProducerModel, odPoiModel: ODPoiModel)

    /**
     * 业务方处理之后，取消该上报的流程
     * @param changeEventType 上报类型
     * @param producerModel 当前的产品dit
     */
    @UiThread
    fun onCancel(changeEventType: ODChangeEventType, producerModel: ODProducerModel)

}
