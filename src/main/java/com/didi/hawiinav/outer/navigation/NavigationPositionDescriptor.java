package com.didi.hawiinav.outer.navigation;

import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;

/**
 * The fields are package-private, so only code in this package can read or set them.
 */
public class NavigationPositionDescriptor {
    NavigationEventDescriptor eventDescriptor;
    NavigationAttachResult attachResult;
    boolean attached;
    /** Whether the car is in a tunnel (NavigationManager), and whether it is navigating (NavigationEasyManager). */
    boolean isTunnel;
    boolean navigating;
}
