/*
 * Maps each element data class, by simple name, to a lazily created element; registering the same
 * class again replaces the earlier entry.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

import android.util.ArrayMap
import kotlin.reflect.KClass

class RegisterConvert {
    val elements = ArrayMap<String, Lazy<IEstimateElement>>()
    fun register(key: KClass<out IEstimateElementData>, value: Lazy<IEstimateElement>) {
        elements[key.simpleName] = value
    }
}
