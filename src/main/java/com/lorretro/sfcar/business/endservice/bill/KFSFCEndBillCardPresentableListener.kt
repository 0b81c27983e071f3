/*
 * Lets the view layer ask for the bill to be loaded again.
 */
package com.lorretro.sfcar.business.endservice.bill

import com.didi.bird.base.QUPresentableListener

interface KFSFCEndBillCardPresentableListener : QUPresentableListener {
    fun getBillDetail()
}
