/*
 * Type token for HMXHttpClient.Request, used by HttpClient$$Invoker's download case.
 */
package com.didi.hummerx.comp;

import com.google.gson.reflect.TypeToken;

class HttpClient$$Invoker$3 extends TypeToken<HMXHttpClient.Request> {
    public HttpClient$$Invoker$3() {
    }
}
