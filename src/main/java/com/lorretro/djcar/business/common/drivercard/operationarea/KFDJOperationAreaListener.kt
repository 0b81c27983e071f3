package com.lorretro.djcar.business.common.drivercard.operationarea

import com.didi.bird.base.QUListener

/** Stands in for the missing listener of the operation-area node; it declares nothing. */
interface KFDJOperationAreaListener : QUListener
