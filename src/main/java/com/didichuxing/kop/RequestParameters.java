/*
 * Groups the settings of one request: API name, version (default "1.0.0"), HTTP method, URL, body
 * of type T, caching flag, and how a type-V response is typed and delivered to its listener.
 */
package com.didichuxing.kop;

import com.didichuxing.kop.listener.IHttpListener;

import java.lang.reflect.Type;

class RequestParameters<T, V> {

    public String apiName; // 接口名称

    public String version = "1.0.0";

    public String httpMethod;

    public String url;

    public IHttpListener<V> listener;

    public Type genericType;

    public Class<V> responseClass; // 参数响应响应类型

    public T body;

    public boolean cacheEnabled = false; // 是否开启缓存

    public RequestParameters() {
    }

}
