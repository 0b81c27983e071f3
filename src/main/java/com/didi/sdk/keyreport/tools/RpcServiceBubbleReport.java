package com.didi.sdk.keyreport.tools;

import com.didichuxing.foundation.rpc.RpcService;

/** RPC client of the key report BubbleReport service; NetworkParameter wraps it in a logging proxy. */
public interface RpcServiceBubbleReport extends RpcService {
}
