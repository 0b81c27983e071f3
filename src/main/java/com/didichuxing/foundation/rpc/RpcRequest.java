package com.didichuxing.foundation.rpc;

import java.lang.reflect.Method;

/** A request that an {@link RpcClient} can send. */
public interface RpcRequest {

    String getUrl();

    /** A named value bound from a service method argument. */
    interface Parameter {
        String getName();

        Object getValue();
    }

    interface Builder {
        Builder url(String url);

        Builder client(RpcClient client);

        /** Configures the request from a service interface method and the call's arguments. */
        Builder forServiceMethod(Class serviceClass, Method method, Object[] args);

        RpcRequest buildRequest();
    }
}
