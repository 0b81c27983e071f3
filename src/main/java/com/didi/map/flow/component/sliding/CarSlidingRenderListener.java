/*
 * Callback that receives the render results for the vehicles to draw.
 */
package com.didi.map.flow.component.sliding;

import com.didichuxing.carsliding.model.RenderResult;

import java.util.List;

public interface CarSlidingRenderListener {
    /**
     * 渲染车辆
     */
    void onRenderListener(List<RenderResult> list);
}
