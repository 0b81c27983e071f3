/*
 * Reports ad tracking URLs by sending one POST per URL, with a timestamp query parameter added.
 * trackAdUrls returns early when CollectionUtil.b(urls) is true, and otherwise passes each URL to
 * trackAdUrl. trackAdUrl builds a new RpcServiceFactory and service for each URL and uses the full
 * URL as the service base. Replies and failures are received, but nothing is done with them.
 */
package com.zenvinia.sdk.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.IOException;
import java.util.List;

public class KFOperationHelper {

    public static void trackAdUrls(Context context, List<String> urls) {
        if(CollectionUtil.b(urls)) {
            return;
        }

        for (String url : urls) {
            trackAdUrl(context, url);
        }
    }

    private static void trackAdUrl(Context context, String url) {
        // Null or empty entries are skipped one by one, so the remaining URLs in the list are
        // still sent.
        if(TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        if(uri == null) {
            return;
        }

        Uri.Builder builder = uri.buildUpon();
        // Appends st with the current time in milliseconds, so a?id=5 becomes a?id=5&st= followed
        // by that number.
        builder.appendQueryParameter("st", "" + System.currentTimeMillis());
        Uri uri2 = builder.build();

        RpcServiceFactory rpcService = new RpcServiceFactory(context);
        // The whole tracking URL is the service base, so the interface's Path is empty.
        AdTrackService adTrackSevice = rpcService.newRpcService(AdTrackService.class, uri2.toString());
        adTrackSevice.request(new RpcService.Callback<String>(){

            @Override
            public void onSuccess(String result) {
                onAdTrackResponse(result);
            }

            @Override
            public void onFailure(IOException e) {
            }

            private void onAdTrackResponse(String result) {
            }
        });

    }

    /**
     * <h1>广告点击(展示)统计接口</h1>
     */
    public interface AdTrackService extends RpcService {
        /**
         * Sends a POST with an empty form to the base URL and delivers the reply as a String on
         * the main thread, as TargetThread requests.
         */
        @Post
        @Deserialization(a = StringDeserializer.class)
        @Serialization(a = FormSerializer.class)
        @Path(a = "")
        void request(@TargetThread(a = ThreadType.MAIN) Callback<String> callback);
    }
}
