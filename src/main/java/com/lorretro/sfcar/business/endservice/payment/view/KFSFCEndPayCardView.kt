/*
 * Adapts one KfPaymentView to the IPayViewProxy contract: the same instance serves as the shown
 * view and as the main pay view interface, while the bottom container is whatever the caller last
 * set.
 */
package com.lorretro.sfcar.business.endservice.payment.view

import android.content.Context
import android.view.View
import com.kf.universal.pay.onecar.view.kf.KfPaymentView
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView

class KFSFCEndPayCardView(context: Context) : IPayViewProxy<IUniversalPayMainView, UniversalPayOneCarBottomView> {

    /**
     * Null until setBottomContainer runs, so getBottomContainer may return null.
     */
    private var bottomView: UniversalPayOneCarBottomView? = null

    private val paymentView = KfPaymentView(context)

    override fun getView(): View = paymentView

    override fun getBottomContainer(): UniversalPayOneCarBottomView? = bottomView

    override fun getRealIView(): IUniversalPayMainView = paymentView

    override fun setBottomContainer(bottomViewObj: UniversalPayOneCarBottomView?) {
        bottomView = bottomViewObj
    }
}
