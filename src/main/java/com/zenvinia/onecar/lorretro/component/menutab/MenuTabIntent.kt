/*
 * Intent carrying a tab index, handled as a click selection.
 */
package com.zenvinia.onecar.lorretro.component.menutab

import com.zenvinia.onecar.base.compstate.ComponentIntent

data class MenuTabIntent(val selectedIndex: Int) : ComponentIntent
