package com.didichuxing.foundation.rpc;

import java.io.IOException;

/** The answer to an {@link RpcRequest}. */
public interface RpcResponse {

    boolean isSuccessful();

    String getUrl();

    /** Decodes the response body with the deserializer the request was configured with. */
    <T> T getResult() throws IOException;

    RpcRequest getRpcRequest();

    interface Builder {
    }
}
