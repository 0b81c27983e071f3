/*
 * Builds one RPC proxy per backend area when the instance is constructed, then exposes request
 * methods that each route to the matching proxy. Callback-style methods pass the caller's map
 * through buildParams, which hands it and the context to the inherited createParams. They attach a
 * parser from createObjectCallback, which is given a model instance, or from createClassCallback,
 * which is given a model class. Suspend methods instead go through requestForResult: they fill its
 * receiver map and return a Result. Not every proxy is fixed: the map proxy is rebuilt on each
 * access, the address-validity proxy is created on first use and cached, and custom-URL proxies
 * are built per call. Instances come only from the companion SingletonHolder.
 */
package com.zenvinia.onecar.lorretro.net

import com.zenvinia.onecar.lorretro.component.blockdriver.CommitBlockDriverReasonResponse
import android.content.Context
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.foundation.rpc.RpcClient
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.zenvinia.onecar.lorretro.bronzedoor.StringResponse
import com.zenvinia.onecar.business.car.model.AddressValidityResponse
import com.zenvinia.onecar.business.car.net.CarHttpParams
import com.zenvinia.onecar.business.kouling.response.VerifyPasswordResponse
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimateRateResponse
import com.zenvinia.onecar.lorretro.component.guesstarget.model.RecommendResponse
import com.zenvinia.onecar.lorretro.component.kfbill.model.KfBillDetailResponse
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel
import com.zenvinia.onecar.lorretro.component.modifydest.model.FeatureSupportResponse
import com.zenvinia.onecar.lorretro.component.operation.model.OperationBuoyResponse
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.onecar.lorretro.component.prepay.model.PrepayFeeDetailResponse
import com.zenvinia.onecar.lorretro.component.service.model.CompensationResponse
import com.zenvinia.onecar.lorretro.component.uncompleted.UncompletedOrderResponse
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.ScratchCardModel
import com.zenvinia.onecar.lorretro.component.safeevaluate.model.SafeEvaluateCardInfoResponse
import com.zenvinia.onecar.lorretro.component.safeevaluate.model.SafeEvaluateResponse
import com.zenvinia.onecar.lorretro.component.service.model.KFInduceInfoResponse
import com.zenvinia.travel.psnger.model.response.wait.KFWaitAccelResponse
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmEstimateType
import com.zenvinia.onecar.lorretro.template.waitrsp.predispatch.PreDispatchResponse
import com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch.PreOverTimeDispatchModel
import com.zenvinia.onecar.lorretro.utils.SingletonHolder
import com.zenvinia.onecar.thirdparty.model.AuthIdsResponse
import com.zenvinia.onecar.thirdparty.model.AuthInfoResponse
import com.zenvinia.onecar.thirdparty.model.AuthSubmitResultResponse
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.GsonResponseListener
import com.zenvinia.travel.psnger.common.net.base.RPCServiceWrapper
import com.zenvinia.onecar.push.SceneModel
import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus
import com.zenvinia.travel.psnger.model.response.BlockDriver
import com.zenvinia.travel.psnger.model.response.CancelInfo
import com.zenvinia.travel.psnger.model.response.CarCancelTrip
import com.zenvinia.travel.psnger.model.response.CarConfig
import com.zenvinia.travel.psnger.model.response.CarPrepayOrder
import com.zenvinia.travel.psnger.model.response.CommitBlockDriverResult
import com.zenvinia.travel.psnger.model.response.EmptyResponse
import com.zenvinia.travel.psnger.model.response.EstimateForUpdateDestModel
import com.zenvinia.travel.psnger.model.response.GetPrepayTradeIdResponse
import com.zenvinia.travel.psnger.model.response.IMOrNOSecurity
import com.zenvinia.travel.psnger.model.response.NearDrivers
import com.zenvinia.travel.psnger.model.response.OrderExtraInfoModel
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount
import com.zenvinia.travel.psnger.model.response.SendOrderResult
import com.zenvinia.travel.psnger.model.response.SpecialPriceInfoModel
import com.zenvinia.travel.psnger.model.response.UpdateDestination
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide

/**
 * The constructor is private, so the companion is the only way to get an instance; the context is
 * kept for every wrap call and for buildParams.
 */
class LorreTroBaseService private constructor(val context: Context) : BaseRequest() {

    /**
     * Each proxy from here to guardRpcService is created once in init and wrapped with the context
     * by RPCServiceWrapper, so it stays the same for the life of the instance.
     */
    private val baseCarV1RpcService: IBaseCarV1RpcService
    /**
     * The transaction v1 proxy serves cancelAndCreateOrder, getPrepayFeeDetail and the three
     * pre-dispatch and dialogue suspend calls.
     */
    private val transactionV1RpcService: ITransactionV1RpcService
    private val baseCarV2RpcService: IBaseCarV2RpcService

    /**
     * The post-sale proxy is used only by receiveCancelFee.
     */
    private val postSaleRpcService: IPostSaleRpcService
    private var specialRpcService: ISpecialRpcService? = null
    /**
     * Public, unlike the other proxies, so code outside this class can call the API interface
     * directly; its base is apiHost with no path suffix.
     */
    val apiRpcService: IApiRpcService
    /**
     * The pre-sale proxy serves estimateFormSelItem, submitAnyCarSelected and requestRecommend.
     */
    private val preSaleRpcService: IPreSaleRpcService
    /**
     * The res proxy is used only by getOperationCard.
     */
    private val resRpcService: IResRpcService
    /**
     * The common proxy is used only by sendNearDriversRequest.
     */
    private val commonRpcService: ICommonRpcService

    /**
     * The password proxy is used only by verifyPassword.
     */
    private val passwordRpcService: IPasswordRpcService

    /**
     * The guard proxy is used only by the two suspend safety-evaluation calls.
     */
    private val guardRpcService: IGuardRpcService

    // IMapService paths carry their own host, so only the scheme is given here, or the
    // "kf.mapapi.host" setting (read on each call) that the paths then follow.
    private val mapService: IMapService
        get() = RPCServiceWrapper.wrap(
            context,
            rpcServiceFactory.a(IMapService::class.java, System.getProperty("kf.mapapi.host", "https://"))
        )

    /**
     * SingletonHolder is built from the private constructor reference and takes the Context as its
     * argument; callers get the shared instance from it.
     */
    companion object : SingletonHolder<LorreTroBaseService, Context>(::LorreTroBaseService)

    /**
     * Must stay above init. Kotlin runs property initializers and init blocks in source order, so
     * moving this line below init would leave it unset when init builds the proxies.
     */
    private val rpcServiceFactory = RpcServiceFactory(context)

    init {
        // The host is read once here. The five gulfstream proxies below join fixed path suffixes
        // to it by plain string concatenation, so a host that changes later affects only a new
        // instance.
        val apiHost = LorreTroHost.getApiHost()
        apiRpcService = RPCServiceWrapper.wrap(
            context,
            rpcServiceFactory.a(IApiRpcService::class.java, apiHost)
        )
        baseCarV1RpcService = RPCServiceWrapper.wrap(
            context,
            rpcServiceFactory.a(IBaseCarV1RpcService::class.java, apiHost + "gulfstream/api/v1/")
        )
        baseCarV2RpcService = RPCServiceWrapper.wrap(
            context,
            rpcServiceFactory.a(IBaseCarV2RpcService::class.java, apiHost + "gulfstream/passenger/v2/")
        )
        transactionV1RpcService = RPCServiceWrapper.wrap(
            context,
            rpcServiceFactory.a(ITransactionV1RpcService::class.java, apiHost + "gulfstream/transaction/v1/")
        )
        postSaleRpcService = RPCServiceWrapper.wrap(
            context,
            rpcServiceFactory.a(IPostSaleRpcService::class.java, apiHost + "gulfstream/post-sale/v1/")
        )
        preSaleRpcService = RPCServiceWrapper.wrap(
            context,
            rpcServiceFactory.a(IPreSaleRpcService::class.java, apiHost + "gulfstream/pre-sale/v1/")
        )
        /**
         * The res, common and password proxies use their own hosts from LorreTroHost rather than
         * apiHost, so the path suffixes above do not apply to them.
         */
        resRpcService = RPCServiceWrapper.wrap(
            context,
            rpcServiceFactory.a(IResRpcService::class.java, LorreTroHost.getResHost())
        )
        commonRpcService = RPCServiceWrapper.wrap(
            context,
            rpcServiceFactory.a(ICommonRpcService::class.java, LorreTroHost.getCommonHost())
        )
        passwordRpcService = RPCServiceWrapper.wrap(
            context,
            rpcServiceFactory.a(IPasswordRpcService::class.java, LorreTroHost.getPasswordHost())
        )
        guardRpcService = RPCServiceWrapper.wrap(
            context,
            rpcServiceFactory.a(IGuardRpcService::class.java, LorreTroHost.getSecGuardHost())
        )
    }

    /**
     * Generic over the model: the caller's estimateModel goes to createObjectCallback, so the
     * parsed type follows T. The value returned by the proxy call is handed back to the caller
     * unchanged.
     */
    fun <T : BaseObject> requestEstimatePrice(
        params: Map<String, Any?>?,
        estimateModel: T,
        listener: ResponseListener<T>?
    ): Any? {
        return baseCarV2RpcService.getEstimatePrice(buildParams(params), createObjectCallback(listener, estimateModel))
    }

    fun requestEstimatePlatform(params: Map<String, Any?>, listener: ResponseListener<EstimatePlatformResponse>?): Any? {
        // Hits the same getEstimatePrice endpoint as requestEstimatePrice; only the parsing
        // differs, done by class into EstimatePlatformResponse.
        return baseCarV2RpcService.getEstimatePrice(buildParams(params), createClassCallback(listener, EstimatePlatformResponse::class.java))
    }

    /**
     * Scene info (pois of a scene) from the map api: query and body maps go out unchanged.
     */
    fun getSceneInfo(
        queryParams: HashMap<String, Any>?,
        bodyParams: HashMap<String, Any>?,
        callback: RpcService.Callback<SceneModel>
    ) {
        // Unlike the other requests, neither map goes through buildParams, and the caller's
        // RpcService.Callback is used directly; each call reads the getter and so gets a freshly
        // wrapped map proxy.
        mapService.getSceneInfo(queryParams, bodyParams, callback)
    }

    fun createOrder(map: Map<String, Any?>?, listener: ResponseListener<SendOrderResult>?) {
        // Goes to the v1 api proxy. cancelAndCreateOrder below sends the same kind of map to the
        // transaction v1 proxy and parses into the same SendOrderResult.
        baseCarV1RpcService.createOrder(buildParams(map), createClassCallback(listener, SendOrderResult::class.java))
    }

    fun cancelAndCreateOrder(
        map: Map<String, Any?>?,
        listener: ResponseListener<SendOrderResult>?
    ) {
        transactionV1RpcService.cancelAndCreateOrder(buildParams(map), createClassCallback(listener, SendOrderResult::class.java))
    }

    fun getSpecialPrice(map: Map<String, Any?>?, listener: ResponseListener<SpecialPriceInfoModel>?) {
        // Each call constructs its own SpecialPriceInfoModel for createObjectCallback; the
        // object-style calls below follow the same pattern.
        apiRpcService.getSpecialPrice(buildParams(map), createObjectCallback(listener, SpecialPriceInfoModel()))
    }

    fun getOrderExtraInfo(map: Map<String, Any?>?, listener: ResponseListener<OrderExtraInfoModel>?) {
        baseCarV2RpcService.getOrderExtraInfo(buildParams(map), createObjectCallback(listener, OrderExtraInfoModel()))
    }

    fun preCancelOrder(
        map: Map<String, Any?>?,
        listener: ResponseListener<DiversionGuide>?
    ) {
        // preCancelOrder and getOrderTimeout both parse into DiversionGuide, but they call
        // different v2 endpoints.
        baseCarV2RpcService.preCancelOrder(buildParams(map), createObjectCallback(listener, DiversionGuide()))
    }

    fun getOrderTimeout(
        map: Map<String, Any?>?,
        listener: ResponseListener<DiversionGuide>?
    ) {
        baseCarV2RpcService.getOrderTimeout(buildParams(map), createObjectCallback(listener, DiversionGuide()))
    }

    fun getOrderStatus(
        map: Map<String, Any?>?,
        listener: ResponseListener<DTSDKOrderStatus>?
    ) {
        baseCarV2RpcService.getOrderStatus(buildParams(map), createObjectCallback(listener, DTSDKOrderStatus()))
    }

    fun getOrderDetail(
        map: Map<String, Any?>?,
        listener: ResponseListener<DTSDKOrderDetail>?
    ): Any {
        // The proxy's return value goes back to the caller as Any; getBannerInfo below does the
        // same.
        return baseCarV2RpcService.getOrderDetail(buildParams(map), createObjectCallback(listener, DTSDKOrderDetail()))
    }

    fun getBannerInfo(
        map: Map<String, Any?>?,
        listener: ResponseListener<NewBannerModel?>?
    ): Any {
        return apiRpcService.getBannerInfo(buildParams(map), createObjectCallback(listener, NewBannerModel()))
    }

    fun cancelOrder(
        map: Map<String, Any?>?,
        listener: ResponseListener<BaseObject?>?
    ) {
        // Sent to the v1 proxy and parsed into a plain BaseObject; cancelTrip, also on v1, parses
        // into CarCancelTrip instead.
        baseCarV1RpcService.cancelOrder(buildParams(map), createObjectCallback(listener, BaseObject()))
    }

    fun getConfig(
        map: Map<String, Any?>?,
        listener: ResponseListener<CarConfig?>?
    ) {
        apiRpcService.getConfig(buildParams(map), createClassCallback(listener, CarConfig::class.java))
    }

    fun getOnServiceRealtimePrice(
        map: Map<String, Any?>?,
        listener: ResponseListener<OrderRealtimePriceCount?>?
    ) {
        // The v2 proxy's realtime-price endpoint, parsed by class into OrderRealtimePriceCount.
        baseCarV2RpcService.getOnServiceRealtimePrice(buildParams(map), createClassCallback(listener, OrderRealtimePriceCount::class.java))
    }

    fun cancelTrip(
        params: Map<String, Any?>?,
        listener: ResponseListener<CarCancelTrip?>?
    ) {
        baseCarV1RpcService.cancelTrip(buildParams(params), createObjectCallback(listener, CarCancelTrip()))
    }

    private fun buildParams(param: Map<String, Any?>?): HashMap<String, Any?> {
        // Every callback-style request and some suspend ones build their map here. It accepts null
        // (getUncompletedOrder passes null) and CarHttpParams as well as plain maps, and it
        // returns the HashMap that the inherited createParams builds with this instance's context.
        return super.createParams(context, param)
    }

    fun getPrepayTradeId(
        params: Map<String, Any?>?,
        listener: ResponseListener<GetPrepayTradeIdResponse?>?
    ) {
        apiRpcService.getPrepayTradeId(buildParams(params), createClassCallback(listener, GetPrepayTradeIdResponse::class.java))
    }

    fun requestSpecialPrepayOrder(
        url: String?,
        params: CarHttpParams?,
        listener: ResponseListener<CarPrepayOrder?>?
    ) {
        // A new proxy is built and wrapped for the given URL on every call, and nothing is cached.
        // The URL takes the place that a host has in init, and requestCustomUrl sends the built
        // params there.
        val specialService = rpcServiceFactory.a(IKFlowerSpecialService::class.java, url)
        RPCServiceWrapper.wrap(
            context,
            specialService
        ).requestCustomUrl(
            buildParams(params),
            createObjectCallback(listener, CarPrepayOrder())
        )
    }

    fun getOperationBuoy(params: CarHttpParams?, listener: ResponseListener<OperationBuoyResponse>?) {
        // Goes to the API host's getOperationData endpoint, while getOperationCard below goes to
        // the res host.
        apiRpcService.getOperationData(buildParams(params), createClassCallback(listener, OperationBuoyResponse::class.java))
    }

    fun getOperationCard(params: CarHttpParams?, listener: ResponseListener<OperationCardResponse?>?) {
        resRpcService.getOperationCard(buildParams(params), createClassCallback(listener, OperationCardResponse::class.java))
    }

    fun getEvaluateData(params: Map<String, Any?>?, listener: ResponseListener<EvaluateModel?>?) {
        // getEvaluateData and submitCommentData both parse by class into EvaluateModel.
        apiRpcService.getEvaluateData(buildParams(params), createClassCallback(listener, EvaluateModel::class.java))
    }

    fun submitCommentData(map: Map<String, Any?>?, listener: ResponseListener<EvaluateModel?>?) {
        apiRpcService.submitCommentData(buildParams(map), createClassCallback(listener, EvaluateModel::class.java))
    }

    fun getBlockStatus(
        map: Map<String, Any?>?,
        listener: ResponseListener<BlockDriver?>?
    ) {
        apiRpcService.getBlockStatus(buildParams(map), createObjectCallback(listener, BlockDriver()))
    }

    /** Reports the estimate retain popup shown (the legacy request style). */
    fun reportEstimateRetainPop(map: Map<String, Any?>?, listener: ResponseListener<BaseObject>?) {
        apiRpcService.reportEstimateRetainPop(buildParams(map), createObjectCallback(listener, BaseObject()))
    }

    /** Reports the passenger's answer to the end-of-trip service confirm (the legacy request style). */
    fun reportPassengerStatus(map: Map<String, Any?>?, listener: ResponseListener<BaseObject>?) {
        apiRpcService.reportPassengerStatus(buildParams(map), createObjectCallback(listener, BaseObject()))
    }

    fun commitBlockDriver(
        params: CarHttpParams?,
        listener: ResponseListener<CommitBlockDriverResult?>?
    ) {
        // commitBlockDriver parses by instance into CommitBlockDriverResult; submitBanReason below
        // parses by class into CommitBlockDriverReasonResponse.
        apiRpcService.commitBlockDriver(buildParams(params), createObjectCallback(listener, CommitBlockDriverResult()))
    }

    fun submitBanReason(
        map: Map<String, Any?>?,
        listener: ResponseListener<CommitBlockDriverReasonResponse>?
    ) {
        apiRpcService.submitBanReason(buildParams(map), createClassCallback(listener, CommitBlockDriverReasonResponse::class.java))
    }

    fun requestSpecialUrlDefault(url: String?, listener: ResponseListener<BaseObject?>?) {
        // Sends null in place of built params to the given URL, using a fresh wrapped proxy as
        // requestSpecialPrepayOrder does, and parses into a plain BaseObject.
        val specialService = rpcServiceFactory.a(IKFlowerSpecialService::class.java, url)
        RPCServiceWrapper.wrap(context, specialService).requestCustomUrl(
            null,
            createObjectCallback(null, BaseObject())
        )
    }

    fun confirmAddressValidity(
        map: Map<String, Any?>?,
        listener: ResponseListener<AddressValidityResponse?>?
    ) {
        val service = specialRpcService ?: RPCServiceWrapper.wrap(
            context,
            rpcServiceFactory.a(ISpecialRpcService::class.java, "https://")
        ).also {
            specialRpcService = it
        }
        service.confirmAddressValidity(buildParams(map), createObjectCallback(listener, AddressValidityResponse()))
    }

    fun getScrapeCard(map: Map<String, Any?>?, listener: ResponseListener<ScratchCardModel?>?) {
        // The method is named getScrapeCard, but the response is parsed by class into
        // ScratchCardModel.
        apiRpcService.getScrapeCard(buildParams(map), createClassCallback(listener, ScratchCardModel::class.java))
    }

    /** The end page's bill (KfBillPresenter, when the refactored request style is off). */
    fun getBillDetail(map: Map<String, Any?>?, listener: ResponseListener<KfBillDetailResponse>?) {
        apiRpcService.getBillDetail(buildParams(map), createClassCallback(listener, KfBillDetailResponse::class.java))
    }

    fun getCompensation(map: Map<String, Any?>?, listener: ResponseListener<CompensationResponse?>?) {
        apiRpcService.getCompensation(buildParams(map), createClassCallback(listener, CompensationResponse::class.java))
    }

    fun checkFeatureSupport(
        map: Map<String, Any?>?,
        listener: ResponseListener<FeatureSupportResponse?>?
    ) {
        // checkFeatureSupport, estimateForUpdateDest and updateDestination all go to the v2 proxy,
        // each parsing into its own fresh model instance.
        baseCarV2RpcService.checkFeatureSupport(buildParams(map), createObjectCallback(listener, FeatureSupportResponse()))
    }

    fun estimateForUpdateDest(
        map: Map<String, Any?>?,
        listener: ResponseListener<EstimateForUpdateDestModel?>?
    ) {
        baseCarV2RpcService.estimateForUpdateDest(buildParams(map), createObjectCallback(listener, EstimateForUpdateDestModel()))
    }

    fun updateDestination(
        params: Map<String, Any?>?,
        listener: ResponseListener<UpdateDestination?>?
    ) {
        baseCarV2RpcService.updateDestination(buildParams(params), createObjectCallback(listener, UpdateDestination()))
    }

    fun getIMOrNOSecurityConfig(
        params: Map<String, Any?>?,
        listener: ResponseListener<IMOrNOSecurity>?
    ) {
        // The v1 proxy's IM security config, parsed by instance into IMOrNOSecurity.
        baseCarV1RpcService.getIMOrNOSecurityConfig(buildParams(params), createObjectCallback(listener, IMOrNOSecurity()))
    }

    fun sendNearDriversRequest(
        params: Map<String, Any?>?,
        listener: GsonResponseListener<NearDrivers?>?
    ) {
        // The only method here that takes a GsonResponseListener and builds its parser with
        // createGsonCallback; the request goes to the common host.
        commonRpcService.sendLocationCallNearDrivers(buildParams(params), createGsonCallback(listener, NearDrivers::class.java))
    }

    fun getBubbleInfo(params: CarHttpParams?, listener: ResponseListener<ActivityInfoResponse?>?) {
        apiRpcService.getBubbleInfo(buildParams(params), createClassCallback(listener, ActivityInfoResponse::class.java))
    }

    fun getAuthIds(currency: CarHttpParams?, listener: ResponseListener<AuthIdsResponse?>?) {
        // Despite its name, currency is the whole CarHttpParams map, passed through buildParams
        // like any other.
        apiRpcService.getAuthIds(buildParams(currency), createClassCallback(listener, AuthIdsResponse::class.java))
    }


    suspend fun fetchAuthInfo(
        recordList: ArrayList<Int>?,
        authIdList: ArrayList<Int>?
    ): Result<AuthInfoResponse> {

        val inputParam = CarHttpParams().apply {
            // The lists are sent as their toString form, so arrayListOf(3, 7) becomes "[3, 7]";
            // for a null list, ?. yields null instead.
            put("record_id_list", recordList?.toString())
            put("service_auth_id_list", authIdList?.toString())
            put("v", "2")
        }
        // requestForResult supplies a receiver map: inputParam is copied into it, the whole map
        // goes through buildParams before getAuthInfo, and the response is parsed as
        // AuthInfoResponse into the Result.
        return requestForResult(context, AuthInfoResponse::class) {
            putAll(inputParam)
            apiRpcService.getAuthInfo(buildParams(this))
        }

    }

    fun submitAuthResult(
        map: CarHttpParams?,
        listener: ResponseListener<AuthSubmitResultResponse?>?
    ) {
        apiRpcService.submitAuthResult(buildParams(map), createClassCallback(listener, AuthSubmitResultResponse::class.java))
    }

    fun requestSpecialUrl(url: String?, params: CarHttpParams?, listener: ResponseListener<BaseObject?>?) {
        val specialService = rpcServiceFactory.a(IKFlowerSpecialService::class.java, url)
        // Works like requestSpecialUrlDefault, but sends the built params instead of null.
        RPCServiceWrapper.wrap(context, specialService).requestCustomUrl(
            buildParams(params),
            createObjectCallback(null, BaseObject())
        )
    }

    fun receiveCancelFee(params: CarHttpParams?, listener: ResponseListener<CancelInfo?>?) {
        // Goes to the post-sale proxy and is parsed by instance into CancelInfo.
        postSaleRpcService.receiveCancelFee(buildParams(params), createObjectCallback(listener, CancelInfo()))
    }

    fun getPrepayFeeDetail(
        params: CarHttpParams?,
        listener: ResponseListener<PrepayFeeDetailResponse?>?
    ) {
        // Goes to the transaction v1 proxy and is parsed by class into PrepayFeeDetailResponse.
        transactionV1RpcService.getPrepayFeeDetail(buildParams(params), createClassCallback(listener, PrepayFeeDetailResponse::class.java))
    }

    fun getUncompletedOrder(listener: ResponseListener<UncompletedOrderResponse>?) {
        // Takes no input: null goes to buildParams, so the request carries only what createParams
        // produces from the context.
        apiRpcService.getUncompletedOrderInfo(buildParams(null), createClassCallback(listener, UncompletedOrderResponse::class.java))
    }

    fun verifyPassword(params: HashMap<String, Any?>?, listener: ResponseListener<VerifyPasswordResponse?>?) {
        // Goes to the password host; the response is parsed by class into VerifyPasswordResponse.
        passwordRpcService.verifyPassword(buildParams(params), createClassCallback(listener, VerifyPasswordResponse::class.java))
    }

    fun estimateFormSelItem(params: HashMap<String, Any?>,
                            listener: ResponseListener<EstimateRateResponse?>?) {
        // Writes into the caller's own map before params are built, so afterwards the caller sees
        // use_form_v1, city_id and, when available, lat and lng; any values the caller had under
        // those keys are overwritten.
        params["use_form_v1"] = ConfirmEstimateType.value
        val locationManager = DIDILocationManager.getInstance(context)
        // lastKnownLocation may be null. In that case lat and lng are not written at all rather
        // than sent as null, so anything the caller already put under those keys stays.
        val location = locationManager.lastKnownLocation
        if (location != null) {
            params["lat"] = location.getLatitude()
            params["lng"] = location.getLongitude()
        }
        // city_id is set on every call, whether or not a location was found.
        params["city_id"] = BaseRequest.getCityId()

        preSaleRpcService.estimateFormSelItem(buildParams(params), createClassCallback(listener, EstimateRateResponse::class.java))
    }

    fun submitAnyCarSelected(
                             params: Map<String, Any?>?,
                             listener: ResponseListener<SendOrderResult?>?) {
        // submitAnyCarSelected and requestRecommend both go to the pre-sale proxy.
        preSaleRpcService.submitAnyCarSelected(buildParams(params), createClassCallback(listener, SendOrderResult::class.java))
    }

    /** Guess-destination banners of the home page (GuessTargetPresenter). */
    fun requestRecommend(params: Map<String, Any?>?, listener: ResponseListener<RecommendResponse>?) {
        preSaleRpcService.getRecommendDestination(buildParams(params), createClassCallback(listener, RecommendResponse::class.java))
    }

    suspend fun updateOrderInfo2(inputParam: HashMap<String, String>): Result<SendOrderResult> {
        // The string map is copied into the receiver, which is then sent through buildParams, as
        // fetchAuthInfo does.
        return requestForResult(context, SendOrderResult::class) {
            putAll(inputParam)
            apiRpcService.updateOrderInfo(buildParams(this))
        }
    }

     /**
      * Each pair becomes one map: for example, listOf(3 to 1) gives a single entry with
      * product_category 3 and silence_status 1. That list is turned into one string by
      * GsonUtil.toJson3. An empty list adds no product_category_list key at all.
      */
     suspend fun submitRecommendStatus2(list: List<Pair<Int/*product_category*/,Int/*silence_status*/>>): Result<EmptyResponse> {
        return requestForResult(context,EmptyResponse::class){
            if (list.isNotEmpty()) {
                val statusList = mutableListOf<Map<String,Any?>>()
                list.forEach {
                     statusList.add(mapOf("product_category" to it.first, "silence_status" to it.second))
                }
                val string: String = GsonUtil.toJson3(statusList)
                this["product_category_list"] = string
            }
            // The receiver goes to submitRecommendStatus as it is, without buildParams;
            // getInduceInfo and accelUpdateSelectedPrice below do the same.
            apiRpcService.submitRecommendStatus(this)
        }
    }


    /**
     * 行为推断: suspending form of the induce-cancel info request for the current order.
     */
    suspend fun getInduceInfo(inputParam: HashMap<String, String>): Result<KFInduceInfoResponse> {
        return requestForResult(context, KFInduceInfoResponse::class) {
            putAll(inputParam)
            apiRpcService.pGetInduceInfo(this)
        }
    }

    /**
     * Loads the safety evaluation card; the safety calls go to the guard host.
     */
    suspend fun getSafeEvaluateInfo(inputParam: Map<String, Any>): Result<SafeEvaluateCardInfoResponse> {
        return requestForResult(context, SafeEvaluateCardInfoResponse::class) {
            putAll(inputParam)
            // The guard interface takes HashMap<String, Any>, so the receiver is cast without a
            // check; the values copied from inputParam are non-null, which matches that declared
            // type. submitSafetyEvaluate below does the same.
            @Suppress("UNCHECKED_CAST")
            guardRpcService.pGetSafeEvaluateInfo(this as HashMap<String, Any>)
        }
    }

    suspend fun submitSafetyEvaluate(inputParam: Map<String, Any>): Result<SafeEvaluateResponse> {
        return requestForResult(context, SafeEvaluateResponse::class) {
            putAll(inputParam)
            @Suppress("UNCHECKED_CAST")
            guardRpcService.submitOrderSafeEvaluate(this as HashMap<String, Any>)
        }
    }

    /**
     * Appends the selected accelerated car types to the waiting order.
     */
    suspend fun accelUpdateSelectedPrice(map: HashMap<String, String>): Result<KFWaitAccelResponse> {
        return requestForResult(context, KFWaitAccelResponse::class) {
            putAll(map)
            apiRpcService.pAccelUpdateSelectedPrice(this)
        }
    }

    suspend fun getPreDispatchOrderInfo(pushToken:String, oid:String): Result<PreDispatchResponse> {
        return requestForResult(context,PreDispatchResponse::class){
            this["push_token"] = pushToken
            this["oid"] = oid
            this["city_id"] = BaseRequest.getCityId()
            // return@requestForResult makes the proxy call's value the lambda's result, which
            // requestForResult parses as PreDispatchResponse; city_id is added here rather than by
            // the caller.
            return@requestForResult transactionV1RpcService.pGetPreDispatchOrderInfo(this)
        }
    }

    suspend fun getDialogueInfo(oid: String, dialogueId: Int): Result<PreOverTimeDispatchModel> {
        return requestForResult(context, PreOverTimeDispatchModel::class) {
            this["oid"] = oid
            // dialogue_id is sent as an Int, while oid and city_id are set beside it in the same
            // way as the pre-dispatch calls.
            this["dialogue_id"] = dialogueId
            this["city_id"] = BaseRequest.getCityId()
            return@requestForResult transactionV1RpcService.pGetDialogueInfo(this)
        }
    }

    suspend fun submitPreDispatchOrder(pushToken:String, oid:String, type: Int, driverId:String?,
                                       tcServiceAuth:Int?, tcRecord:Int?, kfRecord:Int?): Result<EmptyResponse> {
        return requestForResult(context,EmptyResponse::class){
            this["push_token"] = pushToken
            this["oid"] = oid
            this["type"] = type
            this["city_id"] = BaseRequest.getCityId()
            // Each optional argument becomes a key only when it is non-null. For example, driverId
            // = null with kfRecord = 2 sends kf_record = 2 and no driver_id key. type, oid,
            // push_token and city_id are always sent.
            tcServiceAuth?.let {
                this["tripcloud_service_auth"] = it
            }
            tcRecord?.let {
                this["tripcloud_record"] = it
            }
            kfRecord?.let {
                this["kf_record"] = kfRecord
            }
            driverId?.let {
                this["driver_id"] = it
            }
            return@requestForResult transactionV1RpcService.pSubmitPreDispatchOrder(this)
        }
    }

    /**
     * Sends the feedback question with the given extra params through the shared network helper.
     */
    private inline fun <reified T : BaseObject> submitFeedbackQuestion(
        inputParam: Map<String, Any?>?
    ) = requestNet<T>(context) {
        // A null inputParam adds nothing. The receiver then goes to submitFeedbackQuestion without
        // buildParams, and requestNet uses the reified T as the response type.
        inputParam?.let { putAll(it) }
        apiRpcService.submitFeedbackQuestion(this)
    }

    /** Bronze door component data (pData); the params go through getAllParamsForBronzeDoor. */
    fun requestBronzeDoorData(params: Map<String, Any>, listener: ResponseListener<StringResponse>?): Any? {
        // Both bronze door calls parse by class into StringResponse and return the proxy call's
        // value to the caller.
        return apiRpcService.bronzeDoorData(getAllParamsForBronzeDoor(params), createClassCallback(listener, StringResponse::class.java))
    }

    /** Bronze door page layout (pLayout), built like requestBronzeDoorData. */
    fun requestBronzeDoorLayout(params: Map<String, Any>, listener: ResponseListener<StringResponse>?): Any? {
        return apiRpcService.bronzeDoorLayout(getAllParamsForBronzeDoor(params), createClassCallback(listener, StringResponse::class.java))
    }

    /** Cancels the request of this tag on the "http" client; a null tag does nothing. */
    fun cancelRequest(requestTag: Any?) {
        // Only the client registered under "http" is asked to cancel; if the factory returns none,
        // the ?. call skips the cancel.
        if (requestTag != null) {
            rpcServiceFactory.getRpcClient<RpcClient<*, *>>("http")?.cancel(requestTag)
        }
    }
}
