/*
 * Declares three JSON POST endpoints on the risk gateway for the eid flow: a guide request, a
 * record upload and a session-id application. Each one takes a single bean as the body plus a map
 * of query parameters, and delivers its result to a callback on the main thread. Gson parses the
 * guide and session-id replies into GuideResult and SessionIdResult. The record reply is passed
 * back as the raw String.
 */
package com.didichuxing.security.eid.model;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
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
import com.didichuxing.security.eid.bean.EidSessionIdParam;
import com.didichuxing.security.eid.bean.GuideParam;
import com.didichuxing.security.eid.bean.GuideResult;
import com.didichuxing.security.eid.bean.RecordParam;
import com.didichuxing.security.eid.bean.SessionIdResult;

import java.util.Map;

/**
 * Registers BizAccessInterceptor for all three calls.
 */
@Interception(BizAccessInterceptor.class)
public interface EidService extends RpcService {

    @Post(contentType = "application/json")
    @Path("/sec/risk-gateway/common/dd_eid_guide")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object requestGuide(@BodyParameter("") GuideParam param,
                        @QueryParameter("") Map<String, Object> queryParams,
                        @TargetThread(ThreadType.MAIN) Callback<GuideResult> callback);

    /**
     * Unlike the other two calls, this reply is not parsed into a bean, so the callback receives
     * the body text and must parse it itself.
     */
    @Post(contentType = "application/json")
    @Path("/sec/risk-gateway/common/dd_eid_record")
    @Serialization(GsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    Object requestRecord(@BodyParameter("") RecordParam param,
                         @QueryParameter("") Map<String, Object> queryParams,
                         @TargetThread(ThreadType.MAIN) Callback<String> callback);

    /**
     * Has the same shape as requestGuide, with EidSessionIdParam as the body and SessionIdResult
     * as the reply.
     */
    @Post(contentType = "application/json")
    @Path("/sec/risk-gateway/common/dd_eid_apply_sessionid")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object applySessionId(@BodyParameter("") EidSessionIdParam param,
                          @QueryParameter("") Map<String, Object> queryParams,
                          @TargetThread(ThreadType.MAIN) Callback<SessionIdResult> callback);

}
