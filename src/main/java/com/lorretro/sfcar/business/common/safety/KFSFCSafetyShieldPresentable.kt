/*
 * Presenter contract exposing the safety convoy view that the interactor wires up and refreshes.
 */
package com.lorretro.sfcar.business.common.safety

import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.common.safety.view.SafetyConvoyView

interface KFSFCSafetyShieldPresentable : QUPresentable<KFSFCSafetyShieldPresentableListener> {
    val safetyView: SafetyConvoyView?
}
