/*
 * Type token for HMXHttpClient.Request, used by HttpClient$$Invoker's get case.
 */
package com.didi.hummerx.comp;

import com.google.gson.reflect.TypeToken;

class HttpClient$$Invoker$1 extends TypeToken<HMXHttpClient.Request> {
    public HttpClient$$Invoker$1() {
    }
}
