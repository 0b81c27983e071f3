/*
 * Router capability the interactor uses to fetch the operation-area child's view.
 */
package com.lorretro.sfcar.business.endservice.enddriver

import android.view.View
import com.didi.bird.base.QURoutable

interface KFSFCEndDriverCardsRoutable : QURoutable {
    fun getOperationAreaView(): View?
}
