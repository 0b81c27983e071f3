/*
 * Holds the listener the interactor sets, and takes businessContext and views from the
 * KFSFCPrepayPresentable defaults without adding anything.
 */
package com.lorretro.sfcar.business.waitservice.prepay

import android.view.View
import com.zenvinia.sdk.app.BusinessContext

class KFSFCPrepayPresenter : KFSFCPrepayPresentable {

    override var listener: KFSFCPrepayPresentableListener? = null
    override val businessContext: BusinessContext?
        get() = super<KFSFCPrepayPresentable>.businessContext

    override val views: List<View>?
        get() = super<KFSFCPrepayPresentable>.views
}
