/*
 * Handles the reply to an access-state refresh request. A successful reply is read as the
 * access-state Response, and an error counts as no access. Either way the result is compared with
 * the flag stored in DriverInfoStorage, which is overwritten and reported to the listener only
 * when it differs.
 */
package com.zenvinia.driver.psg.provider;

import com.didi.sdk.business.api.DriverInfoServiceProvider;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetRequestCallback;
import com.didi.sdk.foundation.passport.DriverInfoStorage;

/**
 * 刷新访问状态请求的回调
 */
class AccessStateRefreshCallback implements NetRequestCallback {

    /**
     * Must be set before any reply arrives, because updateAccessState calls it without a null
     * check whenever the stored flag changes.
     */
    DriverInfoServiceProvider.AccessState.AccessStateChangedListener listener;

    @Override
    public final void onSuccess(String traceID, Object responseObject) {
        // A reply object of any other type throws ClassCastException here.
        PsgDriverInfoServiceProviderImpl.AccessStateImpl.Response response = (PsgDriverInfoServiceProviderImpl.AccessStateImpl.Response) responseObject;
        handleResponse(traceID, response);
    }

    @Override
    public final void onError(String path, BaseNetResponse errResponse) {
        LogService.getInstance().logError("DriverInfoService -> failed to refresh access state.");
        updateAccessState(false);
    }

    private void handleResponse(String traceID, PsgDriverInfoServiceProviderImpl.AccessStateImpl.Response response) {
        LogService.getInstance().logError("DriverInfoService -> refreshed access state: " + response);
        // A null response counts as no access, while a Response with no data counts as accessible.
        boolean accessStateNew = response != null && response.isAccessible();
        updateAccessState(accessStateNew);
    }

    private void updateAccessState(boolean newState) {
        DriverInfoStorage driverInfoStorage = DriverInfoStorage.getInstance();
        boolean stateSaved = driverInfoStorage.isAccessState();
        if (newState != stateSaved) {
            driverInfoStorage.setAccessState(newState);
            listener.onAccessStateChanged(newState);
        }
    }
}
