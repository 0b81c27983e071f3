/*
 * Presenter for the NPS card on the end-of-service page. It requests marketing data for the
 * current order and city as soon as it is initialised, then passes the first NPS component's
 * question list to the base class, which shows or hides the card. An error response, or one
 * without NPS components, hides the card.
 */
package com.zenvinia.onecar.lorretro.component.nps.presenter

import android.content.Context
import android.os.Bundle

import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.nps.model.MarketingPerceptionResponse
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFEndServiceApiRepository
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

/**
 * 结束页 nps 卡片
 */
class EndServiceNpsCardPresenter(val context: Context) : AbsNpsCardPresenter(context) {

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        // Runs after the base onInit, so the container's onCreate has already run when the request
        // starts.
        sendRequest()
    }

    override fun sendRequest() {
        val repository = KFEndServiceApiRepository
        repository.marketingPerception(
            linkedMapOf<String, Any>().apply {
                put("city_id", LocationController.getCurrentCityId(context).toString())
                // Asks only for the NPS question component, so only npsComponent is read from the
                // reply.
                put("component_name", listOf("nps_question_list"))
                put("order_id", CarOrderHelper.getOrderId() ?: "")
                put("page_name", "in_trip_page")
                put("scene_type", 5)
            },
            object : ResponseListener<MarketingPerceptionResponse>() {
                override fun onSuccess(data: MarketingPerceptionResponse?) {
                    val marketingComponents = data?.data?.npsComponent
                    // Only the first returned component is used; any others are ignored.
                    if (!marketingComponents.isNullOrEmpty()) {
                        handleResponse(marketingComponents[0].npsComponentData)
                    } else {
                        handleResponse(null)
                    }
                }

                // A failure is handled like an empty reply, so the card is hidden rather than left
                // in its old state.
                override fun onError(t: MarketingPerceptionResponse?) {
                    handleResponse(null)
                }
            }
        )
    }
}
