/*
 * Declares the actions the task card sends to its presenter: here, accepting a task by its id.
 */
package com.zenvinia.onecar.lorretro.component.taskv3

import com.zenvinia.onecar.base.compstate.ComponentIntent

sealed class TaskV3Intent : ComponentIntent {

    /**
     * 接收任务
     */
    data class ReceiveTask(val taskId: String) : TaskV3Intent()
}
