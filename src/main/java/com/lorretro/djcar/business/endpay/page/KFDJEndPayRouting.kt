/*
 * Marker routing type for the end-pay page; it adds nothing to QURouting.
 */
package com.lorretro.djcar.business.endpay.page

import com.didi.bird.base.QURouting

interface KFDJEndPayRouting : QURouting
