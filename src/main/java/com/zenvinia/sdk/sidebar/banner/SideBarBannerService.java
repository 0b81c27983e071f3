/*
 * RPC interface for the banner request. getOperationCard POSTs the parameter map form-encoded to
 * os/gs/resapi/activity/mget on the base URL given to the RPC factory. It decodes the JSON body
 * into SideBarBannerResponse with Gson and delivers the callback on the main thread.
 */
package com.zenvinia.sdk.sidebar.banner;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface SideBarBannerService extends RpcService {

    @Post
    @Path("os/gs/resapi/activity/mget")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getOperationCard(@BodyParameter("") HashMap<String, String> requestParams,
                          @TargetThread(ThreadType.MAIN) RpcService.Callback<SideBarBannerResponse> callback);



}
