/*
 * Lets the interactor get the status info view, and optionally bind data into it in the same call.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.inservice.instatusinfo.view.KFSFCInStatusViewData

interface KFSFInStatusInfoPresentable : QUPresentable<KFSFInStatusInfoPresentableListener> {
    fun getInStatusInfoView(viewData: KFSFCInStatusViewData? = null): View?
}
