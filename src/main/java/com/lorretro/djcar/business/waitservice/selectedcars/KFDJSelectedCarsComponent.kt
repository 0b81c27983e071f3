/*
 * Wraps a parent dependency so it can serve as the selected-cars dependency.
 */
package com.lorretro.djcar.business.waitservice.selectedcars

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJSelectedCarsComponent(dep: QUDependency) :
    QUComponent(dep), KFDJSelectedCarsDependency {

}
