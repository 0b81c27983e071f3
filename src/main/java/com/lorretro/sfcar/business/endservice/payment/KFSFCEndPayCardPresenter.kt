/*
 * Builds one KFSFCEndPayCardView at construction and returns that same instance from every
 * getEndPayCardView call. The interactor's card item, main view and bottom container therefore all
 * come from one object. The listener starts null.
 */
package com.lorretro.sfcar.business.endservice.payment

import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView
import com.lorretro.sfcar.business.endservice.payment.view.IPayViewProxy
import com.lorretro.sfcar.business.endservice.payment.view.KFSFCEndPayCardView
import com.lorretro.sfcar.common.util.context

class KFSFCEndPayCardPresenter : KFSFCEndPayCardPresentable {
    private val payCardView: KFSFCEndPayCardView = KFSFCEndPayCardView(context)
    override fun getEndPayCardView(): IPayViewProxy<IUniversalPayMainView, UniversalPayOneCarBottomView> {
        return payCardView
    }

    override var listener: KFSFCEndPayCardPresentableListener? = null
}
