/*
 * Declares the multipart POST that uploads an audio file with its metadata. The RPC library turns
 * each BodyParameter into a form field, deserializes the reply with Gson into UploadResponse and
 * passes it to the callback.
 */
package com.weltetor.didispeech.upload;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.weltetor.didispeech.upload.model.UploadResponse;

import java.io.File;

public interface UploadService extends RpcService {
    /**
     * HeaderRpcInterceptor is applied to every call. It is the class whose static token LoginTask
     * sets.
     */
    @Interception(HeaderRpcInterceptor.class)
    @Post(contentType = "multipart/form-data")
    @Deserialization(GsonDeserializer.class)
    @Path("/speech/audio/file")
    void fileUpload(
            @BodyParameter("audio") File audio,
            @BodyParameter("scene_id") String scene_id,
            @BodyParameter("command") String command,
            @BodyParameter("encryption") int encryption,
            @BodyParameter("encryption_key") String encryption_key,
            @BodyParameter("reserve") String reserve,
            @BodyParameter("result") int result,
            @BodyParameter("sdkversion") String sdkversion,
            @BodyParameter("country") String country,
            @BodyParameter("pid") String pid,
            @BodyParameter("sync") int sync,
            Callback<UploadResponse> callback);

}
