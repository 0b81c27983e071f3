/*
 * Marker dependency type for the real-call unit, with no members of its own.
 */
package com.lorretro.sfcar.business.cancel.realcall

import com.didi.bird.base.QUDependency

interface KFSFCCancelRealCallDependency : QUDependency
