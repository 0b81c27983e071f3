/*
 * Wires the task card together by building a TaskV2Presenter from the component params and a
 * TaskV2View from the params' activity, ignoring the container.
 */
package com.zenvinia.onecar.lorretro.component.taskv2

import android.view.ViewGroup

import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.lorretro.component.taskv2.view.TaskV2View

class TaskV2Component : BaseStateComponent<TaskV2View, TaskV2Presenter>() {

    override fun createPresenter(params: ComponentParams): TaskV2Presenter {
        return TaskV2Presenter(params)
    }

    override fun createView(params: ComponentParams, container: ViewGroup?): TaskV2View {
        return TaskV2View(params.activity)
    }
}
