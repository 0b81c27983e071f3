package com.didi.sdk.keyreport.tools;

import com.didichuxing.foundation.rpc.RpcService;

/** RPC client of the key report LiveViewReport service; NetworkParameter wraps it in a logging proxy. */
public interface RpcServiceLiveViewReport extends RpcService {
}
