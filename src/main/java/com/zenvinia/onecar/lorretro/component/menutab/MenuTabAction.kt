/*
 * Actions a menu tab component can receive: show or hide.
 */
package com.zenvinia.onecar.lorretro.component.menutab

import com.zenvinia.onecar.base.compstate.ComponentAction

sealed class MenuTabAction : ComponentAction {
    object Show : MenuTabAction()
    object Hide : MenuTabAction()
}
