/*
 * Declares HTTP calls for fetching prepay fee detail, cancelling and re-placing an order, and
 * querying and submitting pre-dispatch, each under a relative path beginning other/. Every
 * response is read as a plain string. The two methods taking a Callback deliver that string on the
 * main thread, while the three that return String hand the text back directly. POST calls encode
 * their map as a form, and GET calls send theirs as query parameters.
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

public interface ITransactionV1RpcService extends RpcService {

    /**
     * Unlike the other GET calls, the map is annotated as both a body and a query parameter, and
     * the result arrives asynchronously through the callback on the main thread.
     */
    @Get
    @Path(a = "other/pGetPrepayFeeDetail")
    @Deserialization(a = StringDeserializer.class)
    void getPrepayFeeDetail(
            @BodyParameter(a = "")
            @QueryParameter(a = "")
            HashMap<String, Object> param,
            @TargetThread(a = ThreadType.MAIN)
            Callback<String> callback
    );

    /**
     * 取消并重新呼单接口
     */
    @Post
    @Path(a = "other/pCancelAndNewOrder")
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = StringDeserializer.class)
    void cancelAndCreateOrder(
            @BodyParameter(a = "")
            HashMap<String, Object> param,
            @TargetThread(a = ThreadType.MAIN)
            Callback<String> callback
    );

    /**
     * 预调度信息查询
     */
    @Get
    @Path(a = "other/pGetPreDispatchInfo")
    @Deserialization(a = StringDeserializer.class)
    String pGetPreDispatchOrderInfo(
            @QueryParameter(a = "")
            HashMap<String, Object> map
    );

    /**
     * 预超时调度弹框信息查询
     */
    @Get
    @Path(a = "other/pGetDialogueInfo")
    @Deserialization(a = StringDeserializer.class)
    String pGetDialogueInfo(
            @QueryParameter(a = "")
            HashMap<String, Object> map
    );

    /**
     * Form-encodes the map as the POST body and returns the response text directly rather than
     * through a callback, like the two GET queries above.
     */
    @Post
    @Path(a = "other/pSubmitPreDispatch")
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = StringDeserializer.class)
    String pSubmitPreDispatchOrder(
            @BodyParameter(a = "")
            HashMap<String, Object> map
    );
}
