/*
 * Concrete presenter that builds a single KFDJEndPayCardView when it is constructed, from the
 * context returned by getContext(), and returns that same instance as endPayCardView on every
 * read. The listener starts null and is left for the caller to set.
 */
package com.lorretro.djcar.business.endpay.payment

import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView
import com.lorretro.djcar.business.endpay.payment.view.IPayViewProxy
import com.lorretro.djcar.business.endpay.payment.view.KFDJEndPayCardView
import com.lorretro.djcar.common.util.getContext

internal class KFDJEndPayCardPresenter(): KFDJEndPayCardPresentable {

    private val cardView = KFDJEndPayCardView(getContext())

    override val endPayCardView: IPayViewProxy<IUniversalPayMainView, UniversalPayOneCarBottomView>
        get() = cardView

    override var listener: KFDJEndPayCardPresentableListener? = null

}
