/*
 * Type token for HMXHttpClient.Request, used by HttpClient$$Invoker's post case.
 */
package com.didi.hummerx.comp;

import com.google.gson.reflect.TypeToken;

class HttpClient$$Invoker$2 extends TypeToken<HMXHttpClient.Request> {
    public HttpClient$$Invoker$2() {
    }
}
