/*
 * Mutable per-group tally of total size, item count and item URLs.
 */
package com.didi.onehybrid.business.preload

internal data class GroupStat (
    val groupName: String,
    var totalSize: Long = 0L,
    var itemsCount: Int = 0,
    val itemUrl: MutableList<String> = mutableListOf()
)
