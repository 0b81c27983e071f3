package com.didi.sdk.keyreport.tools;

import com.didi.sdk.keyreport.userexp.entry.ExpGreatRequest;
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry;
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentRequest;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

/**
 * 车友圈：点赞、取消点赞、发表评论（请求体为 JSON）
 */
public interface RpcServiceCarCircle extends RpcService {

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Post
    @Path("/great/add")
    void addExpGreat(@BodyParameter("") ExpGreatRequest request,
                     @TargetThread(ThreadType.MAIN) Callback<ExpPostCommentEntry> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Post
    @Path("/great/del")
    void delExpGreat(@BodyParameter("") ExpGreatRequest request,
                     @TargetThread(ThreadType.MAIN) Callback<ExpPostCommentEntry> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Post
    @Path("/comment/post")
    void postExpComment(@BodyParameter("") ExpPostCommentRequest request,
                        @TargetThread(ThreadType.MAIN) Callback<ExpPostCommentEntry> callback);
}
