/*
 * Routing type returned by the builder; it adds no members.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QURouting

interface KFDJMoreOperationRouting: QURouting
