/*
 * Forwards the dependency to QUComponent and fulfils KFDJEndStatusInfoDependency, which adds no
 * members.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJEndStatusInfoComponent(
    dep: QUDependency
) : QUComponent(dep), KFDJEndStatusInfoDependency {

}
