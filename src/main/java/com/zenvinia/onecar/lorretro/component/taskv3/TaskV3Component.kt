/*
 * Builds the task card component. The presenter gets an optional resource model read from the
 * launch extras, and the view is created from the hosting activity.
 */
package com.zenvinia.onecar.lorretro.component.taskv3

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.taskv3.view.TaskV3View

class TaskV3Component : BaseStateComponent<TaskV3View, TaskV3Presenter>() {

    companion object {
        const val KEY_BUNDLE_RES_TASK_DATA = "key_bundle_res_task_data"
    }

    override fun createPresenter(params: ComponentParams): TaskV3Presenter {
        // A missing extra, or one of another type, gives null here. The presenter then loads the
        // card over the network on resume.
        val resModel = params.extras?.getSerializable(KEY_BUNDLE_RES_TASK_DATA) as? LorreTroResExtendModel
        return TaskV3Presenter(params, resModel)
    }

    override fun createView(params: ComponentParams, container: ViewGroup?): TaskV3View {
        return TaskV3View(params.activity)
    }

}
