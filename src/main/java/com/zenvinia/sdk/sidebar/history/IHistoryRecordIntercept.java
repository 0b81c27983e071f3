/*
 * Implementers return a yes-or-no decision from one parameterless method.
 */
package com.zenvinia.sdk.sidebar.history;

/**
 * 判定是否需要拦截历史订单
 */

public interface IHistoryRecordIntercept {

    boolean shouldIntercept();
}
