package com.didi.sdk.keyreport.tools;

import com.didi.sdk.keyreport.unity.fromserver.ItemConfigs;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * 拉取上报弹窗分类项配置
 */
public interface RpcServiceFetchConfig extends RpcService {

    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    @Path(a = "/event/report/config")
    void fetchConfig(@QueryParameter(a = "") Map<String, Object> parameters,
                     @TargetThread(a = ThreadType.MAIN) Callback<ItemConfigs> callback);
}
