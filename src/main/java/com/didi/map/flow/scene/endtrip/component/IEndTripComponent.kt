/*
 * Defines one end-trip view component with enter/leave and resume/pause lifecycle hooks plus
 * camera framing.
 */
package com.didi.map.flow.scene.endtrip.component

import com.didi.common.map.model.Padding

interface IEndTripComponent {
    fun doBestView(animate: Boolean, padding: Padding?)
    fun enter()
    fun leave()
    fun onResume()
    fun onPause()
}
