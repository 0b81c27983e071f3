package com.lorretro.sfcar.business.waitservice.waitselectable

import com.didi.bird.base.QUListener

/**
 * Stands in for the missing parent listener of the selectable-carpool card; the card needs nothing
 * from its parent.
 */
interface KFSFCWaitSelectableCpListener : QUListener
