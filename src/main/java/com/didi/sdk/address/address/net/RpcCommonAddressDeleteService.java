package com.didi.sdk.address.address.net;

import com.didichuxing.foundation.io.StringDeserializer;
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

/**
 * 通用服务接口
 */

@Path(a = "/general")
public interface RpcCommonAddressDeleteService extends RpcService {

    // 删除常用地址
    @Post
    @Path(a = "/deleteAddress")
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = StringDeserializer.class)
    void deleteAddress(@BodyParameter(a = "") HashMap<String, Object> o,
                       @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

}
