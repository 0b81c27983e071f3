package com.didi.map.sdk.assistant.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.BubbleContent;
import com.didi.map.sdk.assistant.net.listening.ListeningContent;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.Map;

/**
 * Requests of the voice assistant: the action for a recognised sentence, and the tips shown in
 * the bubble and while listening. Common parameters go in the query, the request in the body.
 */
@Path(a = "/voiceassist")
@Transportation(b = RootCATransporter.class)
@Interception(a = UrlRpcInterceptorV2.class)
public interface RpcVoiceAssistService extends RpcService {

    @Post
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/action")
    void getAction(@QueryParameter(a = "") Map<String, Object> parameters,
                   @BodyParameter(a = "") Map<String, Object> body,
                   @TargetThread(a = ThreadType.MAIN) Callback<ActionResult> callback);

    @Post
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/tips/bubble")
    void getTipsBubble(@QueryParameter(a = "") Map<String, Object> parameters,
                       @BodyParameter(a = "") Map<String, Object> body,
                       @TargetThread(a = ThreadType.MAIN) Callback<BubbleContent> callback);

    @Post
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/tips/listening")
    void getTipsReadyToListening(@QueryParameter(a = "") Map<String, Object> parameters,
                                 @BodyParameter(a = "") Map<String, Object> body,
                                 @TargetThread(a = ThreadType.MAIN) Callback<ListeningContent> callback);
}
