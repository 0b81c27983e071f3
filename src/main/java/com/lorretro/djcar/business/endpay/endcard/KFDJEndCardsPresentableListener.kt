/*
 * Callbacks from the end-cards view; declares nothing beyond the base listener.
 */
package com.lorretro.djcar.business.endpay.endcard

import com.didi.bird.base.QUPresentableListener

interface KFDJEndCardsPresentableListener : QUPresentableListener {
}
