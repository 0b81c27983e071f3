/*
 * Builds the request sent on arrival: the constructor tags it with event type 4, and the overrides
 * turn retrying off, since no code is retryable and the count is 0. The start, retry and stop
 * hooks are empty, and all of them except retryCount are final.
 */
package com.didi.hawiinav.v2.request;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;

/**
 * 到达时的路线请求
 */
public class ArrivedDestinationRequester extends RouteRequester {

    public ArrivedDestinationRequester(DriverParams driverParams, NaviParams naviParams) {
        super(driverParams, naviParams);
        this.naviParams.setEventType(4);
    }

    @Override
    public final boolean retryByCode(int code) {
        return false;
    }

    @Override
    public int retryCount() {
        return 0;
    }

    @Override
    public final void onRetry(int retryCount) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop(@NonNull RouteRequestResult result) {
    }
}
