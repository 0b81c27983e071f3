package com.didi.casper.core.fragment

import android.view.ViewGroup

/**
 * What the opener of a Casper page hands to it: initial data for the page, the callback that
 * receives the page's result ("setResultData"), and a callback that gets the page's container.
 */
class CAPageContext(
    val data: Map<String, Any?>? = null,
    val callback: ((Map<String, Any?>?) -> Unit)? = null,
    val viewCallback: ((ViewGroup) -> Unit)? = null
)
