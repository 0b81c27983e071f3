/*
 * Reads a field by reflection and returns null, after logging, on any failure.
 */
package com.didi.sdk.the_one_executors.util

internal fun getFieldSafe(obj: Any, fieldName: String, isPrivate: Boolean = false): Any? {
    return try {
        // getDeclaredField searches only the object's own class, so inherited fields yield null.
        val dm = obj.javaClass.getDeclaredField(fieldName)
        if (isPrivate) {
            dm.setAccessible(true)
        }
        dm.get(obj)
    } catch (e: Exception) {
        LogUtil.e("getFieldSafe error on $obj $fieldName")
        null
    }
}
