/*
 * Callback interface from the view to the interactor; it declares nothing beyond the base.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard

import com.didi.bird.base.QUPresentableListener

interface KFDJDriverCardsPresentableListener : QUPresentableListener {

}
