package com.didi.sdk.tools.utils

import java.lang.reflect.Field

/** Stands in for the driver SDK's reflection helper: read and write a declared field by name. */
object ReflectionUtil {

    private fun findField(target: Any, name: String): Field? {
        var c: Class<*>? = target.javaClass
        while (c != null) {
            try {
                return c.getDeclaredField(name).apply { isAccessible = true }
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        return null
    }

    /** The field's value, or null when the field is missing or unreadable. */
    @JvmStatic
    fun getFieldValue(target: Any?, name: String): Any? =
        try {
            target?.let { findField(it, name)?.get(it) }
        } catch (e: Exception) {
            null
        }

    /** Sets the field; false when the field is missing or cannot be set. */
    @JvmStatic
    fun setFieldValue(target: Any?, name: String, value: Any?): Boolean =
        try {
            val field = target?.let { findField(it, name) }
            if (field == null) false else {
                field.set(target, value)
                true
            }
        } catch (e: Exception) {
            false
        }

    @JvmStatic
    fun setField(target: Any?, name: String, value: Any?) {
        setFieldValue(target, name, value)
    }
}
