/*
 * Listens to the data flow that the parent presenter group provides for this component's name. It
 * parses each emitted payload into an operation card model off the main thread and hands the first
 * resource to the view. Emissions with a null or empty resource list are dropped. If the parent is
 * not a DataFlowProvider or returns no flow, nothing is collected. The view's animation is
 * cancelled before the presenter is destroyed.
 */
package com.zenvinia.onecar.lorretro.component.tripfloatresource.presenter

import android.os.Bundle
import com.didi.sdk.fastframe.util.CollectionUtil
import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.onecar.lorretro.component.tripfloatresource.view.ITripFloatResourceView
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.OperationUtils
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.sdk.dp2px
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class TripFloatResourcePresenter(componentParams: ComponentParams, private val parent: PresenterGroup<*>?) :
    IPresenter<ITripFloatResourceView>(componentParams.activity) {

    private val mHasMapResource = false

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        uiScope.launch {
            (parent as? DataFlowProvider)?.getBronzeFlow(componentName)?.apply {
                map {
                    // Because of the flowOn below, parsing runs on Dispatchers.Default, while the
                    // collect block runs in uiScope.
                    GsonUtil.fromJson(it.data, OperationCardResponse.OperationCardModel::class.java)
                }.flowOn(Dispatchers.Default).collect {
                    if (CollectionUtil.isEmpty(it?.resources)) {
                        return@collect
                    }
                    val resource = it?.resources?.getOrNull(0)?: return@collect
                    if (mHasMapResource) {
                        context?.apply {
                            OperationUtils.adTrackRequest(this, resource.imp_tracks)
                            LorreTroOmegaHelper.trackEventSW(resource.log_data)
                            view?.apply {
                                AutoTracker.setShowEvent(view, "kf_mkt_resource_sw", null)
                            }
                        }
                    } else {
                        // The resource is placed as a 44 dp square, with 10 dp as the first offset
                        // argument and 0 as the second.
                        val size = dp2px(44)
                        view.addMapResource(resource, dp2px(10), 0, size, size)
                    }
                }
            }
        }
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        view.cancelAnimation()
    }
}
