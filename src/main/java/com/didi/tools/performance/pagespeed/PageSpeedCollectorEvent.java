/*
 * Adds page destroy and the automatic and manual network-finish notifications to the page event
 * contract.
 */
package com.didi.tools.performance.pagespeed;

public interface PageSpeedCollectorEvent extends PageSpeedEvent {

    void pageDestroy(String pageId, long createTime);

    void pageRequestFinishAuto(String path, long cost);

    void pageRequestFinishManual(String pageName, long networkCostTime);
}
