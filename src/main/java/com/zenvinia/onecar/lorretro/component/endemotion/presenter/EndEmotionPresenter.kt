/*
 * Decides, when the presenter initialises, whether the current order should show the emotion card,
 * and feeds the card data to the view. It resolves the order and reads its status once. It then
 * observes ActivityInfoViewModel's response data, tied to the hosting fragment's lifecycle. Each
 * emission that arrives while the status is 3 and that carries a non-null endEmotionModel is
 * passed to setData. Nothing is observed when the arguments, the order or the fragment is null.
 */
package com.zenvinia.onecar.lorretro.component.endemotion.presenter

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.endemotion.view.IEndEmotionView
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.store.DDTravelOrderStore

class EndEmotionPresenter(val params: ComponentParams?) : IPresenter<IEndEmotionView>(params?.activity) {

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)

        // 获取订单信息，确定订单的状态
        if (arguments != null) {
            // The current order held by CarOrderHelper wins; the serialized bean in the arguments
            // is only a fallback.
            var order = CarOrderHelper.getCurrentOrder()
            if (order == null) {
                val serializable = arguments.getSerializable("param_order_bean") as CarOrder?
                if (serializable != null) {
                    // The fallback order is written into DDTravelOrderStore before it is used
                    // here.
                    DDTravelOrderStore.setOrder(serializable)
                    order = serializable
                }
            }
            if (order != null) {
                // The nested orderState status is preferred, with a fall back to the top-level
                // status when orderState or its status is null. The value is captured here and not
                // read again when later responses arrive.
                val status = order.orderState?.status ?: order.status
                params?.fragment?.let { fragment ->
                    ViewModelProviders.of(fragment).get(ActivityInfoViewModel::class.java)
                            .responseData.observe(fragment, Observer {
                                // Emissions are ignored when the captured status is anything but 3
                                // or the model is null. The cast assumes the attached view
                                // implements IEndEmotionView.
                                if (status == 3 && it?.endEmotionModel != null) {
                                    (view as IEndEmotionView).setData(it.endEmotionModel)
                                }
                            })
                }
            }
        }
    }
}
