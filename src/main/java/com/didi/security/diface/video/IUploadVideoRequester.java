/*
 * Declares an RPC service that POSTs video uploads as multipart form data, and a Holder that
 * builds an instance bound to a URL. The service-wide interceptor runs on every call, and upload
 * adds a signing interceptor and a security interceptor. The response is deserialized as a String
 * and handed to the callback on the main thread. Holder picks one of two endpoint paths from
 * ApolloHolder.isInterfaceEncrypt for the face business type, prefixes it with ApiUtil.path, and
 * resolves it through OneSdkManager.getUrl.
 */
package com.didi.security.diface.video;

import android.content.Context;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.utils.ApiUtil;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

@Interception(BizAccessInterceptor.class)
public interface IUploadVideoRequester extends RpcService {


    /**
     * The multipart boundary is fixed in the content type, and connect, read and write timeouts
     * are each 30 seconds. Query and body are passed as maps for MultiSerializerForAccessSecurity
     * to serialize.
     */
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Deserialization(StringDeserializer.class)
    @Interception({SignerRpcInterceptor.class, SecurityAccessWsgInterceptor.class})
    @Serialization(MultiSerializerForAccessSecurity.class)
    @Timeout(connectTimeout = 30000L, readTimeout = 30000L, writeTimeout = 30000L)
    void upload(@QueryParameter("") Map<String, Object> query,
                @BodyParameter("") Map<String, Object> body,
                @TargetThread(ThreadType.MAIN) Callback<String> callback);

    public class Holder {


        public static String VIDEO_UPLOAD_INTERFACE = "/dd_face_upload_universal_video";//不做加密的上传接口

        //加密的上传接口
        public static String VIDEO_UPLOAD_INTERFACE_ENCRYPT = "/dd_face_upload_universal_video_encrypt";


        /**
         * A new factory is made on each call, and the path is chosen at call time. A change in the
         * encryption switch therefore affects only requesters created afterwards.
         */
        public static IUploadVideoRequester createRequest(Context context) {
            RpcServiceFactory factory = new RpcServiceFactory(context);
            //会根据Apollo开关进行返回接口地址
            StringBuilder sb = new StringBuilder();
            // The StringBuilder is empty, so the appended text is exactly api.
            String api = ApiUtil.path + (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString()) ? VIDEO_UPLOAD_INTERFACE_ENCRYPT : VIDEO_UPLOAD_INTERFACE);
            String url = OneSdkManager.getUrl(sb.append(api).toString());
            return factory.newRpcService(IUploadVideoRequester.class, url);
        }
    }




}
