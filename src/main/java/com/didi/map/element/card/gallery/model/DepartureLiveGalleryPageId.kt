/*
 * Lists gallery page identifiers, each paired with its string id value.
 */
package com.didi.map.element.card.gallery.model

enum class DepartureLiveGalleryPageId(val pageId: String) {
    HOMEPAGE("homepage"),
    PICKUPCONFIRM("pickupconfirm"),
    HOMEPAGE_V8("homepage_v8"),
    PICKWAIT("pickwait");
}
