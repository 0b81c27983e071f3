/*
 * Empty contract for callbacks from the presenter to the interactor.
 */
package com.lorretro.sfcar.business.common.safety

import com.didi.bird.base.QUPresentableListener

interface KFSFCSafetyShieldPresentableListener : QUPresentableListener {

}
