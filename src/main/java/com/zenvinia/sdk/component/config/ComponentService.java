/*
 * Declares one remote call, made through the foundation RPC service layer, that fetches component
 * configuration from the "/api/component" path.
 */
package com.zenvinia.sdk.component.config;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface ComponentService extends RpcService {

    /**
     * The response body is turned into a String by StringDeserializer and handed to the callback,
     * which the TargetThread annotation routes to a worker thread. params is bound as the query
     * parameter under an empty name.
     */
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "/api/component")
    Object getComponentConfig(@QueryParameter(a = "") HashMap<String, Object> params, @TargetThread(a = ThreadType.WORKER) Callback<String> callback);

}
