/*
 * Presenter for the in-service NPS card, whose data is loaded through the attached component
 * refresher instead of a direct request. Refreshes go out through refresher.refreshComponent, and
 * the loaded data comes back through onBDDataLoad into the base class's handleResponse. A show
 * event is published at most once, on the first load.
 */
package com.zenvinia.onecar.lorretro.component.nps.presenter

import android.content.Context

import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.bronzedoor.base.BDComponentRefresher
import com.zenvinia.onecar.lorretro.bronzedoor.base.IBronzeDoorDataDispatcher
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel

/**
 * 服务中 nps 卡片
 */
class OnServiceNpsCardPresenter(context: Context) : AbsNpsCardPresenter(context), IBronzeDoorDataDispatcher<NpsModel.NpsQuestionList?> {

    /**
     * Stays null until attachBDPage is called, and sendRequest does nothing before then.
     */
    private var refresher: BDComponentRefresher? = null

    /**
     * 首次加载
     */
    private var firstLoad = true

    override fun attachBDPage(bdCompRefresher: BDComponentRefresher) {
        refresher = bdCompRefresher
    }

    override fun sendRequest() {
        val params = hashMapOf<String, Any>().apply {
            put("order_id", CarOrderHelper.getOrderId())
        }
        refresher?.refreshComponent(params)
    }

    /**
     * The event fires only when the first load actually shows the card. firstLoad is cleared
     * whatever the outcome, so if the first load hides the card, a later load that shows it
     * publishes nothing.
     */
    override fun onBDDataLoad(data: NpsModel.NpsQuestionList?) {
        if (handleResponse(data)) {
            if (firstLoad) {
                BaseEventPublisher.getPublisher().publish("event_nps_card_show")
            }
        }
        firstLoad = false
    }
}
