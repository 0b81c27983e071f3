/*
 * Declares end-of-trip endpoints for driver blocking, comments and evaluations, feedback, banners,
 * bill details, marketing, NPS answers and cashback. Calls that use StringDeserializer hand back
 * raw text, and those with callbacks are annotated for a worker thread. Calls that use Gson
 * produce typed response models and target the main thread. Form bodies go through FormSerializer.
 * The marketing perception and NPS calls instead set an application/json content type and
 * serialize with GsonSerializer. submitFeedbackQuestion is the only method that returns its text
 * directly instead of using a callback.
 */
package com.zenvinia.onecar.lorretro.net.refactor.interfaces

import com.didichuxing.foundation.gson.GsonDeserializer
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.io.StringDeserializer
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Get
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcService.Callback
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.zenvinia.onecar.lorretro.component.blockdriver.BlockDriverTagResponse
import com.zenvinia.onecar.lorretro.component.blockdriver.CommitBlockDriverReasonResponse
import com.zenvinia.onecar.lorretro.component.chopfare.model.KFChopFareResponse
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel
import com.zenvinia.onecar.lorretro.component.kfbill.model.KfBillDetailResponse
import com.zenvinia.onecar.lorretro.component.nps.model.MarketingPerceptionResponse
import com.zenvinia.travel.psnger.model.response.EmptyResponse

/**
 * commitBlockDriver and getBlockStatus are posts without a Serialization annotation, unlike the
 * other posts here. submitCommentData and getEvaluateData both deliver the same EvaluateModel
 * type. getBillDetail, marketingPerception and pCashbackBanner take non-null maps, while the other
 * methods accept a null map. getBannerInfo is a GET that marks its map as both body and query
 * parameters. getBillDetail is the only GET here that passes its map as query parameters alone.
 */
interface IKFEndServiceRpcService : RpcService {
    /**
     * 拉黑司机
     */
    @Post
    @Deserialization(StringDeserializer::class)
    @Path("gulfstream/iapetos/service/pBan")
    fun commitBlockDriver(@BodyParameter("") params: HashMap<String, Any>?, @TargetThread(ThreadType.WORKER) callback: Callback<String>)

    /**
     * 提交拉黑理由
     */
    @Post
    @Deserialization(GsonDeserializer::class)
    @Serialization(FormSerializer::class)
    @Path("gulfstream/iapetos/service/pSubmitBanReason")
    fun submitBanReason(@BodyParameter("") params: HashMap<String, Any>?, @TargetThread(ThreadType.MAIN) callback: Callback<CommitBlockDriverReasonResponse>)

    /**
     * 提交评价
     */
    @Post
    @Deserialization(GsonDeserializer::class)
    @Serialization(FormSerializer::class)
    @Path("gulfstream/iapetos/service/pSubmitComment")
    fun submitCommentData(@BodyParameter("") params: HashMap<String, Any>?, @TargetThread(ThreadType.MAIN) callback: Callback<EvaluateModel>)

    /**
     * 提交反馈问题
     */
    @Post
    @Deserialization(StringDeserializer::class)
    @Path("gulfstream/iapetos/service/pPostFeedbackQuestionBwh")
    @Serialization(FormSerializer::class)
    fun submitFeedbackQuestion(@BodyParameter("") params: HashMap<String, Any>?): String

    /**
     * 获取banner卡片信息
     */
    @Get
    @Deserialization(StringDeserializer::class)
    @Path("gulfstream/performance/v1/other/pGetMessageInfo")
    fun getBannerInfo(
        @BodyParameter("") @QueryParameter("") params: HashMap<String, Any>?,
        @TargetThread(ThreadType.WORKER) callback: Callback<String>
    )

    /**
     * 获取订单是否拉黑状态
     */
    @Post
    @Deserialization(StringDeserializer::class)
    @Path("gulfstream/iapetos/service/pHasBaned")
    fun getBlockStatus(@BodyParameter("") params: HashMap<String, Any>?, @TargetThread(ThreadType.WORKER) callback: Callback<String>)

    /**
     * 获取评价信息
     */
    @Post
    @Deserialization(GsonDeserializer::class)
    @Serialization(FormSerializer::class)
    @Path("gulfstream/iapetos/service/pGetCommentData")
    fun getEvaluateData(@BodyParameter("") params: HashMap<String, Any>?, @TargetThread(ThreadType.MAIN) callback: Callback<EvaluateModel>)

    /**
     * 查询拉黑标签
     */
    @Post
    @Deserialization(GsonDeserializer::class)
    @Serialization(FormSerializer::class)
    @Path("gulfstream/iapetos/service/pGetBanTagList")
    fun getBanTagList(@BodyParameter("") params: HashMap<String, Any>?, @TargetThread(ThreadType.MAIN) callback: Callback<BlockDriverTagResponse>)

    /**
     * 获取账单详情
     */
    @Get
    @Deserialization(GsonDeserializer::class)
    @Path("/gulfstream/passenger-center/v2/other/pGetBillDetail")
    fun getBillDetail(@QueryParameter("") params: Map<String, Any>, @TargetThread(ThreadType.MAIN) callback: Callback<KfBillDetailResponse>)

    /**
     * 营销感知
     */
    @Post(contentType = "application/json")
    @Deserialization(GsonDeserializer::class)
    @Serialization(GsonSerializer::class)
    @Path("gulfstream/passenger-center/v1/other/MarketingPerception")
    fun marketingPerception(@BodyParameter("") params: HashMap<String, Any>, @TargetThread(ThreadType.MAIN) callback: Callback<MarketingPerceptionResponse>)

    /**
     * 提交NPS问卷答案
     */
    @Post(contentType = "application/json")
    @Deserialization(GsonDeserializer::class)
    @Serialization(GsonSerializer::class)
    @Path("gulfstream/passenger-center/v2/other/pSubmitNpsQuestionAnswer")
    fun pSubmitNpsQuestionAnswer(@BodyParameter("") params: HashMap<String, Any>?, @TargetThread(ThreadType.MAIN) callback: Callback<EmptyResponse>)

    /**
     * C端营销能力接口
     */
    @Post
    @Deserialization(GsonDeserializer::class)
    @Serialization(FormSerializer::class)
    @Path("gulfstream/passenger-center/v2/other/pCashbackBanner")
    fun pCashbackBanner(@BodyParameter("") params: HashMap<String, Any>, @TargetThread(ThreadType.MAIN) callback: Callback<KFChopFareResponse>)
}
