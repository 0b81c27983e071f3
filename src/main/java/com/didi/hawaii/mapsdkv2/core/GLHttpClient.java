/*
 * Contract for an HTTP client offering blocking GET and POST that return raw bytes in Res, plus an
 * asynchronous GET.
 */
package com.didi.hawaii.mapsdkv2.core;

import java.io.IOException;

public interface GLHttpClient {

    class Res {
        public byte[] data;

    }

    interface Callback {

    }

    Res get(String url) throws IOException;

    void getAsync(String url, Callback callback);

    Res post(String url, byte[] postBody) throws IOException;

}
