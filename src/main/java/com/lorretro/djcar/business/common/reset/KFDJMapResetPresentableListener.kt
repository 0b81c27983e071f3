/*
 * Presenter callback type, implemented by the map-reset interactor; it is empty.
 */
package com.lorretro.djcar.business.common.reset

import com.didi.bird.base.QUPresentableListener

interface KFDJMapResetPresentableListener : QUPresentableListener {

}
