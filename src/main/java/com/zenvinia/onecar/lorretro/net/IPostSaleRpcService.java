/*
 * Declares one POST, receiveCancelFee, to other/pReceiveCancelFee. It reads the reply through
 * StringDeserializer on a Callback<String> tagged for ThreadType.MAIN.
 */
package com.zenvinia.onecar.lorretro.net;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface IPostSaleRpcService extends RpcService {
    /**
     * Unlike the POSTs in IBaseCarV2RpcService, this one tags the map as a query parameter as well
     * as a body parameter.
     */
    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "other/pReceiveCancelFee")
    void receiveCancelFee(@BodyParameter(a = "") @QueryParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);
}
