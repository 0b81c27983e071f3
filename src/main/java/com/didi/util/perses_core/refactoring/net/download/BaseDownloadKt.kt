/*
 * Declares one top-level compile-time string constant for this package.
 */
package com.didi.util.perses_core.refactoring.net.download

const val TAG = "PersesDownload"
