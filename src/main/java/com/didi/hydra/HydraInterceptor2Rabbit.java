/*
 * OkHttp interceptor that, while HydraStore is enabled and the request host is not in its list,
 * adds Cityid and Productid headers and, when present, Minsys, then stores the response's Minsys
 * value back in HydraStore for the next request. Any throwable while preparing the request is
 * swallowed, and the call then proceeds with the original request unchanged.
 */
package com.didi.hydra;

import android.text.TextUtils;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将城市、产品线信息和服务端响应中的 Minsys 值放入到请求的header中统一发送<p>
 */
@ServiceProvider(Interceptor.class)
public class HydraInterceptor2Rabbit implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = null;
        HydraStore hydraStore = null;
        try {
            if (HydraStore.isEnabled()) {
                Request imgRequest = chain.request();

                boolean isBlack = false;
                try {
                    if (imgRequest != null) {
                        // The returned list is treated as hosts to skip; a match leaves request
                        // null, so the original request is sent as is.
                        List<String> whiteHosts = HydraStore.getInstance().getBlacklist();
                        if (whiteHosts != null && whiteHosts.contains(imgRequest.url().host())) {
                            isBlack = true;
                        }
                    }
                } catch (Throwable throwable) {
                }

                if (!isBlack) {
                    Request.Builder builder = chain.request().newBuilder();
                    hydraStore = HydraStore.getInstance();
                    if (hydraStore != null) {
                        final String minSys = hydraStore.getMinsys();
                        final int bizId = hydraStore.getProductId();
                        final int cityId = hydraStore.getCityId();
                        // addHeader appends, so a header of the same name already on the request
                        // is kept alongside this one.
                        builder.addHeader("Cityid", String.valueOf(cityId));
                        builder.addHeader("Productid", String.valueOf(bizId));

                        if (!TextUtils.isEmpty(minSys)) {
                            builder.addHeader("Minsys", minSys);
                        }
                        request = builder.build();
                    }
                }

            }
        } catch (Throwable throwable) {

        }

        Response response;
        if (request != null) {
            response = chain.proceed(request);
            if (null != hydraStore) {
                // Response.header returns null when the header is absent, and that null is passed
                // to setMinsys as is.
                String headerTimeStr = response.header("Minsys");
                hydraStore.setMinsys(headerTimeStr);
            }
        } else {
            response = chain.proceed(chain.request());
        }
        return response;
    }
}
