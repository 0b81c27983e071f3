/*
 * Marker routable type for the real-call unit, implemented by its router.
 */
package com.lorretro.sfcar.business.cancel.realcall

import com.didi.bird.base.QURoutable

interface KFSFCCancelRealCallRoutable : QURoutable
