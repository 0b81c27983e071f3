/*
 * Claims a coupon by posting to a reward URL that carries the current token, then reports the
 * outcome through ICouponsGetListener. getCoupons reads the host activity and request params from
 * the ResourceManager singleton and builds the URL. It then creates an IGetCouponsRpcService bound
 * to that URL and maps the Gson-parsed BaseResponse to success or failure.
 */
package com.didichuxing.publicservice.resourcecontrol.utils;

import android.app.Activity;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.publicservice.kingflower.response.BaseResponse;

import java.io.IOException;
import java.util.HashMap;

/**
 * 领券辅助类
 */
public class CouponsGetHelper {

    /**
     * The path is empty because the full reward URL is passed as the base URL when the service is
     * created.
     */
    public interface IGetCouponsRpcService extends RpcService {
        /**
         * 用户领券接口
         */
        @Post
        @Path("")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void requestGetCoupons(@BodyParameter("") HashMap<String,Object> params, Callback<BaseResponse> callback);
    }

    public interface ICouponsGetListener{
        /** 成功领券 */
        void onSuccess();
        /** 领券失败*/
        void onFailure();
    }

    // 自动领券请求标识符
    public static int AWARD_METHOD_TYPE_AUTO = 1;
    // 点击领券请求标识符
    public static int AWARD_METHOD_TYPE_CLICK = 2;
    /**
     * Countdown-triggered claim identifier, alongside the automatic and click values above.
     */
    public static int AWARD_METHOD_TYPE_COUNTDOWN = 3;

    /**
     * @param rewardUrl 领券url
     * @param callback 领券事件回调
     */
    public static void getCoupons(String rewardUrl, final ICouponsGetListener callback) {
        if (rewardUrl == null) {
            return;
        }
        // Each early return here leaves the listener uncalled. A caller gets neither success nor
        // failure when the manager, its weak reference, the referenced object or the request
        // params are missing.
        if (ResourceManager.getManager() == null ||
                ResourceManager.getManager().getWeakRef() == null ||
                ResourceManager.getManager().getWeakRef().get() == null ||
                ResourceManager.getManager().getRcRequestParams() == null) {
            return;
        }
        Activity hostActivity = ResourceManager.getManager().getActivity();
        if (hostActivity == null) {
            return;
        }
        // 在领券 url 上附加 token 参数
        final URLBuilder urlBuilder = new URLBuilder(rewardUrl);
        urlBuilder.append("token", ResourceManager.getManager().getRcRequestParams().token);

        String url = urlBuilder.newUrl();
        // 直接进行简单的 post 请求
        RpcServiceFactory factory = new RpcServiceFactory(hostActivity);
        IGetCouponsRpcService service
                = factory.newRpcService(IGetCouponsRpcService.class, url);
        // No body is sent, so the token travels only in the URL.
        service.requestGetCoupons(null, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Server errno 0 means success; any other value, such as 1, is reported as
                // onFailure, the same as a network error.
                if(baseResponse.errno == 0) {
                    callback.onSuccess();
                }else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFailure();
            }

        });

    }
}
