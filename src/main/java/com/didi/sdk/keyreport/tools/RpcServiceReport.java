package com.didi.sdk.keyreport.tools;

import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.File;
import java.util.HashMap;

/**
 * 上报事件RPC服务（单图）；多图走 CarrotRpcServiceReport
 */
public interface RpcServiceReport extends RpcService {

    @Deserialization(GsonDeserializer.class)
    @Serialization(MultipartSerializer.class)
    @Post(contentType = "multipart/form-data")
    @Path("/trafficevent")
    void reportImplement(@QueryParameter("") HashMap<String, Object> parameters,
                         @BodyParameter("textcontent") String textContent,
                         @BodyParameter("piccontent") File screenShot,
                         @BodyParameter("photocontent") File picture,
                         @BodyParameter("audiocontent") File audio,
                         @BodyParameter("speechcontent") String speechContent,
                         @BodyParameter("debugcontent") String debugInfo,
                         @TargetThread(ThreadType.MAIN) Callback<ReportResult> callback);
}
