/*
 * Lists the two marker kinds: the default marker and the old pickup-point marker.
 */
package com.didi.map.synctrip.sdk.mapelements.widget

enum class AddressNameMarkerType {
    /**
     * 默认Marker
     */
    DEFAULT,

    /**
     * 旧的上车点Marker
     */
    OLD_DEPARTURE
}
