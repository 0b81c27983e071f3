/*
 * Binds an RPC request interface to the Xiaomi provider class, which otherwise only inherits
 * BaseProvider's IOcpc marker.
 */
package com.zenvinia.driver.channel.ocpc.impl;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public class Xiaomi extends BaseProvider {

    /**
     * The annotations declare a GET to /global/log with a map of query parameters, a response
     * deserialized as a String, and WORKER as the thread that receives the callback.
     */
    public interface RequestService extends RpcService {
        @Get
        @Path("/global/log")
        @Deserialization(StringDeserializer.class)
        void uploadBackToServer(@QueryParameter("") final Map<String, Object> params, @TargetThread(ThreadType.WORKER) Callback<String> back);
    }
}
