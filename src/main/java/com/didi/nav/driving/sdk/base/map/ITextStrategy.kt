package com.didi.nav.driving.sdk.base.map

/**
 * Turns a marker text into the form it is drawn in (e.g. broken over two lines).
 */
interface ITextStrategy {
    fun transform(text: String): String
}
