/*
 * Property delegate that keeps the first non-null value written to it; reads return null until
 * such a write arrives.
 */
package com.didi.sdk.map.mappoiselect.track

import kotlin.reflect.KProperty

class NotNullOnce<T> {
    @JvmField
    var storedValue: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return storedValue
    }

    // Only the first non-null assignment is kept
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        // Writing null while empty leaves it empty, so a later non-null write still sticks.
        if (storedValue == null) storedValue = value
    }
}
