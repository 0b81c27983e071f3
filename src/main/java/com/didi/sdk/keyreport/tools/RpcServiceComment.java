package com.didi.sdk.keyreport.tools;

import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * 评论：快捷评论配置与事件评论列表
 */
public interface RpcServiceComment extends RpcService {

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/comment/config")
    void fetchCommentConfig(@QueryParameter("") HashMap<String, Object> parameters,
                            @TargetThread(ThreadType.MAIN) Callback<ExpCommentConfig> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/comment/list")
    void fetchExpCommentList(@QueryParameter("") HashMap<String, Object> parameters,
                             @TargetThread(ThreadType.MAIN) Callback<ExpCommentResult> callback);
}
