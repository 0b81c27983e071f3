package com.didi.sdk.keyreport.tools;

import com.didichuxing.foundation.rpc.RpcService;

/** RPC client of the key report Comment service; NetworkParameter wraps it in a logging proxy. */
public interface RpcServiceComment extends RpcService {
}
