/*
 * Carries the HTTP result of the local-to-cloud favorites upload back to an IFavoriteDBCallback. A
 * network failure or a nonzero errno gives code -1 with a message, and errno 0 gives code 0. Each
 * result is delivered on the main thread through the proxy's notifyCallback.
 */
package com.sdk.poibase.data.storage.favorites;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;

import java.io.IOException;

class SyncResultListener implements IHttpListener {


    public final FavoriteDBProxy proxy;
    public final IFavoriteDBCallback callback;

    public SyncResultListener(FavoriteDBProxy proxy, IFavoriteDBCallback callback) {
        this.proxy = proxy;
        this.callback = callback;
    }

    @Override
    public final void onFail(IOException e) {
        String msg = e.getMessage();
        proxy.notifyCallback(callback, -1, msg);
    }

    @Override
    public final void onSuccess(Object response) {
        HttpResultBase base = (HttpResultBase) response;
        if (base.errno == 0) {
            if (callback != null) {
                proxy.notifyCallback(callback, 0, "");
            }
        } else {
            proxy.notifyCallback(callback, -1, "SyncLocToCloud：" + base.errno + "," + base.errmsg);
        }

    }
}
