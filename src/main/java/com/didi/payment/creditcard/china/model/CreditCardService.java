package com.didi.payment.creditcard.china.model;

import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.model.bean.SignCancelCheckResult;
import com.didi.payment.sign.sdk.server.global.response.SignCancelResp;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * 处理信用卡服务endpoint.
 */
public interface CreditCardService extends RpcService {

    /**
     * 签约
     */
    @Path("/web_wallet/passenger/withholdSign")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object doSign(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

    /**
     * 轮询查询结果
     */
    @Path("/web_wallet/passenger/withholdPollingQuery")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object doPollingQuery(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<PollResult> callback);

    /**
     * 查询公钥
     */
    @Post
    @Path("/web_wallet/passenger/withhold/v1/channel/key/query")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object queryPublicKey(@QueryParameter("") @BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<PublicKeyInfo> callback);

    /**
     * 查询签约规则配置
     */
    @Post
    @Path("/web_wallet/passenger/signrule")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object querySignConfig(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignConfig> callback);

    /**
     * 创建MPGS会话
     */
    @Post
    @Path("/web_wallet/passenger/master/session")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object createMpgsSession(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<MpgsSessionResp> callback);

    /** Global bind: checks a scanned card against the one entered (risk info with the OCR result). */
    @Post
    @Path("/web_wallet/passenger/withhold/ocr/verify")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object verifyOcr(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<OCRVerifyInfo> callback);

    /** Global card: whether the sign (bound card) may be cancelled now. */
    @Path("/web_wallet/passenger/withholdCancelCheck")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object checkCancelSign(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignCancelCheckResult> callback);

    /** Global card: cancels the sign (removes the bound card). */
    @Path("/web_wallet/passenger/withholdCancel")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object cancelSign(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignCancelResp> callback);
}
