/*
 * Marker for callbacks from the view to the interactor; it adds no members of its own.
 */
package com.lorretro.djcar.business.endpay.enddriver

import com.didi.bird.base.QUPresentableListener

interface KFDJEndDriverCardsPresentableListener : QUPresentableListener {
}
