package com.lorretro.sfcar.business.waitservice.waitselectable

import com.didi.bird.base.QUDependency

/** Stands in for the missing dependency of the selectable-carpool card; it needs none. */
interface KFSFCWaitSelectableCpDependency : QUDependency
