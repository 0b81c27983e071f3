/*
 * Lists the states the presenter emits to the task card view: show the card with a model, hide it,
 * or record an exposure.
 */
package com.zenvinia.onecar.lorretro.component.taskv3

import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel

sealed class TaskV3State : ComponentState {

    /**
     * 展示任务卡片
     */
    data class ShowTaskV3Card(val model: LorreTroResExtendModel) : TaskV3State()

    /**
     * 隐藏任务卡片
     */
    object HideTaskCard : TaskV3State()

    /**
     * 曝光
     */
    object TrackShow : TaskV3State()
}
