package com.didi.sdk.keyreport.tools;

import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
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
 * 提交主动事件（地图核实）
 */
public interface RpcServiceVerificationEvent extends RpcService {

    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    @Path(a = "/mapapi/eventapi")
    void setVerificationEvent(@QueryParameter(a = "") Map<String, Object> parameters,
                              @BodyParameter(a = "") Map<String, Object> body,
                              @TargetThread(a = ThreadType.MAIN) Callback<VerificationEventResult> callback);
}
