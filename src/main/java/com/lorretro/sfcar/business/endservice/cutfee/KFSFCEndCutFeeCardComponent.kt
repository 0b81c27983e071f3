/*
 * Wraps a plain dependency so it also satisfies the cut-fee card dependency type.
 */
package com.lorretro.sfcar.business.endservice.cutfee

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCEndCutFeeCardComponent(dep: QUDependency) : QUComponent(dep), KFSFCEndCutFeeCardDependency
