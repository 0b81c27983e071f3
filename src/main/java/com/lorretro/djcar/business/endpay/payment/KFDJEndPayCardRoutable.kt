/*
 * Routable contract for the pay card; it adds nothing to QURoutable.
 */
package com.lorretro.djcar.business.endpay.payment

import com.didi.bird.base.QURoutable

internal interface KFDJEndPayCardRoutable : QURoutable {
}
