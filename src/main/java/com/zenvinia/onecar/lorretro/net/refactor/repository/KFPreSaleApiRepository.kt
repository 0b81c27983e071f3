/*
 * Sends the pre-sale network requests (estimates, config, orders, auth, resource cards, tracking)
 * and routes each reply back to the caller. Most methods build a fresh base parameter map with
 * BaseRequest, merge the caller's entries into it, and call one of the API interfaces held by
 * KFApiRequestManager: preSaleApi, commonApi, resNewApi, mapApi, guardApi, or a service created
 * for a given URL. Replies come back in one of three ways. Most callback methods pass the typed
 * body, or null on IOException, to KFApiRequestManager.handleResponse with the caller's listener.
 * The suspend methods return a Result from doRequestForGson or doRequest. The rest hand the
 * caller's own RpcService callback straight through. The object keeps no state of its own; shared
 * setup lives in KFApiRequestManager and BaseRequest.
 */
package com.zenvinia.onecar.lorretro.net.refactor.repository

import android.content.Context

import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.onecar.business.car.model.AddressValidityResponse
import com.zenvinia.onecar.business.kouling.KouLingResultResponse
import com.zenvinia.onecar.lorretro.collect.model.KFSafeDataCollectResponse
import com.zenvinia.onecar.lorretro.component.drivercard.model.AddGuardResponse
import com.zenvinia.onecar.lorretro.component.drivercard.model.ShareDialogResponseV3
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.AuthProtocolInfoResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimateBoxDetailResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimateRateResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchCallResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.EstimateTimeTrackHelper
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant
import com.zenvinia.onecar.lorretro.component.misoperation.ResourceParams
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFSpecialRpcService
import com.zenvinia.onecar.lorretro.template.home.experiment.model.KFAllApolloExperimentResponse
import com.zenvinia.onecar.push.SceneModel
import com.zenvinia.onecar.thirdparty.model.AuthIdsResponse
import com.zenvinia.onecar.thirdparty.model.AuthInfoResponse
import com.zenvinia.onecar.thirdparty.model.AuthSubmitResultResponse
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.GsonResponseListener
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.CarConfig
import com.zenvinia.travel.psnger.model.response.CarPrepayOrder
import com.zenvinia.travel.psnger.model.response.EmptyResponse
import com.zenvinia.travel.psnger.model.response.NearDrivers
import com.zenvinia.travel.psnger.model.response.SendOrderResult
import com.zenvinia.travel.psnger.model.response.SpecialPriceInfoModel

import java.io.IOException

/**
 * Stateless singleton, so its methods can be called from any caller without an instance; each call
 * builds its own parameter map and callback.
 */
object KFPreSaleApiRepository {

    /**
     * Fetches the estimate price and, on a reply, records the arrival time in
     * EstimateTimeTrackHelper before handing the body on.
     */
    fun getEstimatePrice(estimateParam: Map<String, Any>, listener: ResponseListener<EstimatePlatformResponse>) {
        LogUtil.fi("PreSaleApiRepository pMultiEstimatePrice")
        val params = BaseRequest.createBaseParams()
        // Caller entries are merged after the base params, so a key present in both is sent with
        // the caller's value.
        params.putAll(estimateParam)

        KFApiRequestManager.preSaleApi.getEstimatePrice(
            params,
            object : RpcService.Callback<EstimatePlatformResponse> {
                override fun onSuccess(response: EstimatePlatformResponse?) {
                    // The time is stamped even when the success body is null, and before the
                    // listener is reached through handleResponse; a failed call records no time.
                    EstimateTimeTrackHelper.setEstimateRequestSuccess(
                        System.currentTimeMillis()
                    )
                    KFApiRequestManager.handleResponse(
                        EstimatePlatformResponse::class.java,
                        response,
                        listener,
                    )
                }

                // The IOException is dropped, so handleResponse receives the same null it would
                // get from a null success body, and the listener cannot tell the two apart.
                override fun onFailure(e: IOException?) {
                    KFApiRequestManager.handleResponse(
                        EstimatePlatformResponse::class.java,
                        null,
                        listener,
                    )
                }
            }
        )
    }

    /**
     * Unlike the typed endpoints, getConfig receives the raw String body and parses it into
     * CarConfig here before the usual handleResponse hand-off.
     */
    fun getConfig(params: Map<String, Any>, listener: ResponseListener<CarConfig>) {
        LogUtil.fi("PreSaleApiRepository lorreTroConfig")
        val allParams = BaseRequest.createBaseParams()
        allParams.putAll(params)
        KFApiRequestManager.preSaleApi.getConfig(allParams, object : RpcService.Callback<String> {
            override fun onSuccess(response: String?) {
                // The fully qualified name is needed because the imported GsonUtil is the
                // com.zenvinia.onecar.utils one; if parsing yields null, handleResponse gets the
                // same null as on network failure.
                val carConfig = com.zenvinia.travel.psnger.utils.GsonUtil.objectFromJson(response, CarConfig::class.java)
                KFApiRequestManager.handleResponse(
                    CarConfig::class.java,
                    carConfig,
                    listener
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    CarConfig::class.java,
                    null,
                    listener
                )
            }
        })
    }

    /**
     * 用车申请
     */
    fun createOrder(context: Context, params: MutableMap<String, Any>, listener: ResponseListener<SendOrderResult>) {
        // Submits a new order; the base params come from the context overload of createBaseParams,
        // as in the other methods that take a Context.
        LogUtil.fi("PreSaleApiRepository pNewOrder")
        val originParams = BaseRequest.createBaseParams(context)
        // The caller's map is copied into the base map, so the caller's MutableMap itself is left
        // unchanged by this method.
        originParams.putAll(params)

        KFApiRequestManager.preSaleApi.createOrder(originParams, object : RpcService.Callback<SendOrderResult> {
            override fun onSuccess(response: SendOrderResult?) {
                KFApiRequestManager.handleResponse(
                    SendOrderResult::class.java,
                    response,
                    listener,
                )
            }

            // Failure is reported only as a null body; the exception is not passed to the
            // listener.
            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    SendOrderResult::class.java,
                    null,
                    listener,
                )
            }
        })

    }

    fun collectReward(context: Context, params: MutableMap<String, Any>, listener: ResponseListener<BaseObject>) {
        // Same pattern as createOrder, but the body is read as a plain BaseObject and no typed
        // model is required.
        LogUtil.fi("PreSaleApiRepository pCollectReward")
        val originParams = BaseRequest.createBaseParams(context)
        originParams.putAll(params)

        KFApiRequestManager.preSaleApi.collectReward(originParams, object : RpcService.Callback<BaseObject> {
            override fun onSuccess(response: BaseObject?) {
                KFApiRequestManager.handleResponse(
                    BaseObject::class.java,
                    response,
                    listener,
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    BaseObject::class.java,
                    null,
                    listener,
                )
            }
        })
    }


    fun getCityList(
        params: Map<String, Any>?,
        rpcCallback: RpcService.Callback<String>?
    ) {
        // Adds no base params: the nullable params and callback go to commonApi unchanged, so the
        // caller supplies every field and parses the String reply itself.
        LogUtil.fi("PreSaleApiRepository getCityList")
        KFApiRequestManager.commonApi.getCityList(params,rpcCallback)
    }

    /**
     * The block receives the base parameter map from doRequestForGson, adds the caller's entries,
     * and issues receiveCommuteCard; the outcome comes back as a Result holding a BaseObject.
     */
    suspend fun requestCommuteCard(params: Map<String, Any>): Result<BaseObject> {
        return KFApiRequestManager.doRequestForGson(
            BaseObject::class,
        ) { baseParams ->
            baseParams.putAll(params)
            KFApiRequestManager.preSaleApi.receiveCommuteCard(baseParams)
        }
    }

    fun sendLocationCallNearDrivers(
        params: Map<String, Any>,
        listener: GsonResponseListener<NearDrivers>,
    ) {
        // Handles the GsonResponseListener directly instead of going through handleResponse,
        // parsing the String reply into NearDrivers itself.
        LogUtil.fi("PreSaleApiRepository get_driver_loc_json")
        val originParams = BaseRequest.createBaseParams()
        originParams.putAll(params)
        KFApiRequestManager.commonApi.sendLocationCallNearDrivers(
            originParams,
            object : RpcService.Callback<String> {
                override fun onSuccess(response: String?) {
                    val carCars =
                        com.zenvinia.travel.psnger.utils.GsonUtil.objectFromJson(response, NearDrivers::class.java)
                    // A body that parses to null is reported as error code -1, the same code used
                    // for a network failure.
                    if (carCars == null) {
                        listener.onError(-1)
                    } else {
                        listener.onSuccess(carCars)
                    }
                    // onFinish runs after onSuccess or onError on every path, including failure,
                    // so the listener can rely on it for cleanup.
                    listener.onFinish()
                }

                override fun onFailure(e: IOException?) {
                    listener.onError(-1)
                    listener.onFinish()
                }
            },
        )
    }

    fun requestMGet(resourceName: String,listener: ResponseListener<OperationCardResponse>){
        // Requests an operation card; parameters come from ResourceParams.buildParams for the
        // given resource name, not from a caller map.
        LogUtil.fi("PreSaleApiRepository mget")
        val originParams = BaseRequest.createBaseParams()
        // Resource params are merged over the base params, so they win on any shared key.
        originParams.putAll(ResourceParams.buildParams(resourceName))
        KFApiRequestManager.resNewApi.requestNewMGet(originParams, object:RpcService.Callback<OperationCardResponse>{
            override fun onSuccess(response: OperationCardResponse?) {
                KFApiRequestManager.handleResponse(
                    OperationCardResponse::class.java,
                    response,
                    listener,
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    OperationCardResponse::class.java,
                    null,
                    listener,
                )
            }
        })
    }

    fun requestBronzeDoorData(
        params: MutableMap<String, Any>,
        rpcCallbackImpl: RpcService.Callback<String>
    ): Any? {
        // Parameters are built by getAllParamsForBronzeDoor instead of createBaseParams, and
        // whatever bronzeDoorData returns is passed back as Any?.
        LogUtil.fi("PreSaleApiRepository pData")
        return KFApiRequestManager.preSaleApi.bronzeDoorData(BaseRequest.getAllParamsForBronzeDoor(params), rpcCallbackImpl)
    }
    fun requestBronzeDoorLayout(
        params: MutableMap<String, Any>,
        rpcCallbackImpl: RpcService.Callback<String>
    ): Any? {
        // Mirrors requestBronzeDoorData, using the same parameter builder but calling
        // bronzeDoorLayout.
        LogUtil.fi("PreSaleApiRepository pLayout")
        return KFApiRequestManager.preSaleApi.bronzeDoorLayout(BaseRequest.getAllParamsForBronzeDoor(params), rpcCallbackImpl)
    }

    fun requestTractionButton(url: String, params: HashMap<String, Any>, listener: ResponseListener<BaseObject>){
        // A new RPC service is built for the given URL on every call, so requests to different
        // URLs do not share a service instance.
        LogUtil.fi("PreSaleApiRepository requestTractionButton: $url")
        val service = KFApiRequestManager.newRpcService(IKFSpecialRpcService::class.java, url)

        val originParams = BaseRequest.createBaseParams()
        originParams.putAll(params)
        // The reply goes through getRpcCallback with a fresh BaseObject rather than an inline
        // callback, so handleResponse is not called here.
        service.requestCustomUrlJson(originParams,
            KFApiRequestManager.getRpcCallback(
                listener,
                BaseObject()
            ))
    }
    fun requestAdTrack(url: String,forGet:Boolean = false){
        // Fire-and-forget hit on a URL: both branches send null params, so no base params are
        // added, and pass a null listener, so the caller never sees the reply.
        LogUtil.fi("PreSaleApiRepository requestAdTrack: $url")
        val service = KFApiRequestManager.newRpcService(IKFSpecialRpcService::class.java, url)
        // With forGet true the call goes through requestCustomUrl4Get; with the default false it
        // goes through requestCustomUrl.
        if(forGet) {
            service.requestCustomUrl4Get(
                null,
                KFApiRequestManager.getRpcCallback(
                    null,
                    BaseObject()
                )
            )
        }else{
            service.requestCustomUrl(
                null,
                KFApiRequestManager.getRpcCallback(
                    null,
                    BaseObject()
                )
            )
        }
    }

    suspend fun reportEstimateRetainPop(
        context:Context,
        params: Map<String, Any?>
    ){
        // Uses doRequest with the caller's context; unlike the other maps here, params may contain
        // null values, and they are merged into the base map as given.
        LogUtil.fi("PreSaleApiRepository pPopupReport")
        // The request result is not used
        KFApiRequestManager.doRequest(context) { baseParams ->
            baseParams.putAll(params)
            KFApiRequestManager.preSaleApi.reportEstimateRetainPop(baseParams)
        }
    }

    suspend fun getBoxEstimateDetail(params: Map<String, Any>): Result<EstimateBoxDetailResponse> {
        // Suspend variant: the caller gets a Result of EstimateBoxDetailResponse instead of a
        // listener callback.
        LogUtil.fi("PreSaleApiRepository getBoxEstimateDetail")
        return KFApiRequestManager.doRequestForGson(
            EstimateBoxDetailResponse::class,
        ) { baseParams ->
            baseParams.putAll(params)
            KFApiRequestManager.preSaleApi.getBoxEstimateDetail(baseParams)
        }

    }

    /**
     * Looks up a command by its parameters and returns the parsed KouLingResultResponse inside a
     * Result.
     */
    suspend fun getCommandDetail(params: Map<String, Any>): Result<KouLingResultResponse> {
        return KFApiRequestManager.doRequestForGson(
            KouLingResultResponse::class,
        ) { baseParams ->
            baseParams.put("city_id", BaseRequest.getLocationCityId())
            // city_id is put before the caller's entries, so a caller-supplied city_id replaces
            // the location city; getAuthProtocolInfo uses the opposite order.
            baseParams.putAll(params)
            KFApiRequestManager.preSaleApi.getCommandDetail(baseParams)
        }
    }

    fun getAuthProtocolInfo(params: Map<String, Any>,listener: ResponseListener<AuthProtocolInfoResponse>){
        // Fetches authorization protocol info with base params, caller params and the current
        // location city.
        LogUtil.fi("PreSaleApiRepository getAuthProtocolInfo")
        val originParams = BaseRequest.createBaseParams()
        originParams.putAll(params)
        // city_id is put after putAll, so it always overrides any city_id the caller passed. For
        // example, a caller value of 5 is replaced by whatever getLocationCityId returns.
        originParams.put("city_id", BaseRequest.getLocationCityId())

        KFApiRequestManager.preSaleApi.getAuthProtocolInfo(originParams, object : RpcService.Callback<AuthProtocolInfoResponse> {
            override fun onSuccess(response: AuthProtocolInfoResponse?) {
                KFApiRequestManager.handleResponse(
                    AuthProtocolInfoResponse::class.java,
                    response,
                    listener,
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    AuthProtocolInfoResponse::class.java,
                    null,
                    listener,
                )
            }
        })
    }

    fun getSpecialPrice(context: Context,
                        params: Map<String, Any>,
                        listener: ResponseListener<SpecialPriceInfoModel>) {
        // Requests special-price rules; the reply goes through getRpcCallback with a fresh
        // SpecialPriceInfoModel rather than an inline handleResponse callback.
        LogUtil.fi("PreSaleApiRepository pGetSpecialRule")
        val originParams = BaseRequest.createBaseParams(context)
        originParams.putAll(params)
        KFApiRequestManager.preSaleApi.getSpecialPrice(
            originParams,
            KFApiRequestManager.getRpcCallback(
                listener,
                SpecialPriceInfoModel()
            )
        )
    }

    fun addGuardTravelPerson(
        params: Map<String, Any>?,
        listener: ResponseListener<AddGuardResponse>
    ) {
        // Adds a guard travel person through commonApi.
        LogUtil.fi("PreSaleApiRepository addGuardTravelPerson")
        val originParams = BaseRequest.createBaseParams()
        // A null params map is allowed and means only the base params are sent.
        if (params != null) {
            originParams.putAll(params)
        }
        KFApiRequestManager.commonApi.addGuardTravelPerson(originParams,object :
            RpcService.Callback<AddGuardResponse> {
            override fun onSuccess(response: AddGuardResponse?) {
                KFApiRequestManager.handleResponse(
                    AddGuardResponse::class.java,
                    response,
                    listener
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    AddGuardResponse::class.java,
                    null,
                    listener
                )
            }
        })
    }


    fun receiveTask(context:Context,taskId:String,listener: ResponseListener<BaseObject>){
        // Takes no caller map: only the base params plus the task id and city are sent.
        LogUtil.fi("PreSaleApiRepository pReceiveTask")
        val originParams = BaseRequest.createBaseParams(context)
        originParams.put("task_uuid",taskId)
        // city_id is sent as its string form here, while getCommandDetail and getAuthProtocolInfo
        // put the value as returned.
        originParams.put("city_id",BaseRequest.getLocationCityId().toString())
        KFApiRequestManager.preSaleApi.receiveTask(originParams, object :
            RpcService.Callback<BaseObject> {
            override fun onSuccess(response: BaseObject?) {
                KFApiRequestManager.handleResponse(
                    BaseObject::class.java,
                    response,
                    listener
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    BaseObject::class.java,
                    null,
                    listener
                )
            }
        })
    }

    fun submitRecommendStatus(list:List<Pair<Int,Int>>,listener: ResponseListener<EmptyResponse>){
        // Sends per-category silence flags, built from pairs of product category and status.
        LogUtil.fi("PreSaleApiRepository pRecommendType")
        val originParams = BaseRequest.createBaseParams()
        // With an empty list the product_category_list key is left out entirely rather than sent
        // as an empty array.
        if(list.isNotEmpty()){
            // Each pair becomes one map, first as product_category and second as silence_status.
            // For example, (3,1) and (7,0) give two maps that GsonUtil.toJson3 turns into the
            // single string value of product_category_list.
            val data = list.map {
                mapOf("product_category" to it.first, "silence_status" to it.second)
            }
            originParams.put("product_category_list",GsonUtil.toJson3(data))
        }
        KFApiRequestManager.preSaleApi.submitRecommendStatus(originParams, object :
            RpcService.Callback<EmptyResponse> {
            override fun onSuccess(response: EmptyResponse?) {
                KFApiRequestManager.handleResponse(
                    EmptyResponse::class.java,
                    response,
                    listener
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    EmptyResponse::class.java,
                    null,
                    listener
                )
            }
        })
    }

    fun getAuthInfo(
        context: Context,
        params: Map<String, Any>,
        listener: ResponseListener<AuthInfoResponse>
    ) {
        // Fetches third-party auth info with context-based base params; the reply reaches the
        // listener through handleResponse.
        LogUtil.fi("PreSaleApiRepository pGetTripcloudAuthInfo")
        val originParams = BaseRequest.createBaseParams(context)
        originParams.putAll(params)
        KFApiRequestManager.preSaleApi.getAuthInfo(originParams, object :
            RpcService.Callback<AuthInfoResponse> {
            override fun onSuccess(response: AuthInfoResponse?) {
                KFApiRequestManager.handleResponse(
                    AuthInfoResponse::class.java,
                    response,
                    listener
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    AuthInfoResponse::class.java,
                    null,
                    listener
                )
            }
        })
    }

    fun getAuthIds(
        context: Context,
        params: Map<String, Any>,
        listener: ResponseListener<AuthIdsResponse>
    ) {
        // Same flow as getAuthInfo but calls getAuthIds and types the reply as AuthIdsResponse.
        LogUtil.fi("PreSaleApiRepository pGetAuthInfo")
        val originParams = BaseRequest.createBaseParams(context)
        originParams.putAll(params)
        KFApiRequestManager.preSaleApi.getAuthIds(originParams, object :
            RpcService.Callback<AuthIdsResponse> {
            override fun onSuccess(response: AuthIdsResponse?) {
                KFApiRequestManager.handleResponse(
                    AuthIdsResponse::class.java,
                    response,
                    listener
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    AuthIdsResponse::class.java,
                    null,
                    listener
                )
            }
        })
    }

    fun submitAuthResult(
        context: Context,
        params: Map<String, Any>,
        listener: ResponseListener<AuthSubmitResultResponse>
    ) {
        // Submits the outcome of authorization; a failure reaches the listener only as a null body
        // passed to handleResponse.
        LogUtil.fi("PreSaleApiRepository pUpdateUserInfo")
        val originParams = BaseRequest.createBaseParams(context)
        originParams.putAll(params)
        KFApiRequestManager.preSaleApi.submitAuthResult(originParams, object :
            RpcService.Callback<AuthSubmitResultResponse> {
            override fun onSuccess(response: AuthSubmitResultResponse?) {
                KFApiRequestManager.handleResponse(
                    AuthSubmitResultResponse::class.java,
                    response,
                    listener
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    AuthSubmitResultResponse::class.java,
                    null,
                    listener
                )
            }
        })
    }

    /**
     * The caller's callback is passed straight to preSaleApi, so no handleResponse step runs and
     * the caller handles a null body and the IOException itself.
     */
    fun pSfcBoxEstimate(params: MutableMap<String, Any>, callback: RpcService.Callback<KFEstimateBothHitchCallResponse>){
        LogUtil.fi("WaitApiRepository pSubmitPreDispatch")
        val originParams = BaseRequest.createBaseParams()
        originParams.putAll(params)
        KFApiRequestManager.preSaleApi.pSfcBoxEstimate(originParams,callback)
    }

    fun getMapSceneInfo(serverParams:HashMap<String,Any>?,bodyParams:HashMap<String,Any>?,callback: RpcService.Callback<SceneModel>){
        // Neither map is merged with base params; both nullable maps and the callback go to mapApi
        // unchanged.
        LogUtil.fi("PreSaleApiRepository mapapi/getsceneinfo")
        KFApiRequestManager.mapApi.getSceneInfo(serverParams, bodyParams,callback)
    }

    fun confirmAddressValidity(params: Map<String, Any>, listener: ResponseListener<AddressValidityResponse>) {
        // Checks the order addresses through mapApi, using base params plus caller entries.
        LogUtil.fi("PreSaleApiRepository mapapi/checkorderpois")
        val originParams = BaseRequest.createBaseParams()
        originParams.putAll(params)
        // The reply goes through getRpcCallback paired with a fresh AddressValidityResponse.
        KFApiRequestManager.mapApi.confirmAddressValidity(
            originParams,
            KFApiRequestManager.getRpcCallback(
                listener,
                AddressValidityResponse()
            )
        )
    }

    fun getSafeDataCollect(params: HashMap<String, Any>, listener: ResponseListener<KFSafeDataCollectResponse>) {
        // Calls guardApi rather than preSaleApi; the callback is declared with a nullable type
        // argument, but it still passes a typed body or null to handleResponse.
        LogUtil.fi("PreSaleApiRepository getSafeOpenAppNotify")
        val originParams = BaseRequest.createBaseParams()
        originParams.putAll(params)
        KFApiRequestManager.guardApi.pGetSafeDeviceConnectReport(originParams, object : RpcService.Callback<KFSafeDataCollectResponse?> {
            override fun onSuccess(response: KFSafeDataCollectResponse?) {
                KFApiRequestManager.handleResponse(
                    KFSafeDataCollectResponse::class.java,
                    response,
                    listener
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    KFSafeDataCollectResponse::class.java,
                    null,
                    listener
                )
            }
        })
    }

    fun getTripSharePanelInfoV3(
        params: HashMap<String, Any>,
        listener: ResponseListener<ShareDialogResponseV3>
    ) {
        // Fetches share-panel data from guardApi with base and caller params, routed through
        // handleResponse.
        LogUtil.fi("PreSaleApiRepository getTripSharePanelInfoV3")
        val originParams = BaseRequest.createBaseParams()
        originParams.putAll(params)
        KFApiRequestManager.guardApi.pGetTripSharePanelInfoV3(
            originParams,
            object : RpcService.Callback<ShareDialogResponseV3> {
                override fun onSuccess(response: ShareDialogResponseV3?) {
                    KFApiRequestManager.handleResponse(
                        ShareDialogResponseV3::class.java,
                        response,
                        listener
                    )
                }

                override fun onFailure(e: IOException?) {
                    KFApiRequestManager.handleResponse(
                        ShareDialogResponseV3::class.java,
                        null,
                        listener
                    )
                }
            }
        )
    }

    fun getAllApollo(inputParam:HashMap<String,Any>,listener: ResponseListener<KFAllApolloExperimentResponse>) {
        // Fetches all experiment values through preSaleApi, merging inputParam over the base
        // params.
        LogUtil.fi("KFCommonServiceApiRepository getAllApollo")
        val originParams = BaseRequest.createBaseParams()
        originParams.putAll(inputParam)
        KFApiRequestManager.preSaleApi.pGetAllApollo(originParams,object : RpcService.Callback<KFAllApolloExperimentResponse> {
            override fun onSuccess(response: KFAllApolloExperimentResponse?) {
                KFApiRequestManager.handleResponse(
                    KFAllApolloExperimentResponse::class.java,
                    response,
                    listener
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    KFAllApolloExperimentResponse::class.java,
                    null,
                    listener
                )
            }
        })
    }

    /**
     * 选择预估项时，获取资费信息
     */
    fun estimateFormSelItem(
        context: Context,
        params: Map<String, Any>,
        listener: ResponseListener<EstimateRateResponse>
    ) {
        // Fetches rate information for a selected estimate item, using base params built from the
        // context.
        LogUtil.fi("PreSaleApiRepository pSelectItem")
        val originParams = BaseRequest.createBaseParams(context)
        originParams.putAll(params)
        // Success and failure both end in handleResponse; only the body, real or null, differs.
        KFApiRequestManager.preSaleApi.estimateFormSelItem(originParams, object : RpcService.Callback<EstimateRateResponse> {
            override fun onSuccess(response: EstimateRateResponse?) {
                KFApiRequestManager.handleResponse(
                    EstimateRateResponse::class.java,
                    response,
                    listener,
                )
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(
                    EstimateRateResponse::class.java,
                    null,
                    listener,
                )
            }
        })
    }

    fun prepayToCreateOrUpdateOrder(url: String, params: Map<String, Any>, listener: ResponseListener<CarPrepayOrder>) {
        // Builds a service for the given URL, as requestTractionButton does, then sends base
        // params plus the caller's entries through requestCustomUrl.
        LogUtil.fi("PreSaleApiRepository prepayToCreateOrUpdateOrder: $url")
        val service = KFApiRequestManager.newRpcService(IKFSpecialRpcService::class.java, url)

        val originParams = BaseRequest.createBaseParams()
        originParams.putAll(params)
        // Unlike requestAdTrack's requestCustomUrl call, this one sends parameters and hands the
        // reply to the listener through getRpcCallback with a fresh CarPrepayOrder.
        service.requestCustomUrl(
            originParams,
            KFApiRequestManager.getRpcCallback(
                listener,
                CarPrepayOrder()
            )
        )
    }
}
