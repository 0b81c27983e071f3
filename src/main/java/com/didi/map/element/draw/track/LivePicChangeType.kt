/*
 * Pairs each live-picture change kind with the lowercase string in value.
 */
package com.didi.map.element.draw.track

enum class LivePicChangeType(val value: String) {
    ROLLER("roller"),
    CLICKRECS("clickrecs")
}
