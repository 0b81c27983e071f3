/*
 * Creates one KFDJEndStatusInfoView on the first request and reuses it afterwards, pushing any
 * non-null view data into it before returning it. The listener is stored for callers but never
 * read here.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo

import android.view.View
import com.lorretro.djcar.business.endpay.endstatusinfo.view.KFDJEndStatusInfoView
import com.lorretro.djcar.business.endpay.endstatusinfo.view.KFDJEndStatusInfoViewData
import com.lorretro.djcar.common.util.getContext

internal class KFDJEndStatusInfoPresenter : KFDJEndStatusInfoPresentable {

    override var listener: KFDJEndStatusInfoPresentableListener? = null

    private var endStatusInfoView: KFDJEndStatusInfoView? = null

    override fun getEndStatusInfoView(data: KFDJEndStatusInfoViewData?): View? {
        if (endStatusInfoView == null) {
            endStatusInfoView = KFDJEndStatusInfoView(getContext())
        }
        // A null data returns the cached view unchanged, so whatever it showed before stays on
        // screen.
        data?.let { endStatusInfoView?.setEndStatusInfoData(data) }
        return endStatusInfoView
    }
}
