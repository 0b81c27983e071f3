/*
 * Exposes a plain QUDependency as the pay card's dependency type.
 */
package com.lorretro.sfcar.business.endservice.payment

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCEndPayCardComponent(dep: QUDependency) : QUComponent(dep),
    KFSFCEndPayCardDependency
