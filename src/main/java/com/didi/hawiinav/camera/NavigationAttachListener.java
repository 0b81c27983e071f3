/*
 * Listener for navigation attach output: one callback per event carries the result, an event
 * descriptor and a high-precision flag, and another carries only the result.
 */
package com.didi.hawiinav.camera;

import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;

public interface NavigationAttachListener {
    void onAttachEvent(NavigationAttachResult navigationAttachResult, NavigationEventDescriptor navigationEventDescriptor, boolean isHighPrecision);

    void onAttachResult(NavigationAttachResult navigationAttachResult);
}
