/*
 * Single-method callback that receives navigation events as BaseEvent instances.
 */
package com.fenrano.hawaii.pedestrian.navi;

import com.fenrano.hawaii.pedestrian.navi.event.BaseEvent;

public interface OnEventListener {
    void onEvent(BaseEvent baseEvent);
}
