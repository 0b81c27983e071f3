/*
 * Generic clean rule with path, rootType and toggle; maxSize and type default to 0.
 */
package com.didi.sdk.args.detect.control.task

internal data class CleanRule(override val path: String,
                     override val rootType: String,
                     override val toggle: Boolean,
                     override val maxSize: Long = 0L,
                     override val type: Int = 0) : ICleanRule
