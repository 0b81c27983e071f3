/*
 * View contract for the end-service page: it shows the rendered order card, or a retry view whose
 * optional callback runs when the user taps it.
 */
package com.lorretro.djcar.business.endservice.page

import android.view.View
import com.didi.bird.base.QUPresentable

interface KFDJEndServicePresentable : QUPresentable<KFDJEndServicePresentableListener> {
    fun orderDataSuccess (view : View)
    fun showNetRetryView(clickCallback: (() -> Unit)? = null)
}
