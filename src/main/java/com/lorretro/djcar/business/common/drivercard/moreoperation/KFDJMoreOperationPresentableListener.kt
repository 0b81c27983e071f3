/*
 * Marker type for the listener that a presenter reports to; it adds no members.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QUPresentableListener

interface KFDJMoreOperationPresentableListener : QUPresentableListener
