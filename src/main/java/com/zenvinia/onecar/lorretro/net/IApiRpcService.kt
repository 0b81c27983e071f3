/*
 * Declares the lorretro HTTP endpoints as an RpcService interface, where annotations alone
 * describe each request: @Get or @Post, a relative @Path, and FormSerializer as body encoding for
 * some posts. Every method deserializes with StringDeserializer, so callers receive the raw
 * response text and parse it themselves. Most methods take a Callback<String> delivered on the
 * main thread. The two bronzeDoor methods ask for a worker thread and return Any?. Six methods
 * take no callback and declare String as their return type, so they hand the body back as the
 * return value.
 */
package com.zenvinia.onecar.lorretro.net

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
import com.didichuxing.foundation.rpc.annotation.Retry
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType

interface IApiRpcService : RpcService {

    /**
     * 获取广告内容
     */
    @Get
    @Path("gulfstream/performance/v1/other/pGetMessageInfo")
    @Deserialization(StringDeserializer::class)
    fun getBannerInfo(
        @BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?)

    /**
     * 获取账单详情, same path as IKFEndServiceRpcService.getBillDetail
     */
    @Get
    @Path("gulfstream/passenger-center/v2/other/pGetBillDetail")
    @Deserialization(StringDeserializer::class)
    fun getBillDetail(
        @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?)

    /**
     * 提交屏蔽司机
     */
    /**
     * 上报乘客状态（行程结束服务确认），same path as IKFInServiceRpcService.reportPassengerStatus
     */
    @Post
    @Path("gulfstream/passenger-center/v1/other/pSubmitPassengerChoose")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun reportPassengerStatus(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?)

    @Post
    @Path("gulfstream/iapetos/service/pBan")
    @Deserialization(StringDeserializer::class)
    fun commitBlockDriver(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?)

    /**
     * 提交拉黑理由
     */
    @Post
    @Path("gulfstream/iapetos/service/pSubmitBanReason")
    @Deserialization(StringDeserializer::class)
    @Serialization(FormSerializer::class)
    fun submitBanReason(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?)

    /**
     * 查询屏蔽状态
     */
    @Post
    @Path("gulfstream/iapetos/service/pHasBaned")
    @Deserialization(StringDeserializer::class)
    fun getBlockStatus(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?)

    /**
     * 获取活动气泡信息
     */
    @Get
    @Path("gulfstream/passenger-center/v1/other/pGetLorreTroActivityInfo")
    @Deserialization(StringDeserializer::class)
    fun getBubbleInfo(
        @BodyParameter("") @QueryParameter("")
        params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN)
        callback: Callback<String>?
    )

    /**
     * 获取补偿信息
     */
    @Get
    @Path("gulfstream/transaction/v1/other/pGetCompensation")
    @Deserialization(StringDeserializer::class)
    fun getCompensation(
        @QueryParameter("") params: Map<String, Any?>?,
        @TargetThread(ThreadType.MAIN)
        callback: Callback<String>?
    )

    /**
     * 获取配置
     */
    @Get
    @Path("gulfstream/pre-sale/v1/other/pGetConfig/lorreTroConfig")
    @Deserialization(StringDeserializer::class)
    fun getConfig(
        @BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?
    )

    /**
     * 获取运营信息
     */
    @Get
    @Path("gulfstream/passenger-center/v1/other/pGetMarketingInfo")
    @Deserialization(StringDeserializer::class)
    fun getOperationData(
        @BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?
    )

    /**
     * 获取预付交易信息
     */
    @Get
    @Path("gulfstream/transaction/v1/other/pGetPrepayTradeInfo")
    @Deserialization(StringDeserializer::class)
    fun getPrepayTradeId(
        @BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?
    )

    /**
     * 获取刮刮卡信息
     */
    @Get
    @Path("gulfstream/transaction/v1/other/pScrapeCard")
    @Retry(3)
    @Deserialization(StringDeserializer::class)
    fun getScrapeCard(
        @QueryParameter("") params: Map<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?
    )

    /**
     * 获取特殊规则
     */
    @Get
    @Path("gulfstream/pre-sale/v1/other/pGetSpecialRule")
    @Deserialization(StringDeserializer::class)
    fun getSpecialPrice(
        @BodyParameter("") @QueryParameter("")
        params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN)
        callback: Callback<String>?
    )

    /**
     * 获取未完成订单信息
     */
    @Get
    @Path("gulfstream/passenger-center/v1/other/pGetKfUnfinishedMsg")
    @Deserialization(StringDeserializer::class)
    fun getUncompletedOrderInfo(
        @BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?
    )

    /**
     * 更新订单信息
     */
    @Post
    @Path("gulfstream/transaction/v1/other/pUpdateOrderInfo")
    @Deserialization(StringDeserializer::class)
    @Serialization(FormSerializer::class)
    fun updateOrderInfo(
        @BodyParameter("") params: HashMap<String, Any?>?
    ): String

    /**
     * 预估挽留弹窗上报 (same endpoint as the refactored request style's pPopupReport).
     */
    @Get
    @Path("gulfstream/passenger-center/v1/other/pPopupReport")
    @Deserialization(StringDeserializer::class)
    fun reportEstimateRetainPop(
        @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?)

    /**
     * 推荐状态
     */
    @Get
    @Path("gulfstream/pre-sale/v1/other/pRecommendType")
    @Deserialization(StringDeserializer::class)
    fun submitRecommendStatus(
        @QueryParameter("") params: HashMap<String, Any?>?
    ): String

    /**
     * 提交问题反馈
     */
    @Post
    @Path("gulfstream/iapetos/service/pPostFeedbackQuestionBwh")
    @Deserialization(StringDeserializer::class)
    @Serialization(FormSerializer::class)
    fun submitFeedbackQuestion(
        @BodyParameter("") params: HashMap<String, Any?>?
    ): String

    /**
     * 提交评价
     */
    @Post
    @Path("gulfstream/iapetos/service/pSubmitComment")
    @Deserialization(StringDeserializer::class)
    @Serialization(FormSerializer::class)
    fun submitCommentData(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?
    )

    /**
     * 拉取评价
     */
    @Post
    @Path("gulfstream/iapetos/service/pGetCommentData")
    @Deserialization(StringDeserializer::class)
    @Serialization(FormSerializer::class)
    fun getEvaluateData(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?
    )

    /**
     * 获取认证信息
     */
    @Get
    @Path("gulfstream/passenger-center/v1/webapp/pGetTripcloudAuthInfo")
    @Deserialization(StringDeserializer::class)
    fun getAuthInfo(
        @QueryParameter("") params: HashMap<String, Any?>
    ): String

    /**
     * 获取认证 id
     */
    @Get
    @Path("gulfstream/transaction/v1/other/pGetAuthInfo")
    @Deserialization(StringDeserializer::class)
    fun getAuthIds(
        @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?
    )

    /**
     * 提交认证结果
     */
    @Post
    @Path("gulfstream/passenger-center/v1/other/pUpdateUserInfo")
    @Deserialization(StringDeserializer::class)
    @Serialization(FormSerializer::class)
    fun submitAuthResult(
        @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: Callback<String>?
    )

    /**
     * 获取黄金铜门布局
     */
    @Post
    @Path("gulfstream/passenger-center/v1/other/pLayout")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun bronzeDoorLayout(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.WORKER) callback: Callback<String>?
    ): Any?

    /**
     * 刷新黄金铜门数据
     */
    @Post
    @Path("gulfstream/passenger-center/v1/other/pData")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun bronzeDoorData(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.WORKER) callback: Callback<String>?
    ): Any?

    /**
     * 行为推断
     */
    @Post
    @Path("gulfstream/performance/v1/other/pGetInduceInfo")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun pGetInduceInfo(@BodyParameter("") params: HashMap<String, Any?>?): String

    /**
     * 加速追加车型
     */
    @Post
    @Path("gulfstream/transaction/v1/other/pUpdateSelectedPrice")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun pAccelUpdateSelectedPrice(@BodyParameter("") params: HashMap<String, Any?>?): String
}
