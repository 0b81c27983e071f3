/*
 * Pairs an RpcService with a request parameter object; the class exposes no accessors or behavior.
 */
package com.didi.sdk.map.mapbusiness.reverselocation.net;

import com.didichuxing.foundation.rpc.RpcService;

public class ReverseRequest {
    private RpcService service;
    private Object param;

    public ReverseRequest(RpcService service, Object param) {
        this.service = service;
        this.param = param;
    }
}
