/*
 * Declares the RPC contract used to request an EID session id, inside a model whose constructor
 * only touches the application context.
 */
package com.didi.security.diface.appeal.activity;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.AccessSecurityGsonSerializer;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public class EidAppealModel {

    public EidAppealModel(Context context) {
        context.getApplicationContext();
    }

    public interface EidAppealRequest extends RpcService {

        /**
         * Posts the body as JSON through AccessSecurityGsonSerializer and parses the reply with
         * GsonDeserializer. The second map is sent as query parameters, and the string result
         * reaches the callback on the main thread.
         */
        @Post(contentType = "application/json")
        @Serialization(AccessSecurityGsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object getEidSessionId(
                @BodyParameter("") Map<String, Object> body,
                @QueryParameter("") Map<String, Object> header,
                @TargetThread(ThreadType.MAIN) Callback<String> callback);
    }
}
