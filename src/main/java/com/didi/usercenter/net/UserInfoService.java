package com.didi.usercenter.net;

import com.didi.usercenter.entity.UserInfo;
import com.didi.usercenter.net.pojo.UpdateInfoResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonFormSerializer;
import com.didichuxing.foundation.gson.GsonSerializer;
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

import java.util.Map;

/**
 * 个人以信息接口
 */
public interface UserInfoService extends RpcService {

    /**
     * 获取用户信息
     */
    @Path("/passenger/getprofile")
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonFormSerializer.class)
    void fetchUserInfo(@QueryParameter("") Map<String, String> paramMap,
                       @TargetThread(ThreadType.WORKER) Callback<UserInfo> callback
    );

    /**
     * 更改用户信息
     */
    @Path("/passenger/updateprofile")
    @Post(contentType = "application/json")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    void updateProfile(
            @BodyParameter("") @QueryParameter("") Map<String, String> paramMap,
            @TargetThread(ThreadType.MAIN) Callback<UpdateInfoResponse> callback
    );



    /**
     * 修改单项信息
     */
    @Post
    @Path("/passenger/profile/setsingleoption")
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    void setSingleOption(@BodyParameter("") @QueryParameter("") Map<String, String> paramMap,
                         @TargetThread(ThreadType.MAIN) Callback<UpdateInfoResponse> callback
    );




}
