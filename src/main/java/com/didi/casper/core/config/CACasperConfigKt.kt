package com.didi.casper.core.config

/**
 * Debug builds only: when set, every rendered card shows a small tag with its engine name.
 */
var showViewTag: Boolean = false
