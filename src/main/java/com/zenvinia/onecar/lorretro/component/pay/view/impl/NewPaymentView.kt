/*
 * Adapts one payment view, built from the given context, to the proxy interface. It returns that
 * view both as the Android view and as the main payment view, and keeps a separately supplied
 * bottom view alongside it.
 */
package com.zenvinia.onecar.lorretro.component.pay.view.impl

import android.content.Context
import android.view.View

import com.zenvinia.onecar.lorretro.component.pay.view.IPayViewProxy
import com.kf.universal.pay.onecar.view.kf.KfPaymentView
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView

class NewPaymentView(context: Context) : IPayViewProxy<IUniversalPayMainView, UniversalPayOneCarBottomView> {
    /**
     * Created once per instance, so getView and getMainView always return the same object.
     */
    private val paymentView = KfPaymentView(context)
    /**
     * Stays null until setBottomView is called, and passing null clears it.
     */
    var bottomContainer: UniversalPayOneCarBottomView? = null

    override fun setBottomView(view: UniversalPayOneCarBottomView?) {
        bottomContainer = view
    }

    override fun getView(): View = paymentView

    override fun getMainView(): IUniversalPayMainView = paymentView
}
