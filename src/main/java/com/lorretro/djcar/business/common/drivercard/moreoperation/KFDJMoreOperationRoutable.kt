/*
 * Marker routable interface for this unit's router; it adds no members.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QURoutable

interface KFDJMoreOperationRoutable: QURoutable
