/*
 * Marker dependency type for the cut-fee card, adding no members to QUDependency.
 */
package com.lorretro.sfcar.business.endservice.cutfee

import com.didi.bird.base.QUDependency

interface KFSFCEndCutFeeCardDependency : QUDependency
