package com.didi.sdk.args.detect.control.task

/**
 * One clean rule from the disk control config: which directory ([rootType] + [path]) to clean,
 * whether it is switched on, and the size above which it is cleaned.
 */
interface ICleanRule {
    val path: String
    val rootType: String
    val toggle: Boolean
    val maxSize: Long
    val type: Int
}
