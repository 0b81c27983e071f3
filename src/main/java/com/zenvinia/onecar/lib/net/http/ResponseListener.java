/*
 * Base callback for one request, with empty default hooks so a subclass overrides only the
 * outcomes it handles; every hook receives the request's BaseObject.
 */
package com.zenvinia.onecar.lib.net.http;

import com.zenvinia.sdk.push.http.BaseObject;

public abstract class ResponseListener<T extends BaseObject> {

    /**
     * 请求结束
     */
    public void onFinish(T t){}

    /**
     * 请求成功
     */
    public void onSuccess(T t) {

    }

    /**
     * 请求失败，系列统一错误处理
     */
    public void onFailure(T t) {
    }

    /**
     * 请求取消
     */
    public void onCancel(T t) {
    }
}
