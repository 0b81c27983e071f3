package com.lorretro.sfcar.business.estimate.page

import com.didi.bird.base.QURouting

/**
 * The external APIs of [KFSFCEstimateRouter].
 *
 */
interface KFSFCEstimateRouting : QURouting
