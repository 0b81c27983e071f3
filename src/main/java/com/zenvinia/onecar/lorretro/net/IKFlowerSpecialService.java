/*
 * Declares three requests that share one Path value and differ in verb and encoding.
 * requestCustomUrl and requestCustomUrl4Post are form-encoded POSTs with a body parameter, and
 * requestCustomUrl4Get sends the map as query parameters. All three read replies with
 * StringDeserializer and tag the Callback<String> for ThreadType.MAIN.
 */
package com.zenvinia.onecar.lorretro.net;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface IKFlowerSpecialService extends RpcService {
    /**
     * Carries exactly the same annotations as requestCustomUrl4Post, so both names produce the
     * same request shape.
     */
    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "")
    @Serialization(a = FormSerializer.class)
    void requestCustomUrl(@BodyParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    /** The same custom url requested with GET; the params go into the query string. */
    @Get
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "")
    void requestCustomUrl4Get(@QueryParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    /** The same custom url requested with POST; the params are form-encoded into the body. */
    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "")
    @Serialization(a = FormSerializer.class)
    void requestCustomUrl4Post(@BodyParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);
}
