/*
 * The presenter contract provides a nullable SafetyConvoyView and reports events to the
 * presentable listener.
 */
package com.lorretro.pubmodule.bird.safety

import com.didi.bird.base.QUPresentable
import com.lorretro.pubmodule.bird.safety.view.SafetyConvoyView

interface KFSFCSafetyShieldPresentable : QUPresentable<KFSFCSafetyShieldPresentableListener> {
    val safetyView : SafetyConvoyView?

}
