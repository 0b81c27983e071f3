/*
 * Pairs each live-picture close kind with the lowercase string in value.
 */
package com.didi.map.element.draw.track

enum class LivePicCloseType(val value: String) {
    CANCEL("cancel"),
    CONFIRM("confirm"),
    DRAGMAP("dragmap")
}
