package com.didi.casper.core.render

/**
 * Adds a card's tracking fields to an event's params, leaving out the fields without a value
 * (event params take no nulls).
 */
@JvmName("putAllTrackParams")
internal fun MutableMap<String, Any>.putAll(from: Map<String, Any?>) {
    from.forEach { (key, value) -> if (value != null) put(key, value) }
}
