/*
 * Presenter contract: returns the module's view and binds the given view data first when some is
 * passed. Callers pass nothing when they only need the view.
 */
package com.lorretro.djcar.business.inservice.instatusinfo

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.djcar.business.inservice.instatusinfo.view.KFDJInStatusViewData

interface KFDJInStatusInfoPresentable : QUPresentable<KFDJInStatusInfoPresentableListener> {
    fun getInStatusInfoView(viewData: KFDJInStatusViewData? = null): View?
}
