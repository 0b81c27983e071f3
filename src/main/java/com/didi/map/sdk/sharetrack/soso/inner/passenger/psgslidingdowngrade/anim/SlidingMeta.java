package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim;

import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.VectorCoordinate;

/**
 * 每次滑动元数据
 */
public class SlidingMeta {
    /**
     * 滑动挪线坐标
     */
    public final VectorCoordinate coordinate;

    /**
     * 是否滑动中
     */
    public final boolean sliding;

    /**
     * 当前路段曲线索引
     */
    public final int index;

    /**
     * All three fields are final and set only here; the coordinate is stored as given, null
     * included.
     */
    public SlidingMeta(VectorCoordinate coordinate, boolean sliding, int index) {
        this.coordinate = coordinate;
        this.sliding = sliding;
        this.index = index;
    }
}
