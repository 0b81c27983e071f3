/*
 * Empty listener type the presenter holds; the interactor implements it.
 */
package com.lorretro.sfcar.business.endservice.cutfee

import com.didi.bird.base.QUPresentableListener

interface KFSFCEndCutFeeCardPresentableListener : QUPresentableListener {

}
