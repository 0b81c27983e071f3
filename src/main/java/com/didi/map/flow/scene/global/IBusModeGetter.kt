/*
 * Supplies a bus mode, which is UNKNOWN unless an implementer overrides the getter.
 */
package com.didi.map.flow.scene.global

import com.didi.map.flow.scene.minibus.IntelliBusMode

interface IBusModeGetter {
    val busMode: IntelliBusMode
        get() = IntelliBusMode.UNKNOWN
}
