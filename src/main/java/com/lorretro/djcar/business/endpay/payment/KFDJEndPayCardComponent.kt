/*
 * Component for the end-pay card that also serves as its dependency.
 */
package com.lorretro.djcar.business.endpay.payment

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJEndPayCardComponent(dep: QUDependency) : QUComponent(dep),
    KFDJEndPayCardDependency
