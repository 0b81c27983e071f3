package com.lorretro.sfcar.common.util

/** Stands in for the missing list helper of the hitch module: safe indexed access. */
object KFSFCArrayUtils {
    /** The item at index, or null when the list is null or the index is out of range. */
    fun <T> getItem(list: List<T>?, index: Int): T? = list?.getOrNull(index)
}
