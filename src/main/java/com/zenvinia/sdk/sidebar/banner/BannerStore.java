/*
 * Singleton store that fetches the sidebar bottom banner resources over RPC and publishes them to
 * the store's listeners. loadBanners builds a request through requestBanners. Its RPC callback
 * unwraps the response data and passes it to a FetchCallback, which posts it as a DefaultEvent;
 * failures are dropped.
 */
package com.zenvinia.sdk.sidebar.banner;

import android.content.Context;

import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.SingletonHolder;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.sidebar.sdk.commonapi.CommonAPIPublicParamCombiner;

import java.io.IOException;
import java.util.HashMap;

public class BannerStore extends BaseStore {

    public static BannerStore getInstance() {
        return SingletonHolder.getInstance(BannerStore.class);
    }

    public BannerStore() {
        super("framework-BannerStore");
    }

    public final void loadBanners(final Context context) {
        requestBanners(context, new FetchCallback<SideBarBannerResponse.OperationCardModel>() {
            @Override
            public void onSuccess(SideBarBannerResponse.OperationCardModel result) {
                postModel(result);
            }

            private void postModel(SideBarBannerResponse.OperationCardModel result) {
                // The banner model travels as the event's payload, and the other event fields are
                // empty or zero.
                BannerStore.this.post(new DefaultEvent("", 0, 0, 0, result));
            }

            // Failures are ignored, so no event is posted and listeners keep whatever they already
            // had.
            @Override
            public void onFail(int error) {

            }
        });
    }

    private void requestBanners(Context context,
                                final FetchCallback<SideBarBannerResponse.OperationCardModel> callback) {

        HashMap<String, String> params = new HashMap<String, String>();
        // The resource_name value matches the JSON key that OperationCardModel maps into
        // resources.
        params.put("resource_name", "p_slide_bottom_banner");
        params.put("menu_id", "king_flower");
        CommonAPIPublicParamCombiner.addCommonParams(params);
        CommonAPIPublicParamCombiner.addContextParams(params, context);
        // A system property kf.rider.res.host overrides the default host
        // KFConst.RESOURCE_API_HOST.
        String url = System.getProperty("kf.rider.res.host", KFConst.RESOURCE_API_HOST);
        new RpcServiceFactory(context).newRpcService(SideBarBannerService.class, url)
                .getOperationCard(params, new RpcService.Callback<SideBarBannerResponse>() {
                    @Override
                    public void onSuccess(SideBarBannerResponse result) {
                        // A response without data is dropped silently, so neither onSuccess nor
                        // onFail reaches the caller.
                        if (callback != null && result.data != null) {
                            callback.onSuccess(result.data);
                        }
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        if (callback != null) {
                            // Network errors are reported as code -1.
                            callback.onFail(-1);
                        }
                    }
                });
    }

}
