/*
 * Singleton store that loads the sidebar coupon data. fetchCoupons builds the common and context
 * parameters, creates a CouponService bound to the default key and sends the request. A usable
 * response is published as a DefaultEvent through BaseStore's post. Failures publish nothing, so
 * callers learn of results only by listening for that event.
 */
package com.zenvinia.sdk.sidebar.coupon;

import android.content.Context;

import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.SingletonHolder;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.zenvinia.sdk.sidebar.sdk.commonapi.CommonAPIPublicParamCombiner;
import com.zenvinia.sdk.sidebar.sdk.commonapi.Consts;

import java.io.IOException;
import java.util.HashMap;

public class CouponStore extends BaseStore {

    public static CouponStore getInstance() {
        return SingletonHolder.getInstance(CouponStore.class);
    }

    public CouponStore() {
        // Name handed to BaseStore to identify this store.
        super("framework-CouponStore");
    }

    /**
     * Fire-and-forget: nothing is returned. Data arrives only as an event, and onFail is empty, so
     * a failed request goes unseen.
     */
    public final void fetchCoupons(Context context) {
        requestCoupons(context, new FetchCallback<CouponResponse.Data>() {
            @Override
            public final void onSuccess(CouponResponse.Data data) {
                postData(data);
            }

            private void postData(CouponResponse.Data data) {
                // The event has an empty string and three zeros; the only meaningful part is the
                // Data payload in the last argument.
                post(new DefaultEvent("", 0, 0, 0, data));
            }

            @Override
            public final void onFail(int i) {
            }
        });
    }

    /**
     * Common parameters are added before the context parameters. The service is created fresh for
     * each call from a new RpcServiceFactory.
     */
    private void requestCoupons(final Context context, final FetchCallback<CouponResponse.Data> callback) {
        final HashMap<String, String> params = new HashMap<>();
        CommonAPIPublicParamCombiner.addCommonParams(params);
        CommonAPIPublicParamCombiner.addContextParams(params, context);
        // Key from Consts that selects the RPC service configuration for newRpcService.
        String defaultKey = Consts.getDefaultKey(context);
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        CouponService service = rpcServiceFactory.newRpcService(CouponService.class, defaultKey);
        service.getCouponList(params, new RpcService.Callback<CouponResponse>() {
            private void handleResponse(CouponResponse response) {
                // A response that arrives with null data calls neither onSuccess nor onFail, so
                // the caller gets no signal at all.
                if (response != null && response.data != null && callback != null) {
                    callback.onSuccess(response.data);
                }
            }

            @Override
            public void onFailure(IOException iOException) {
                if (callback != null) {
                    // Transport errors are collapsed to code -1; the IOException itself is not
                    // passed on.
                    callback.onFail(-1);
                }
            }

            @Override
            public void onSuccess(CouponResponse couponResponse) {
                handleResponse(couponResponse);
            }
        });
    }
}
