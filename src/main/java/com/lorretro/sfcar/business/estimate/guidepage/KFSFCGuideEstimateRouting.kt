/*
 * Routing contract for the guide estimate router; adds nothing beyond QURouting.
 */
package com.lorretro.sfcar.business.estimate.guidepage

import com.didi.bird.base.QURouting

interface KFSFCGuideEstimateRouting : QURouting
