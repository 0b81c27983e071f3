package com.didi.onehybrid.util.pool

/** A map that keeps only the [maxSize] entries put last (the oldest go first). */
class FixedSizeMap<K, V>(private val maxSize: Int) : LinkedHashMap<K, V>() {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxSize
}
