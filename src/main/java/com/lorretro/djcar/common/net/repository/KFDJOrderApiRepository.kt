package com.lorretro.djcar.common.net.repository

import com.lorretro.djcar.business.common.drivercard.modifydest.model.AddressValidityResponse
import com.lorretro.djcar.business.common.drivercard.modifydest.model.CarPrepayOrderResponse
import com.lorretro.djcar.business.common.drivercard.modifydest.model.EstimateForUpdateDestModelResponse
import com.lorretro.djcar.business.common.drivercard.modifydest.model.UpdateDestinationResponse
import com.lorretro.djcar.business.endpay.endstatusinfo.model.KFDJTravelCardResponse
import com.lorretro.djcar.business.waitservice.waitcancel.model.KFDJPreCancelOrderResponse
import com.lorretro.djcar.common.net.interfaces.KFDJMapApi
import com.lorretro.djcar.common.net.interfaces.KFDJPostTripApi
import com.lorretro.djcar.common.travel.model.KFDJMatchInfoModel
import com.lorretro.pubmodule.foundation.network.KFPubRequestManager
import kotlin.sequences.sequenceOf

internal object KFDJOrderApiRepository {

    /**
     * Created once, when the object is first used, and shared by every call.
     */
    private val postTripApi: KFDJPostTripApi =
        KFRpcCachedService.getService(KFDJPostTripApi::class.java, null)

    suspend fun preCancelOrder(param: HashMap<String, Any?>): KFDJPreCancelOrderResponse {
        // Removing null from the values view deletes every entry whose value is null, in the
        // caller's own map, before the request is built. For example, {"oid"="1", "x"=null} is
        // sent as {"oid"="1"}. The same rule holds for every call below.
        param.values.removeAll(sequenceOf(null))
        return postTripApi.pPreCancelOrder(param)
    }

    suspend fun pUpdateDest(params: HashMap<String, Any?>): UpdateDestinationResponse {
        params.values.removeAll(sequenceOf(null))
        return postTripApi.pUpdateDest(params)
    }

    suspend fun pCheckOrderPoi(
        mapApi: KFDJMapApi,
        params: HashMap<String, Any?>,
    ): AddressValidityResponse {
        params.values.removeAll(sequenceOf(null))
        return mapApi.pCheckPoi(params)
    }

    suspend fun requestOrderMatch(param: HashMap<String, Any?>): KFDJMatchInfoModel {
        param.values.removeAll(sequenceOf(null))
        val result: String = postTripApi.requestOrderMatch(param)
        // The endpoint answers with a raw string, which is converted into a newly created
        // KFDJMatchInfoModel.
        return KFPubRequestManager.convert(result,KFDJMatchInfoModel())
    }

    suspend fun pEstimateForUpdateDest(params: HashMap<String, Any?>): EstimateForUpdateDestModelResponse {
        params.values.removeAll(sequenceOf(null))
        return postTripApi.pEstimateForUpdateDest(params)
    }

    suspend fun prepayOrderAssignDispatch(
        url: String,
        params: HashMap<String, Any?>,
    ): CarPrepayOrderResponse {
        params.values.removeAll(sequenceOf(null))
        // The endpoint is the caller's url, not a fixed path on the interface.
        return postTripApi.requestCustomUrl(url, params)
    }

    suspend fun pGetTravelCard(param: HashMap<String, Any?>): KFDJTravelCardResponse {
        param.values.removeAll(sequenceOf(null))
        return postTripApi.pGetTravelCard(param)
    }

}
