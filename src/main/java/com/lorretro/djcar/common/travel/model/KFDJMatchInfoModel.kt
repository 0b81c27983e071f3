/*
 * Parses an order-match polling response and exposes its order id, query interval and stop flag
 * through IOrderMatch, along with optional prediction info.
 */
package com.lorretro.djcar.common.travel.model

import com.didi.travel.sdk.service.ordermatch.IOrderMatch
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseModel
import org.json.JSONObject

class KFDJMatchInfoModel : KFPubBaseModel(), IOrderMatch {
    var oid: String? = null // 	订单id
    var predictManageModel //	预测信息
            : PredictManageInfoModel? = null
    var internalTime //	查询间隔
            = 5
    var stopQuery //	是否停止查询
            = false

    override fun getOrderId(): String? = oid

    override fun getQueryStep(): Int = internalTime

    override fun isStopQuery(): Boolean = stopQuery

    override fun parse(dataObj: JSONObject?) {
        super.parse(dataObj)
        if (null == dataObj) {
            return
        }

        oid = dataObj.optString("oid")
        // If query_step is missing, optInt returns 0, which replaces the default of 5.
        internalTime = dataObj.optInt("query_step")
        stopQuery = dataObj.optBoolean("stop_query")

        // predictManageModel is set only when this nested object exists; otherwise it keeps its
        // earlier value.
        val managerObject = dataObj.optJSONObject("predict_manage_info")
        if (managerObject != null) {
            val m = PredictManageInfoModel()
            m.parse(managerObject)
            predictManageModel = m
        }
    }
}
