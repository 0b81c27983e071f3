/*
 * Declares the phone-operation dependency contract, adding nothing beyond QUDependency.
 */
package com.lorretro.sfcar.business.common.call

import com.didi.bird.base.QUDependency

interface KFSFCPhoneOperationDependency : QUDependency {
}
