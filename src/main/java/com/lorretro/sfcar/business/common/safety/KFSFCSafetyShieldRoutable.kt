/*
 * Empty interface that only gives the safety-shield router the QURoutable type.
 */
package com.lorretro.sfcar.business.common.safety

import com.didi.bird.base.QURoutable

interface KFSFCSafetyShieldRoutable : QURoutable {
    
}
