/*
 * Owns the card view and decides, on each refreshView call, whether the card is shown with order
 * data or hidden. When it shows the card, it binds the click handler and reports a show event. The
 * click handler forwards the clicked id to the listener and reports a click event. Both events
 * read their extension map from nested omegaParams entries and are skipped when that map is
 * missing or empty.
 */
package com.lorretro.djcar.business.home.progressOrder

import android.view.View
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.business.home.progressOrder.model.KFDJOrderUnfinishedResponse
import com.lorretro.djcar.business.home.progressOrder.view.KFDJHomeProgressOrderView
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.context

class KFDJHomeProgressOrderPresenter : KFDJHomeProgressOrderPresentable {

    override var listener: KFDJHomeProgressOrderPresentableListener? = null

    private val progressOrderView: KFDJHomeProgressOrderView =
        KFDJHomeProgressOrderView(context)

    override fun getProgressOrderView():View = progressOrderView

    override fun refreshView(unfinishedInfo: KFDJOrderUnfinishedResponse.DataInfo?) {
        // 订单号为空字符串时隐藏卡片
        if (unfinishedInfo != null && (unfinishedInfo.oid?.isEmpty() != true)) {
            LogUtil.fi("KFDJHomeProgressOrderPresenter refreshView:${unfinishedInfo.oid}")
            progressOrderView.setUnfinishedInfo(unfinishedInfo)
            progressOrderView.visibility = View.VISIBLE
            // The handler closes over this call's unfinishedInfo, so its click tracking uses the
            // data from the refresh that bound it.
            progressOrderView.setCheckClickListener {
                listener?.onClickToRecoverOrder(it)
                // The path is omegaParams["click"]["kf_dj_home_order_ing_ck"]["extension"]; a
                // missing level or a non-map value gives null and no event.
                val extensionDidiDjClick =
                    ((unfinishedInfo.omegaParams?.get("click") as? Map<*, *>)?.get("kf_dj_home_order_ing_ck") as? Map<*, *>)?.get(
                        "extension"
                    ) as? Map<*, *>
                extensionDidiDjClick?.let {
                    if (it.isNotEmpty()) {
                        KFDJOmegaHelper.trackEvent(
                            "kf_dj_home_order_ing_ck",
                            it as Map<String, Any?>,
                        )
                    }
                }
            }

            // The show event fires on every refresh that carries data, including repeated
            // refreshes for the same order.
            val extensionDjShow =
                ((unfinishedInfo.omegaParams?.get("show") as? Map<*, *>)?.get("kf_dj_home_order_ing_sw") as? Map<*, *>)?.get(
                    "extension"
                ) as? Map<*, *>
            extensionDjShow?.let {
                if (it.isNotEmpty()) {
                    KFDJOmegaHelper.trackEvent(
                        "kf_dj_home_order_ing_sw",
                        it as Map<String, Any?>,
                    )
                }
            }
        } else {
            LogUtil.fi("KFDJHomeProgressOrderPresenter refreshView:${unfinishedInfo?.oid}")
            // Hiding does not clear the data or the handler bound by an earlier refresh.
            progressOrderView.visibility = View.GONE
        }
    }
}
