/*
 * The two states the task card view renders: a card for one task model, or hidden.
 */
package com.zenvinia.onecar.lorretro.component.taskv2

import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.lorretro.component.taskv2.model.TaskV2Model

sealed class TaskV2State : ComponentState {

    data class ShowTaskCard(val model: TaskV2Model) : TaskV2State()

    object HideTaskCard : TaskV2State()
}
