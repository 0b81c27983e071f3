/*
 * Holds the scan module's shared logger, a lazily created singleton and the RPC interface for the
 * QR resource request. The nested holder class delays creating the instance until code first reads
 * SingletonHolder.instance.
 */
package com.zenvinia.sdk.scan.manager;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.util.Map;

public class QrCodeScanOperationManager {

    /**
     * One logger shared by the scan classes, such as MisQrCodeConfigModel.
     */
    public static final Logger logger = LoggerFactory.getLogger("QrCodeScan", "main");

    /**
     * The JVM initialises this class on first access, so the instance is created once and
     * thread-safely without locking.
     */
    public static class SingletonHolder {
        public static final QrCodeScanOperationManager instance = new QrCodeScanOperationManager();
    }

    /**
     * Sends a form-encoded POST to the given path and delivers the response body as a String to
     * the callback.
     */
    public interface QrScanResService extends RpcService {
        @Post
        @Deserialization(StringDeserializer.class)
        @Path("/resapi/activity/getMulti")
        @Serialization(FormSerializer.class)
        Object getQrCodeResOperation(@BodyParameter("") Map<String, String> map, RpcService.Callback<String> callback);
    }
}
