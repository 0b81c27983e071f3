package com.didi.hawiinav.core.auto;

import com.didi.navi.core.auto.MapAutoCameraDescriptor;

/**
 * Progress of the auto animation: each finished frame, and the arrival at a target.
 */
public interface NavAutoAnimListener {
    void onUpdatePoint(MapAutoCameraDescriptor target);

    void onArrivalTarget(MapAutoCameraDescriptor lastTarget);
}
