/*
 * Runnable posted after a retry delay: it reports onRetry with the already-incremented count, then
 * resends the same requester.
 */
package com.didi.hawiinav.v2.request;

class RouteRequester$5 implements Runnable {
    public final RouteRequester requester;

    public RouteRequester$5(RouteRequester requester) {
        this.requester = requester;
    }

    @Override
    public final void run() {
        this.requester.onRetry(this.requester.retryCount);
        RouteRequester.sendRequest(this.requester);
    }
}
