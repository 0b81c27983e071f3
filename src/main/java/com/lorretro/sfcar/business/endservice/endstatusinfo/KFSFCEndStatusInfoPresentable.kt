/*
 * Contract the interactor uses to obtain the card's view.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.endservice.endstatusinfo.view.KFSFCEndStatusInfoViewData

interface KFSFCEndStatusInfoPresentable : QUPresentable<KFSFCEndStatusInfoPresentableListener> {



    /**
     * Passing data also fills the view; the default null only returns it.
     */
    fun getEndStatusInfoView(data: KFSFCEndStatusInfoViewData? = null): View?
}
