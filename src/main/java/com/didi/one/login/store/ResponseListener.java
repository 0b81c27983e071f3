package com.didi.one.login.store;

/**
 * 响应监听器
 */
public interface ResponseListener<T> {

}
