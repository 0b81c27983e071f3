package com.didi.nav.driving.sdk.base.event

import com.didi.navi.outer.navigation.NavigationNodeDescriptor

/**
 * list may be null. Data-class equality compares it element by element.
 */
data class PassWayPointChangeEvent(
        val list: List<NavigationNodeDescriptor>?
)
