package com.didi.sdk.keyreport.tools;

import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.File;
import java.util.HashMap;

/**
 * 事件详情、投票（有用/没用）与事件补充信息
 */
public interface RpcServiceEventVote extends RpcService {

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/mapapi/eventquery")
    void fetchEventVoteDetail(@QueryParameter("") HashMap<String, Object> parameters,
                              @TargetThread(ThreadType.MAIN) Callback<EventVoteDetail> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/mapapi/eventvote")
    void eventVote(@QueryParameter("") HashMap<String, Object> parameters,
                   @TargetThread(ThreadType.MAIN) Callback<EventVoteResult> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(MultipartSerializer.class)
    @Post(contentType = "multipart/form-data")
    @Path("/mapapi/eventupdate")
    void eventUpdate(@QueryParameter("") HashMap<String, Object> parameters,
                     @BodyParameter("textcontent") String textContent,
                     @BodyParameter("piccontent") File screenShot,
                     @BodyParameter("photocontent") File picture,
                     @BodyParameter("audiocontent") File audio,
                     @TargetThread(ThreadType.MAIN) Callback<EventUpdateResult> callback);
}
