/*
 * Declares the business RPC endpoints as annotated methods, which RpcServiceFactory turns into
 * HTTP POST calls relative to the business base URL. getAuthInfo sends its map as the request body
 * and parses the reply with Gson. updateUserInfo binds its map as a query parameter, serializes it
 * with FormSerializer and reads the reply with StringDeserializer.
 */
package com.didi.unifylogin.base.net;

import com.didi.unifylogin.base.net.pojo.response.AuthInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.NavIdListResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.util.HashMap;

public interface BusinessNet extends RpcService {
    @Path("/gulfstream/passenger-center/v1/other/pGetLorreTroAuthInfo")
    @Post
    @Deserialization(GsonDeserializer.class)
    void getAuthInfo(@BodyParameter("") HashMap<String, Object> hashMap, Callback<AuthInfoResponse> callback);

    @Path("/gulfstream/passenger-center/v1/other/pUpdateUserInfo")
    @Serialization(FormSerializer.class)
    @Post
    @Deserialization(StringDeserializer.class)
    void updateUserInfo(@QueryParameter("") HashMap<String, Object> hashMap, Callback<NavIdListResponse> callback);
}
