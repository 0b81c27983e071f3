package com.zenvinia.onecar.lorretro.component.taskv2

import com.zenvinia.onecar.base.compstate.ComponentIntent

sealed class TaskV2Intent : ComponentIntent {

    /**
     * The task id is sent to LorreTroRequest.receiveTask and logged as task_id.
     */
    data class ReceiveTask(val taskId: String) : TaskV2Intent()
}
