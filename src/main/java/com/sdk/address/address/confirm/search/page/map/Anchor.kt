/*
 * Holds a marker's horizontal and vertical anchor ratios, both defaulting to 0.5.
 */
package com.sdk.address.address.confirm.search.page.map

data class Anchor(
    var anchorU: Float = 0.5f,
    var anchorV: Float = 0.5f
)
