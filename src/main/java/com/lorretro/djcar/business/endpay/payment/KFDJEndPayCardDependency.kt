/*
 * Dependency contract for the end-pay card; it declares no members.
 */
package com.lorretro.djcar.business.endpay.payment

import com.didi.bird.base.QUDependency

interface KFDJEndPayCardDependency : QUDependency
