/*
 * Two render states for the kingkong diversion view: one carries a kingkong view and a diversion
 * flag, the other carries diversion entry maps.
 */
package com.zenvinia.onecar.lorretro.component.kingkongDiversion

import android.view.View

import com.zenvinia.onecar.base.compstate.ComponentState

open class KingKongDiversionState : ComponentState{

    data class ShowKingKongView(val view: View?, val containsDiversion: Boolean? = null) : KingKongDiversionState()

    data class ShowDiversionView(val model:List<MutableMap<*, *>>?): KingKongDiversionState()
}
