package com.lorretro.sfcar.business.waitservice.waitselectable

import com.didi.bird.base.QURoutable

/** Stands in for the missing routable of the selectable-carpool card. */
interface KFSFCWaitSelectableCpRoutable : QURoutable
