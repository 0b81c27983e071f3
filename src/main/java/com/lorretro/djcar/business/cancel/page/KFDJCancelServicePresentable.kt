/*
 * View contract: either show the rendered order card or show a retry view with an optional retry
 * callback.
 */
package com.lorretro.djcar.business.cancel.page

import android.view.View
import com.didi.bird.base.QUPresentable

interface KFDJCancelServicePresentable: QUPresentable<KFDJCancelServicePresentableListener> {
    fun orderDataSuccess(view: View)
    fun showNetRetryView(callback: (()->Unit)? = null)
}
