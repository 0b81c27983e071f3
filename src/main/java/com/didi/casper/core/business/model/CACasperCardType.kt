package com.didi.casper.core.business.model

/**
 * The container type a card asks for in its "extension.container_type".
 */
enum class CACasperCardType(val type: String) {
    /** A card whose touches pass through to what lies below it. */
    THROUGH("through")
}
