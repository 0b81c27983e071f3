/*
 * Abstraction for starting a reverse-location call; the returned Object is whatever handle the
 * implementation hands back for the request it started.
 */
package com.didi.sdk.map.mapbusiness.reverselocation.model;

import com.didi.sdk.map.mapbusiness.reverselocation.ReverseParam;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;
import com.didichuxing.foundation.rpc.RpcService;

public interface IReverseModel {
    Object reverseLocate(ReverseParam param, RpcService.Callback<ReverseResult> callback);
}
