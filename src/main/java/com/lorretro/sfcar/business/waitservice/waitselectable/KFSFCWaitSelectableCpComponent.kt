package com.lorretro.sfcar.business.waitservice.waitselectable

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

/** Stands in for the missing component of the selectable-carpool card. */
class KFSFCWaitSelectableCpComponent(dep: QUDependency) : QUComponent(dep), KFSFCWaitSelectableCpDependency
