/*
 * Mutable holder for one text span's text, integer type, optional link URL and start/end offsets.
 */
package com.sdk.address.address.bottom.adapter

class SpanConfig {
    var text: String? = null
    var type = 0
    var linkUrl:String? = null
    var start = 0
    var end = 0
}
