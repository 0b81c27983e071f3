/*
 * Marker routing type for the estimate page that adds no members to QURouting; KFDJEstimateRouter
 * implements it.
 */
package com.lorretro.djcar.business.estimate.page

import com.didi.bird.base.QURouting

internal interface KFDJEstimateRouting : QURouting
