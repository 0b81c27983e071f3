/*
 * Owns one unfinished-order card view, made once from the shared context, and fills, shows or
 * hides it on each refreshView. When an order is shown, a tap forwards its id to the listener and
 * logs a click event, and every show logs a show event. Both events take their extension maps from
 * nested entries of the order's omegaParams.
 */
package com.lorretro.sfcar.business.home.progressorder

import android.view.View
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.sfcar.business.home.progressorder.model.KFSFCOrderUnfinishedModel
import com.lorretro.sfcar.business.home.progressorder.view.KFSFCHomeProgressOrderView
import com.lorretro.sfcar.common.util.context

class KFSFCHomeProgressOrderPresenter : KFSFCHomeProgressOrderPresentable {
    /**
     * While null, taps are still tracked but nothing is forwarded.
     */
    override var listener: KFSFCHomeProgressOrderPresentableListener? = null

    /**
     * Created with the presenter, so getProgressOrderView returns the same instance every time.
     */
    private val progressOrderView: KFSFCHomeProgressOrderView = KFSFCHomeProgressOrderView(context)

    /**
     * 更新view
     */
    override fun refreshView(unfinishedInfo: KFSFCOrderUnfinishedModel.DataInfo?) {
        // A null or empty oid hides the view.
        if (unfinishedInfo == null || unfinishedInfo.oid.isNullOrEmpty()) {
            LogUtil.fi("KFSFCHomeProgressOrderPresenter refreshView:${unfinishedInfo?.oid}")
            KotlinUtils.setVisible(progressOrderView, false)
            return
        }
        LogUtil.fi("KFSFCHomeProgressOrderPresenter refreshView:${unfinishedInfo.oid}")
        progressOrderView.setUnfinishedInfo(unfinishedInfo)
        KotlinUtils.setVisible(progressOrderView, true)
        // The click listener is replaced on every refresh and captures the current order, so a tap
        // uses the latest oid.
        progressOrderView.setClickListener {
            listener?.onClickToRecoverOrder(unfinishedInfo.oid)
            // Walks omegaParams["click"]["kf_sfc_home_order_ing_ck"]["extension"]; a missing level
            // or a wrong type gives null, and the event is still tracked without an extension.
            val toExtension =
                ((unfinishedInfo.omegaParams?.get("click") as? Map<*, *>)
                    ?.get("kf_sfc_home_order_ing_ck") as? Map<*, *>)
                    ?.get("extension") as? Map<String, Any?>
            OmegaUtils.trackEvent("kf_sfc_home_order_ing_ck", toExtension)
        }
        // Same lookup under "show"; it runs on every refresh that has an oid, so each refetch that
        // finds an order logs another show event.
        val showExtension =
            ((unfinishedInfo.omegaParams?.get("show") as? Map<*, *>)
                ?.get("kf_sfc_home_order_ing_sw") as? Map<*, *>)
                ?.get("extension") as? Map<String, Any?>
        OmegaUtils.trackEvent("kf_sfc_home_order_ing_sw", showExtension)
    }

    /**
     * 获取订单未完成的view
     * @return 返回订单未完成的view
     */
    override fun getProgressOrderView(): View {
        return progressOrderView
    }
}
