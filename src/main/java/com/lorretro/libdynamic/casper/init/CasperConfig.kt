/*
 * Holds the Casper host, feed extension map and optional HTTP delegate; build() returns a new
 * instance carrying the same three references.
 */
package com.lorretro.libdynamic.casper.init

import com.lorretro.libdynamic.net.DynamicNet

class CasperConfig @JvmOverloads constructor(
    var casperHost: String,
    var casperFeedExtensions: Map<String, Any>? = mutableMapOf<String, Any>(),
    var casperHttpDelegate: DynamicNet.CasperHttpDelegate?=null
) {
    fun build() = CasperConfig(
        casperHost,
        casperFeedExtensions,
        casperHttpDelegate
    )
}
