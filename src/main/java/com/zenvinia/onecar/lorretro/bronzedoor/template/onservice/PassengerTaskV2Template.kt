/*
 * Supplies the component name task_v2 to a BaseKfComponentTemplate whose data is a list of
 * TaskV2Model.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.onservice

import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKfComponentTemplate
import com.zenvinia.onecar.lorretro.component.taskv2.model.TaskV2Model

class PassengerTaskV2Template : BaseKfComponentTemplate<List<TaskV2Model>>(){
    override fun getComponentName(): String {
        return "task_v2"
    }

    override fun onDestroy() {
    }
}
