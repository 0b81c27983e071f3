/*
 * View contract the interactor relies on: it exposes the card view proxy, which yields the main
 * pay view and hosts the bottom button view.
 */
package com.lorretro.sfcar.business.endservice.payment

import com.didi.bird.base.QUPresentable
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView
import com.lorretro.sfcar.business.endservice.payment.view.IPayViewProxy

interface KFSFCEndPayCardPresentable : QUPresentable<KFSFCEndPayCardPresentableListener> {
    fun getEndPayCardView(): IPayViewProxy<IUniversalPayMainView, UniversalPayOneCarBottomView>
}
