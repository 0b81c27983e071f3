/*
 * Shows a list of price-explanation items built from a component-data flow, and hides the view and
 * reports it hidden when no item applies. onInit collects the flow, parses each payload on
 * Dispatchers.Default, and either renders it with applyModel or, while an extra view occupies the
 * slot, keeps it in pendingModel. The addExtraView and removeExtraView methods registered on
 * presenterGroup switch readyToRender off and on. Removing the extra view replays the held model.
 * The data is re-requested on every resume after the first and after a destination change, and
 * onPreDestroy unregisters both methods.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.presenter

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.priceexplain.model.PriceExplainModel
import com.zenvinia.onecar.lorretro.component.priceexplain.view.IPriceExplainView
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.IDialogCallBack
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.travel.psnger.common.net.base.BaseRequest

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class PriceExplainPresenter(private val componentParams: ComponentParams, private val presenterGroup: PresenterGroup<*>) :
        IPresenter<IPriceExplainView>(componentParams.activity) {

    /**
     * Resolved through presenterGroup delegation and nullable, so each use goes through ?.invoke
     * and is skipped when absent.
     */
    private val showHummerDialog: Function2<ComponentData?, IDialogCallBack?, Unit>? by presenterGroup
    private val priceVisibleChange: Function1<Boolean, Unit>? by presenterGroup
    private val requestBronzeDoor: Function2<Array<String?>?, Map<String?, Any?>?, Unit>? by presenterGroup

    private var pendingModel: PriceExplainModel? = null
    /**
     * Maps item name to strategy in list order. A repeated name overwrites the value but keeps its
     * first position.
     */
    private val processMap = LinkedHashMap<String, ExplainItemStrategyInterface>()

    private var firstResume = true
    /**
     * False while an extra view is shown. Models arriving then are held, and only the latest one
     * is kept.
     */
    private var readyToRender = true

    private fun applyModel(model: PriceExplainModel) {
        if (model.explainList.isEmpty()) {
            priceVisibleChange?.invoke(false)
            view.hide()
            return
        }
        processMap.clear()
        model.explainList.forEach {
            // A null name is keyed as "". Items whose strategy is EmptyExplainItemStrategy are
            // left out.
            if (getExplainProcess(it.name ?: "") !is EmptyExplainItemStrategy) {
                processMap[it.name ?: ""] = getExplainProcess(it.name ?: "")
            }
        }
        // Every item lacked a usable strategy, so the empty-list hide path is repeated.
        if (processMap.isEmpty()) {
            priceVisibleChange?.invoke(false)
            view.hide()
            return
        }
        priceVisibleChange?.invoke(true)
        // Each click is tracked with its scene and button text, then routed to the strategy stored
        // under that scene. A scene with no entry does nothing. The third argument is true only
        // for non-empty button text.
        view.setData(model, processMap, clickCallBack = { scene, data, buttonContent ->
            LorreTroOmegaHelper.trackOrderEventWithParams(
                "kf_price_change_inform_ck", mapOf("scene" to scene, "bt_txt" to buttonContent))
            (processMap[scene])?.onClickProcess(componentParams.activity, data, buttonContent.isNotEmpty(),
                requestDoor = {
                    requestBronze()
                },
                showDialog = {
                    showHummerDialog?.invoke(it, object : IDialogCallBack {
                        override fun onClose() {

                        }
                    })
                })
        })
        view.show()
    }

    private fun requestBronze() {
        // Uses orderState.subStatus, falling back to substatus. A value of 4006 sends scene_type
        // 5. Any other value, or no current order, sends 4.
        requestBronzeDoor?.invoke(arrayOf(componentName), mapOf(
                "scene_type" to if ((CarOrderHelper.getCurrentOrder()?.let { it.orderState?.subStatus ?: it.substatus }) == 4006) 5 else 4,
                "order_id" to CarOrderHelper.getOrderId(),
                "city_id" to BaseRequest.getLocationCityId().toString()
        ))
    }

    override fun onInit(args: Bundle?) {
        super.onInit(args)
        uiScope.launch {
            val source = (presenterGroup as? DataFlowProvider)?.getBronzeFlow(componentName)
            source?.map {
                val json = it.data?.toString()
                val model = PriceExplainModel()
                // Null or empty data leaves the model unparsed, and applyModel then hides the
                // view.
                if (!json.isNullOrEmpty()== true) {
                    model.parse(json ?: "")
                }
                model
            }?.flowOn(Dispatchers.Default)?.collect {
                if (readyToRender) {
                    applyModel(it)
                } else {
                    pendingModel = it
                }
            }
        }

        // A successful destination change triggers a fresh request. autoRelease ties the
        // subscription's release to the presenter.
        subscribeEvent("event_onservice_modify_dest_success", object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
            override fun onEvent(category: String?, event: BaseEventPublisher.NullEvent?) {
                requestBronze()
            }
        }).autoRelease()
        presenterGroup.registerMethod("addExtraView", { view: View, layoutParams: ConstraintLayout.LayoutParams? ->
            readyToRender = false
            this@PriceExplainPresenter.view.show()
            this@PriceExplainPresenter.view.addExtraView(view, layoutParams)
        }, PriceExplainPresenter::class.java.simpleName)
        presenterGroup.registerMethod("removeExtraView", { view: View ->
            readyToRender = true
            this@PriceExplainPresenter.view.removeExtraView(view)
            // A model held during the extra view is rendered now. Without one the view is hidden,
            // even if it showed items before.
            pendingModel?.let {
                applyModel(it)
                pendingModel = null
            } ?: run {
                this@PriceExplainPresenter.view.hide()
            }
        }, PriceExplainPresenter::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        // The first resume only clears the flag. Each later resume re-requests.
        if (!firstResume) {
            requestBronze()
        } else {
            firstResume = false
        }

    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        // Stops the flipping before the registered methods are removed.
        view.stopFlipping()
        presenterGroup.removeMethod("addExtraView")
        presenterGroup.removeMethod("removeExtraView")
    }
}
