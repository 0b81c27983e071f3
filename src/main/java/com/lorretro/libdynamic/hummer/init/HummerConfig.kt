/*
 * Mutable holder for a Hummer namespace and an optional HTTP delegate; build returns a new
 * instance copying both current values.
 */
package com.lorretro.libdynamic.hummer.init

import com.lorretro.libdynamic.net.DynamicNet
import kotlin.jvm.JvmOverloads

class HummerConfig @JvmOverloads constructor(
    var nameSpace: String = "",
    var hummerHttpDelegate: DynamicNet.HummerHttpDelegate? = null
) {

    fun build(): HummerConfig {
        return HummerConfig(nameSpace, hummerHttpDelegate)
    }
}
