/*
 * A single stateless intent object, emitted whenever the entrance button is clicked.
 */
package com.zenvinia.onecar.lorretro.component.uncompleted

import com.zenvinia.onecar.base.compstate.ComponentIntent

object UncompletedIntent : ComponentIntent
