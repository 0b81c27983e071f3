/*
 * Declares the risk gateway's OCR-related POST endpoints for the SDK's RPC framework. Every call
 * passes through BizAccessInterceptor and serializes its body with AccessSecurityGsonSerializer.
 * The extra map goes in as query parameters, and results are delivered to the callback on the main
 * thread. getOcr and getOcrEncrypted hand back the raw response string. vinAnalysis and
 * x1RuleCheck have Gson parse the response into a DoorGodResponse wrapping their own result type.
 */
package com.didichuxing.security.ocr;

import com.didichuxing.dfbasesdk.http.AccessSecurityGsonSerializer;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.security.ocr.doorgod.model.DoorGodResponse;
import com.didichuxing.security.ocr.doorgod.model.VinAnalysisRespResult;
import com.didichuxing.security.ocr.doorgod.model.X1RuleCheckRespResult;

import java.util.Map;

@Interception(BizAccessInterceptor.class)
public interface OcrService extends RpcService {
    /**
     * The four scalar arguments become separate named fields of the JSON body, and the callback
     * receives the response text unparsed.
     */
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    @Post(contentType = "application/json")
    @Path("sec/risk-gateway/common/risk_god_get_ocr_sdk")
    public Object getOcr( @BodyParameter("oneId") String oneId,
                          @BodyParameter("bizCode") int bizCode,
                          @BodyParameter("token") String token,
                          @BodyParameter("dataJson") String dataJson,
                          @QueryParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcService.Callback<String> callback);

    /**
     * Unlike getOcr, the caller builds the whole JSON body as one map. The reply again comes back
     * as a plain string that the caller must parse.
     */
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    @Post(contentType = "application/json")
    @Path("sec/risk-gateway/common/risk_god_get_ocr_sdk_encrypt")
    public Object getOcrEncrypted(@BodyParameter("") Map<String, Object> body,
                                  @QueryParameter("") Map<String, Object> params,
                                  @TargetThread(ThreadType.MAIN) Callback<String> callback);

    /**
     * The body map is sent as is. The response is parsed into
     * DoorGodResponse<VinAnalysisRespResult> before the callback runs.
     */
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post(contentType = "application/json")
    @Path("sec/risk-gateway/common/risk_god_vin_analysis_sdk")
    public Object vinAnalysis(@BodyParameter("") Map<String, Object> body,
                              @QueryParameter("") Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) Callback<DoorGodResponse<VinAnalysisRespResult>> callback);

    /**
     * Same shape as vinAnalysis, but the response is parsed as
     * DoorGodResponse<X1RuleCheckRespResult>.
     */
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post(contentType = "application/json")
    @Path("sec/risk-gateway/common/risk_god_x1_rule_check_sdk")
    public Object x1RuleCheck(@BodyParameter("") Map<String, Object> body,
                              @QueryParameter("") Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) Callback<DoorGodResponse<X1RuleCheckRespResult>> callback);
}
