/*
 * Declares the account HTTP endpoints and one shared success code. AccountService covers three
 * calls: fetching a config list into an AgeListResponse, posting profile changes, and uploading an
 * image as multipart form data. HeadImageLimitService asks whether the head image is limited for a
 * given token and field. getInstance hands out the instance obtained from SingletonHolder. The
 * callback classes in this package compare each response's errno with successCode to choose which
 * dispatch message to build.
 */
package com.zenvinia.sdk.sidebar.account.store;

import com.didi.sdk.util.SingletonHolder;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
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
import com.zenvinia.sdk.push.http.BaseObject;
import com.zenvinia.sdk.sidebar.compatible.SideBarAdapterStore;
import com.zenvinia.sdk.sidebar.http.response.AgeListResponse;
import com.zenvinia.sdk.sidebar.http.response.UploadAvatarResponse;

import java.util.Map;

public class AccountStore extends SideBarAdapterStore {

    /**
     * Lookup is delegated to SingletonHolder with this class as the key; whether repeated calls
     * share one instance depends on that holder.
     */
    public static AccountStore getInstance() {
        return SingletonHolder.getInstance(AccountStore.class);
    }

    /**
     * Set to 0 in the static block below; the callbacks treat a response errno equal to this as
     * success.
     */
    public static final int successCode;

    static {
        successCode = 0;
    }

    /**
     * Each request map is bound under an empty name rather than as one named parameter, and
     * modifyAll binds the same map to both the JSON body and the query string; the getAgeList and
     * modifyAll callbacks are marked to run on the main thread.
     */
    public interface AccountService extends RpcService {

        @Get
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        @Path("/comm/api/getcfglist")
        Object getAgeList(@QueryParameter("") Map<String, Object> parameters,
                                        @TargetThread(ThreadType.MAIN) RpcService.Callback<AgeListResponse> callback);

        //save changes
        @Post(contentType = "application/json")
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        @Path("/passenger/updateprofile")
        Object modifyAll( @BodyParameter("") @QueryParameter("") Map<String, Object> parameters,
                                      @TargetThread(ThreadType.MAIN) RpcService.Callback<BaseObject> callback);

        /**
         * Unlike the other two calls, this one returns void, uses MultipartSerializer with a fixed
         * User-Agent header, and takes separate query and body maps; its callback has no
         * TargetThread mark.
         */
        @Post(contentType = "multipart/form-data", headers = {"User-Agent: OneNet/2.x"})
        @Deserialization(GsonDeserializer.class)
        @Serialization(MultipartSerializer.class)
        @Path("/comm/api/updateprofile")
        void uploadImage(@QueryParameter("") Map<String, Object> params1,
                        @BodyParameter("") Map<String, Object> params2,
                        RpcService.Callback<UploadAvatarResponse> callback);
    }

    /**
     * Empty interface; the RPC methods in this class take RpcService.Callback instead.
     */
    public interface Callback {

    }

    /**
     * Token and field are sent as named query parameters, and the BaseObject result is delivered
     * on the main thread.
     */
    public interface HeadImageLimitService extends RpcService {

        @Get
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        @Path("/passenger/profile/headimglimit")
        Object isHeadImageLimit(@QueryParameter("token") String token,
                              @QueryParameter("field") String field,
                              @TargetThread(ThreadType.MAIN) RpcService.Callback<BaseObject> callback);

    }

}
