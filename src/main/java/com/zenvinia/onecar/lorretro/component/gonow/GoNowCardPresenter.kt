/*
 * Presenter for the go-now card. It tracks an exposure on every resume, and showGuideItem wires
 * the price card to the estimate page and the button to an order upgrade.
 */
package com.zenvinia.onecar.lorretro.component.gonow

import android.content.Intent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity
import com.zenvinia.onecar.lorretro.component.gonow.model.OrderUpgradeParam
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

class GoNowCardPresenter(mComponentParams: ComponentParams) :
    CommonGoNowPresenter<IGoNow>(mComponentParams) {

    override fun onResume() {
        super.onResume()
        LorreTroOmegaHelper.trackOrderEvent("kf_reserve_callingcard_leavenowcard_sw")
    }

    fun showGuideItem(carOrder: CarOrder, item: PredictManageInfo.GuideItem) {
        // A price card click opens CarEstimatePriceActivity with an estimate URL built from the
        // item's estimateId, with the flag false.
        view.showPriceCard(item.title, item.priceDesc) {
            //进入报价详情
            val intent = Intent(mActivity, CarEstimatePriceActivity::class.java)
            intent.putExtra("web_view_model", CarEstimatePriceActivity.buildEstimateUrl(item.estimateId, false))
            mActivity.startActivity(intent)
            LorreTroOmegaHelper.trackOrderEvent("kf_call_changeproduct_price_detail_ck")
        }
        // A click upgrades the order using its oid and type plus the guide item's source type and
        // type; the click is tracked after the request starts.
        view.setButton(item.buttonText, carOrder.oid, carOrder.orderType) {
            sendOrderHandler.upgradeOrder(
                OrderUpgradeParam(carOrder.oid, carOrder.orderType, item.sourceType, item.type),
                MySendOrderOrderEventListener())
            LorreTroOmegaHelper.trackOrderEvent("kf_reserve_callingcard_leavenow_ck")
        }
    }
}
