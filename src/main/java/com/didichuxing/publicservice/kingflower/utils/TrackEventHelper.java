/*
 * Sends marketing-resource tracking events through OmegaSDK and fires ad tracking URLs. Show,
 * click and close events are sent only when their parameter map has entries, so a resource without
 * log_data reports nothing. Failure and container-closed events build their own parameter maps.
 * trackURL needs a live activity from ResourceManager and issues one GET per URL, ignoring the
 * response.
 */
package com.didichuxing.publicservice.kingflower.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceManager;
import com.didichuxing.publicservice.resourcecontrol.utils.URLBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackEventHelper {
    public static final String FS_RESOURCE_SW = "kf_mkt_resource_sw";//资源点曝光
    private static final String FS_RESOURCE_CK = "kf_mkt_resource_ck";//资源点击
    private static final String FS_RESOURCE_CLOSE = "kf_mkt_resource_close";//资源件关闭

    public static void trackEventSW(@Nullable Map<String, Object> params) {
        trackAttr(params, FS_RESOURCE_SW);
    }

    public static void trackEventCK(@Nullable Map<String, Object> params) {
        trackAttr(params, FS_RESOURCE_CK);
    }

    public static void trackEventClose(@Nullable Map<String, Object> params) {
        trackAttr(params, FS_RESOURCE_CLOSE);
    }

    /** Sends event once for each resource of the list, with the resource's log_data. */
    public static void fitTrackEventWithList(@Nullable List<? extends LorreTroResModel> resources, String event) {
        if (resources == null) {
            return;
        }
        // Null entries are skipped, and a resource with null or empty log_data sends nothing
        // because trackAttr drops it.
        for (LorreTroResModel resource : resources) {
            if (resource != null) {
                trackAttr(resource.log_data, event);
            }
        }
    }

    private static void trackAttr(@Nullable Map<String, Object> params, String event) {
        // Null or empty maps are dropped silently rather than sent as an event with no attributes.
        if (params != null && params.size() > 0) {
            OmegaSDK.trackEvent(event, params);
        }
    }

    /**
     * An ad was loaded but its container could no longer show it (splash already closed, page
     * finishing or destroyed, view detached).
     */
    public static void trackContainerClosed(String platform, String reason, boolean adValid, @Nullable String tagId) {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", platform);
        params.put("reason", reason);
        // The flag is sent as 1 or 0; tagid is added only when non-empty.
        params.put("ad_valid", adValid ? 1 : 0);
        if (!TextUtils.isEmpty(tagId)) {
            params.put("tagid", tagId);
        }
        OmegaSDK.trackEvent("kf_mkt_ad_container_closed", params);
    }

    /**
     * 返回错误码跟埋点
     * @param errorCode
     * @param resourceType
     */
    public static void setErrorTrack(int errorCode,String resourceType){
        Map<String, Object> params = new HashMap<>();
        // Only the error code is always sent; resource_name is omitted for a null or empty type.
        params.put("failure_reason",errorCode);
        if(!TextUtils.isEmpty(resourceType)){
            params.put("resource_name",resourceType);
        }
        setErrorTrack(params);
    }

    public static void setErrorTrack(Map<String, Object> params){
        OmegaSDK.trackEvent("kf_mkt_resource_fail_sw",params);
    }
    /**
     * Nothing is fired for a null or empty list.
     */
    public static void trackURL(@Nullable List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }

        // Both the weak reference and the activity it holds must exist before any URL is sent.
        if (ResourceManager.getManager().getWeakRef() == null
                || ResourceManager.getManager().getWeakRef().get() == null) {
            return;
        }

        for (String url : urls) {
            // Matching URLs get the current time in milliseconds appended as st before the
            // request.
            if(url.contains("adtrack.example"))
            {
                URLBuilder urlBuilder= new URLBuilder(url);
                urlBuilder.append("st",System.currentTimeMillis()+"");
                url = urlBuilder.newUrl();
            }

            // The activity is read again for each URL; if it is gone mid-loop, the remaining URLs
            // are not fired.
            Activity context = ResourceManager.getManager().getActivity();
            if (context == null) {
                return;
            }
            // Each URL is used as the service base with an empty path and a null body; both
            // callbacks discard their result.
            new RpcServiceFactory(context).a(ITrackRpcService.class, url)
                    .requestAdTrack(null,
                            new RpcService.Callback<String>() {

                                @Override
                                public void onSuccess(String s) {
                                }

                                @Override
                                public void onFailure(IOException e) {

                                }
                            });
        }
    }

    /**
     * GET service declaration used by trackURL; the response body is read as a plain string.
     */
    interface ITrackRpcService extends RpcService {
        @Get
        @Path(a = "")
        @Serialization(a = GsonSerializer.class)
        @Deserialization(a = StringDeserializer.class)
        void requestAdTrack(@BodyParameter(a = "") HashMap<String, Object> request,
                            Callback<String> callback);
    }
}
