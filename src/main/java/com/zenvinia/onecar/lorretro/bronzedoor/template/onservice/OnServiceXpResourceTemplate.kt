/*
 * Supplies the component name panel_page_exhibition to a BaseKfComponentTemplate typed on
 * OperationCardResponse.OperationCardModel; its onDestroy does nothing.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.onservice

import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKfComponentTemplate
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse

class OnServiceXpResourceTemplate : BaseKfComponentTemplate<OperationCardResponse.OperationCardModel>() {
    override fun getComponentName(): String {
        return "panel_page_exhibition"
    }

    override fun onDestroy() {
    }
}
