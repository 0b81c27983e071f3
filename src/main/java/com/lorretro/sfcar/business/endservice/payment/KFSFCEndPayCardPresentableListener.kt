/*
 * Empty presentable listener that declares nothing beyond QUPresentableListener.
 */
package com.lorretro.sfcar.business.endservice.payment

import com.didi.bird.base.QUPresentableListener

interface KFSFCEndPayCardPresentableListener : QUPresentableListener {

}
