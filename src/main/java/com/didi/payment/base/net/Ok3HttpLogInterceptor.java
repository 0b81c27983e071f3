/*
 * OkHttp interceptor that passes each request on unchanged and, once the response is back, reports
 * the request URL and HTTP status code to PayTracker as a pay_request_statistics event.
 */
package com.didi.payment.base.net;

import com.didi.payment.base.tracker.PayTracker;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Ok3HttpLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // Proceeding first makes the status available. An IOException from the chain propagates,
        // and nothing is tracked.
        Response response = chain.proceed(request);

        if (null != request && null != response) {
            // Tracking errors are swallowed so they never change the response returned.
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("url", request.url().toString());
                params.put("status", response.code());
                PayTracker.getInstance().trackEvent("pay_request_statistics", params);
            }catch (Exception e) {

            }
        }

        return response;
    }
}
