/*
 * Contract for moving one marker along queued points: start first, then addMetas or jumpTo, and
 * stop to end it.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim;

import java.util.List;

public interface ISlidingAnimator {

    /**
     * 启动
     */
    void start(MarkerInfo markerInfo, SlidingMeta initPoint);

    /**
     * stop
     */
    void stop();

    /**
     * 添加元点
     */
    void addMetas(List<SlidingMeta> metas);

    /**
     * 跳转
     */
    void jumpTo(SlidingMeta meta, boolean animate);

}
