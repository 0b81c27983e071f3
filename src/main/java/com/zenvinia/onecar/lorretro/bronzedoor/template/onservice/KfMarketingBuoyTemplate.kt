/*
 * Supplies the component name operation_entrance to a BaseKfComponentTemplate typed on
 * OperationCardResponse.OperationCardModel; its onDestroy does nothing.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.onservice

import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKfComponentTemplate
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse

class KfMarketingBuoyTemplate : BaseKfComponentTemplate<OperationCardResponse.OperationCardModel>() {

    override fun getComponentName(): String {
        return "operation_entrance"
    }

    override fun onDestroy() {
    }
}
