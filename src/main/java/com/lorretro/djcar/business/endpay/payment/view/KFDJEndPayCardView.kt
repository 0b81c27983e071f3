/*
 * Adapts a KfPaymentView to the IPayViewProxy contract. One payment view, made from the given
 * context, serves as both the typed main view and the Android View. The bottom container is a
 * separate nullable slot that stays null until setBottomContainer stores one.
 */
package com.lorretro.djcar.business.endpay.payment.view

import android.content.Context
import android.view.View
import com.kf.universal.pay.onecar.view.kf.KfPaymentView
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView

internal class KFDJEndPayCardView(context: Context):IPayViewProxy<IUniversalPayMainView, UniversalPayOneCarBottomView> {

    private val payView = KfPaymentView(context)

    override fun getRealIView(): IUniversalPayMainView = payView

    private var bottomContainer: UniversalPayOneCarBottomView? = null

    override fun getBottomContainer(): UniversalPayOneCarBottomView? = bottomContainer

    override fun setBottomContainer(bottomView: UniversalPayOneCarBottomView?) {
        bottomContainer = bottomView
    }

    override fun getView(): View = payView

}
