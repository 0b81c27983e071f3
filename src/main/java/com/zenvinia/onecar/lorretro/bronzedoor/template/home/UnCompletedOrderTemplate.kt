/*
 * Supplies the component name uncompleted_order_entrance to a BaseKfComponentTemplate whose data
 * is a list of UncompletedOrderModel.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKfComponentTemplate
import com.zenvinia.onecar.lorretro.component.uncompleted.UncompletedOrderModel

class UnCompletedOrderTemplate : BaseKfComponentTemplate<List<UncompletedOrderModel>>() {
    override fun getComponentName(): String {
        return "uncompleted_order_entrance"
    }

    override fun onDestroy() {
    }
}
