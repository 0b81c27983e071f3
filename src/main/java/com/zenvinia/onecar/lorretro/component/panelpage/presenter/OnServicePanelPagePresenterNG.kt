/*
 * Shows the bottom exhibition card for an order by collecting a data flow from the presenter group
 * and choosing the resource name to request. On init, if the group is a DataFlowProvider, it
 * parses each flow item's JSON on Dispatchers.Default and passes non-empty resource lists to
 * exhibitionController. resourceName picks a waiting or in-service state from the current order.
 */
package com.zenvinia.onecar.lorretro.component.panelpage.presenter

import android.os.Bundle
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.BaseExhibitionPresenter
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.ttsdk.TtAdConst
import com.zenvinia.onecar.utils.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 等上车 & 行程中 底部卡片渲染Presenter(Next Gen)
 */
class OnServicePanelPagePresenterNG(params: ComponentParams, val presenterGroup: PresenterGroup<*>)
    : BaseExhibitionPresenter(params.businessContext) {

    /**
     * Reports the on-service page constant to the base presenter.
     */
    override fun getTtAdPage(): TtAdConst.Page? = TtAdConst.Page.PAGE_ON_SERVICE

    override fun onInit(arguments: Bundle?) {
        // Base initialization runs before the flow collection starts.
        super.onInit(arguments)
        // flowOn moves only the upstream map to Dispatchers.Default, while collect runs in
        // uiScope's context.
        uiScope.launch {
            (presenterGroup as? DataFlowProvider)?.getBronzeFlow(componentName)
                ?.map { GsonUtil.fromJson(it.data, OperationCardResponse.OperationCardModel::class.java) }
                ?.flowOn(Dispatchers.Default)
                ?.collect {
                    // A null parse result or null resources skips this item without ending the
                    // collection.
                    val resources = it?.resources ?: return@collect
                    // Empty lists are skipped, so handleResponse only sees non-empty resources.
                    if (resources.isNotEmpty()) {
                        exhibitionController.handleResponse(resources, null)
                    }
                }
        }
    }

    override fun resourceName(): String {
        val orderType = CarOrderHelper.getOrderType()
        // Defaults to waiting; a null current order keeps this default.
        var resourceState = LorreTroResourceConstant.ResourceState.WAIT_SERVICE
        // Only a subStatus of 4006 switches to the in-service state.
        if (CarOrderHelper.getCurrentOrder()?.subStatus == 4006) {
            resourceState = LorreTroResourceConstant.ResourceState.IN_SERVICE
        }
        // The fixed 1010, order type and state are combined into the lookup.
        return LorreTroResourceConstant.getXpResourceName(
            1010,
            orderType,
            resourceState
        )
    }

    /**
     * Empty, so refresh calls do nothing here; new cards arrive only through the flow.
     */
    override fun refreshResourcesCard() {}
}
