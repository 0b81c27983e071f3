package com.didi.aoe.extensions.support.common

/**
 * Element types of a tensor buffer with their size in bytes.
 */
enum class DataType(private val size: Int) {
    FLOAT32(4),
    UINT8(1);

    fun byteSize(): Int = size
}
