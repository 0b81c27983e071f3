package com.lorretro.sfcar.business.cancel.canceltripinfo

import com.didi.bird.base.QURoutable

/**
 * Marker type used as the interactor's router type parameter; adds no routes.
 */
interface KFSFCCancelTripInfoRoutable : QURoutable
