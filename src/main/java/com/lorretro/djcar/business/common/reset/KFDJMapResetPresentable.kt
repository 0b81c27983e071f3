/*
 * Presenter contract whose listener is the map-reset presentable listener type.
 */
package com.lorretro.djcar.business.common.reset

import com.didi.bird.base.QUPresentable

interface KFDJMapResetPresentable : QUPresentable<KFDJMapResetPresentableListener> {
}
