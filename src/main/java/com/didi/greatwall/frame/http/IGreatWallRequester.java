package com.didi.greatwall.frame.http;

import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

/** Asks the verification flow server which procedure comes next for a step. */
public interface IGreatWallRequester extends RpcService {

    @Post(contentType = "application/x-www-form-urlencoded")
    @Path("dd_greatwall_query_procedure")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object queryProcedure(@BodyParameter("token") String token,
                          @BodyParameter("greatId") String greatId,
                          @BodyParameter("componentCode") String componentCode,
                          @BodyParameter("sdkVersion") String sdkVersion,
                          @BodyParameter("extraParams") String extraParams,
                          @BodyParameter("step") String step,
                          @TargetThread(ThreadType.MAIN) Callback<NewBaseResult<ProcedureResult>> callback);
}
