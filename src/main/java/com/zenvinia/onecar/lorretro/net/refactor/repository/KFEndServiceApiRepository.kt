/*
 * Builds request maps for the order-finish page and sends them through the shared
 * KFApiRequestManager service interfaces. Callback-style methods start from a base parameter map,
 * merge the caller's entries on top, and fire an RPC. The RPC callback is either built by
 * getRpcCallback from the listener and a new response instance, or is an anonymous callback that
 * sends both success and IO failure into handleResponse, with null on failure. The suspend methods
 * instead give doRequestForGson a lambda that fills the map it receives and returns the call, and
 * they get back a Result. The object holds no fields, so calls are independent and need no order.
 */
package com.zenvinia.onecar.lorretro.net.refactor.repository

import android.content.Context
import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.blockdriver.BlockDriverTagResponse
import com.zenvinia.onecar.lorretro.component.blockdriver.CommitBlockDriverReasonResponse
import com.zenvinia.onecar.lorretro.component.chopfare.model.KFChopFareResponse
import com.zenvinia.onecar.lorretro.component.endpagecard.model.EndVipCardResponse
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel
import com.zenvinia.onecar.lorretro.component.kfbill.model.KfBillDetailResponse
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel
import com.zenvinia.onecar.lorretro.component.nps.model.MarketingPerceptionResponse
import com.zenvinia.onecar.lorretro.component.safeevaluate.model.SafeEvaluateCardInfoResponse
import com.zenvinia.onecar.lorretro.component.safeevaluate.model.SafeEvaluateResponse
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFSpecialRpcService
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.util.applicationContext
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.BaseRequest.Companion.createBaseParams
import com.zenvinia.travel.psnger.common.net.base.BaseRequest.Companion.createBaseParamsForBronzeDoor
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.BlockDriver
import com.zenvinia.travel.psnger.model.response.CommitBlockDriverResult
import com.zenvinia.travel.psnger.model.response.EmptyResponse
import java.io.IOException

/**
 * Stateless singleton. Each call creates its own parameter map, so concurrent callers share
 * nothing through this object.
 */
object KFEndServiceApiRepository {

    /**
     * 行程结束后得到行程结束页的底部广告数据
     */
    fun getBannerInfo(params: Map<String, Any>, listener: ResponseListener<NewBannerModel>) {
        LogUtil.fi("EndApiRepository pGetMessageInfo")
        // Caller entries are put after the base entries, so a caller key that matches a base key
        // replaces the base value.
        val map = BaseRequest.createBaseParams().apply {
            putAll(params)
        }
        // Unlike the methods with anonymous callbacks, this one gives getRpcCallback the listener
        // plus a new NewBannerModel instance rather than a class token.
        KFApiRequestManager.endServiceApi.getBannerInfo(map, KFApiRequestManager.getRpcCallback(listener, NewBannerModel()))
    }

    /**
     * 得到订单详情的详细信息
     */
    fun getBillDetail(params: Map<String, Any>, listener: ResponseListener<KfBillDetailResponse>) {
        LogUtil.fi("EndApiRepository pGetBillDetail")
        val map = BaseRequest.createBaseParams().apply {
            putAll(params)
        }

        // The anonymous callback makes success and failure take the same handleResponse route, and
        // the listener is notified only through it.
        KFApiRequestManager.endServiceApi.getBillDetail(map, object : RpcService.Callback<KfBillDetailResponse>{
            override fun onSuccess(response : KfBillDetailResponse?) {
                KFApiRequestManager.handleResponse(KfBillDetailResponse::class.java, response,  listener)
            }

            override fun onFailure(e: IOException?) {
                // The IOException is dropped here, and only the response class and a null response
                // reach handleResponse.
                KFApiRequestManager.handleResponse(KfBillDetailResponse::class.java, null,  listener)
            }
        })
    }

    /**
     * 得到司机被封禁的状态码
     */
    fun getBlockStatus(params: Map<String, Any>, listener: ResponseListener<BlockDriver>) {
        LogUtil.fi("EndApiRepository pHasBaned")
        val map = BaseRequest.createBaseParams().apply {
            putAll(params)
        }
        // This call goes through getRpcCallback with a new BlockDriver instance, like
        // getBannerInfo.
        KFApiRequestManager.endServiceApi
                .getBlockStatus(map, KFApiRequestManager.getRpcCallback(listener, BlockDriver()))
    }

    /**
     * 获取司机封禁标签列表
     */
    fun getBanTagList(params: Map<String, Any>, listener: ResponseListener<BlockDriverTagResponse>) {
        LogUtil.fi("EndApiRepository pGetBanTagList")
        val map = BaseRequest.createBaseParams().apply {
            putAll(params)
        }
        // This has the same shape as getBillDetail. handleResponse gets the class token so it can
        // work with BlockDriverTagResponse whether the response is present or null.
        KFApiRequestManager.endServiceApi.getBanTagList(map, object : RpcService.Callback<BlockDriverTagResponse>{

            override fun onSuccess(response : BlockDriverTagResponse?) {
                KFApiRequestManager.handleResponse(BlockDriverTagResponse::class.java, response,  listener)
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(BlockDriverTagResponse::class.java, null,  listener)
            }
        })
    }

    /**
     * 获取评价数据
     */
    fun getEvaluateData(params: Map<String, Any>, listener: ResponseListener<EvaluateModel>) {
        LogUtil.fi("EndApiRepository pGetCommentData")
        val map = BaseRequest.createBaseParams().apply {
            putAll(params)
        }

        // Both the fetch and submitCommentData report through an EvaluateModel listener, so
        // callers handle the same model type for reading and submitting.
        KFApiRequestManager.endServiceApi.getEvaluateData(map, object : RpcService.Callback<EvaluateModel>{
            override fun onSuccess(response : EvaluateModel?) {
                KFApiRequestManager.handleResponse(EvaluateModel::class.java,response , listener)
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(EvaluateModel::class.java,null , listener)
            }
        })
    }

    /**
     * 提交评价
     */
    fun submitCommentData(params: MutableMap<String, Any>, listener: ResponseListener<EvaluateModel>) {
        LogUtil.fi("EndApiRepository pSubmitComment")
        // The map is filled step by step instead of with apply, but the precedence is the same:
        // base entries first, then caller entries that override them.
        val param = BaseRequest.createBaseParams()
        param.putAll(params)
        KFApiRequestManager.endServiceApi.submitCommentData(param, object : RpcService.Callback<EvaluateModel>{

            override fun onSuccess(response : EvaluateModel?) {
                KFApiRequestManager.handleResponse(EvaluateModel::class.java, response, listener)
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(EvaluateModel::class.java, null, listener)
            }
        })
    }

    /**
     * 获取返现横幅数据
     */
    fun getCashbackBanner(inputParam: HashMap<String, Any>, listener: ResponseListener<KFChopFareResponse>) {
        LogUtil.fi("KFEndServiceApiRepository pCashbackBanner")
        val map = BaseRequest.createBaseParams().apply {
            putAll(inputParam)
        }
        // The service method here is named pCashbackBanner, while the repository method is named
        // getCashbackBanner.
        KFApiRequestManager.endServiceApi.pCashbackBanner(map, object : RpcService.Callback<KFChopFareResponse> {

            override fun onSuccess(response : KFChopFareResponse?) {
                KFApiRequestManager.handleResponse(KFChopFareResponse::class.java,response , listener)
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(KFChopFareResponse::class.java,null , listener)
            }
        })
    }

    /**
     * 提交封禁原因
     */
    fun submitBanReason(params: Map<String, Any>, listener: ResponseListener<CommitBlockDriverReasonResponse>) {
        LogUtil.fi("EndApiRepository pSubmitBanReason")
        val param = BaseRequest.createBaseParams()
        param.putAll(params)
        // Failure becomes a null response for handleResponse, just as in the other anonymous
        // callbacks.
        KFApiRequestManager.endServiceApi.submitBanReason(param, object : RpcService.Callback<CommitBlockDriverReasonResponse>{
            override fun onSuccess(response : CommitBlockDriverReasonResponse?) {
                KFApiRequestManager.handleResponse(CommitBlockDriverReasonResponse::class.java, response, listener)
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(CommitBlockDriverReasonResponse::class.java, null, listener)
            }
        })
    }

    /**
     * 封禁司机
     */
    fun submitBaned(params: Map<String, Any>, listener: ResponseListener<CommitBlockDriverResult>) {
        LogUtil.fi("EndApiRepository pBan")
        val param = BaseRequest.createBaseParams()
        param.putAll(params)
        // The service call is commitBlockDriver and the callback comes from getRpcCallback with a
        // new CommitBlockDriverResult instance.
        KFApiRequestManager.endServiceApi.commitBlockDriver(param, KFApiRequestManager.getRpcCallback(listener, CommitBlockDriverResult()))
    }

    /**
     * 订单安全评价
     * 获取评价卡片信息
     */
    suspend fun getSafeEvaluateInfo(inputParam: Map<String, Any>): Result<SafeEvaluateCardInfoResponse> {
        LogUtil.fi("EndApiRepository getOrderSafetyEvaluateCardInfo")
        // doRequestForGson gets the result type as a KClass and a lambda. The lambda receives a
        // HashMap<String, Any?>, adds the caller's entries, and returns the guardApi call that
        // doRequestForGson executes.
        return KFApiRequestManager.doRequestForGson(SafeEvaluateCardInfoResponse::class) { params: HashMap<String, Any?> ->
            params.putAll(inputParam)
            // The cast to HashMap<String, Any> fits the service signature. Generics are erased at
            // runtime, so this unchecked cast does not check the values.
            KFApiRequestManager.guardApi.pGetSafeEvaluateInfo(params as HashMap<String, Any>)
        }
    }

    /**
     * 提交订单安全评价
     */
    suspend fun submitSafetyEvaluate(inputParam: Map<String, Any>): Result<SafeEvaluateResponse> {
        LogUtil.fi("EndApiRepository submitOrderSafetyEvaluate")
        // Same pattern as getSafeEvaluateInfo. The caller gets a Result<SafeEvaluateResponse>
        // instead of a listener callback.
        return KFApiRequestManager.doRequestForGson(SafeEvaluateResponse::class) { params: HashMap<String, Any?> ->
            params.putAll(inputParam)
            KFApiRequestManager.guardApi.submitOrderSafeEvaluate(params as HashMap<String, Any>)
        }
    }

    /**
     * 获取结束页 vip 卡片
     */
    fun getHummerVipCard(context: Context,listener: ResponseListener<EndVipCardResponse>) {
        LogUtil.fi("EndApiRepository adaptergetkfequity")
        // No caller parameters are accepted. The map starts from createBaseParamsForBronzeDoor
        // with the given context, not createBaseParams, and every other entry is fixed here.
        val params = createBaseParamsForBronzeDoor(context).apply {
            put("page_name", "kf_finish_order")
            // component_name is sent as an array with one element, not as a plain string.
            put("component_name", arrayOf("kf_equity"))
            put("equity_type", "kf_member")
            put("equity_sub_type", "kf_member2_normal_type")
            // The order id is read from CarOrderHelper when the method runs, so the card is
            // fetched for whichever order is current at that moment.
            put("order_id", CarOrderHelper.getOrderId())
            // The location city id is converted to a String before it goes into the map.
            put("city_id", BaseRequest.getLocationCityId().toString())
        }
        // This request uses commonApi, while the other callback methods use endServiceApi and the
        // suspend safety calls use guardApi.
        KFApiRequestManager.commonApi.getHummerVipCard(params, object : RpcService.Callback<EndVipCardResponse>{
            override fun onSuccess(response : EndVipCardResponse?) {
                KFApiRequestManager.handleResponse(EndVipCardResponse::class.java, response, listener)
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(EndVipCardResponse::class.java, null, listener)
            }
        })
    }


    /**
     * 提交反馈问题
     */
    suspend fun submitFeedbackQuestion(inputParam: HashMap<String, Any>): Result<BaseObject> {
        LogUtil.fi("EndApiRepository pPostFeedbackQuestionBwh")
        // BaseObject is the result type, so a successful Result carries only the common base
        // response fields.
        return KFApiRequestManager.doRequestForGson(BaseObject::class) { params: HashMap<String, Any?> ->
            params.putAll(inputParam)
            // The same unchecked cast as in the safety calls turns the nullable-value map into the
            // type the service expects.
            KFApiRequestManager.endServiceApi.submitFeedbackQuestion(params as HashMap<String, Any>)
        }
    }

    /**
     * 向传入的地址发起分享回调上报
     */
    fun requestShareCallback(url: String, params: Map<String, Any>) {
        LogUtil.fi("PreSaleApiRepository requestShareCallback: $url")
        val map = BaseRequest.createBaseParams().apply {
            putAll(params)
        }
        // A service is created for the given url on every call. The callback gets a null listener,
        // so nothing here receives the outcome and the method returns right after sending.
        KFApiRequestManager
                .newRpcService(IKFSpecialRpcService::class.java, url)
                .requestCustomUrl(map,  KFApiRequestManager.getRpcCallback(null, BaseObject()))
    }


    /**
     * NPS 营销感知
     */
    fun marketingPerception(inputParam: Map<String, Any>, listener: ResponseListener<MarketingPerceptionResponse>) {
        LogUtil.fi("KFEndServiceApiRepository marketingPerception")
        // The base map comes from createBaseParamsForBronzeDoor with the global
        // applicationContext, so callers pass no Context, unlike getHummerVipCard.
        val map = createBaseParamsForBronzeDoor(applicationContext).apply {
            putAll(inputParam)
        }
        // Caller entries are added over the bronze-door base, so a caller key with the same name
        // overrides the base value.
        KFApiRequestManager.endServiceApi.marketingPerception(map, object : RpcService.Callback<MarketingPerceptionResponse>{

            override fun onSuccess(response : MarketingPerceptionResponse?) {
                KFApiRequestManager.handleResponse(MarketingPerceptionResponse::class.java, response,  listener)
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(MarketingPerceptionResponse::class.java, null,  listener)
            }
        })
    }

    /**
     * NPS 提交用户答案
     */
    fun submitNpsQuestionAnswer(inputParam: Map<String, Any>, listener: ResponseListener<EmptyResponse>) {
        LogUtil.fi("KFEndServiceApiRepository pSubmitNpsQuestionAnswer")
        val map = BaseRequest.createBaseParams().apply {
            putAll(inputParam)
        }
        // EmptyResponse is the result type, so the listener mainly learns whether the submission
        // succeeded or failed. On failure handleResponse gets null.
        KFApiRequestManager.endServiceApi.pSubmitNpsQuestionAnswer(map, object : RpcService.Callback<EmptyResponse>{
            override fun onSuccess(response : EmptyResponse?) {
                KFApiRequestManager.handleResponse(EmptyResponse::class.java, response,  listener)
            }

            override fun onFailure(e: IOException?) {
                KFApiRequestManager.handleResponse(EmptyResponse::class.java, null,  listener)
            }
        })
    }
}
