/*
 * Declares three POSTs: selecting an estimate form item, changing the any-car selection and
 * fetching recommended destinations. All three read replies with StringDeserializer and tag the
 * Callback<String> for ThreadType.MAIN.
 */
package com.zenvinia.onecar.lorretro.net;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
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

public interface IPreSaleRpcService extends RpcService {
    /**
     * Form-encoded with FormSerializer, with the map tagged as both a body and a query parameter.
     */
    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "other/pSelectItem")
    @Serialization(a = FormSerializer.class)
    void estimateFormSelItem(@BodyParameter(a = "") @QueryParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    /**
     * Names no serializer, unlike the other two methods, and returns Object to the caller in
     * addition to the callback.
     */
    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "other/pChangeAnycarSelectedStatus")
    Object submitAnyCarSelected(@BodyParameter(a = "") @QueryParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    /**
     * Guessed destinations for the home page (rec_destination), asked with the estimate params.
     * The path is a guess: the tree names this request nowhere else.
     */
    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "other/pGetRecDestination")
    @Serialization(a = FormSerializer.class)
    void getRecommendDestination(@BodyParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);
}
