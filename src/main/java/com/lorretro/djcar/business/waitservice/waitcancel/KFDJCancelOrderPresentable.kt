/*
 * Presenter contract for the cancel-order unit, adding nothing beyond its listener binding.
 */
package com.lorretro.djcar.business.waitservice.waitcancel

import com.didi.bird.base.QUPresentable

interface KFDJCancelOrderPresentable : QUPresentable<KFDJCancelOrderPresentableListener> {
}
