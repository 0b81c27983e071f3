package com.didi.tools.performance.pagespeed;

import androidx.annotation.NonNull;

/**
 * Page load events as the page-speed monitor sees them: a page starts, draws, and is fully drawn.
 */
public interface PageSpeedEvent {

    void pageCreateStart(String pageName, long createTime, @NonNull PageSpeedCollector.PageRequestFinishCallBack callBack);

    void pageDrawFinish(String pageName, long uptimeMillis, long createTime, boolean fullDraw);

    void pageDrawFinishManual(String pageName, long fullDrawFinishTime);
}
