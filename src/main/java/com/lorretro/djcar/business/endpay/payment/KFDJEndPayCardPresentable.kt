/*
 * Presentation contract for the pay card: besides the inherited listener slot, it exposes one
 * proxy pairing a main payment view with a bottom container.
 */
package com.lorretro.djcar.business.endpay.payment

import com.didi.bird.base.QUPresentable
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView
import com.lorretro.djcar.business.endpay.payment.view.IPayViewProxy

internal interface KFDJEndPayCardPresentable : QUPresentable<KFDJEndPayCardPresentableListener> {
    val endPayCardView: IPayViewProxy<IUniversalPayMainView, UniversalPayOneCarBottomView>
}
