/*
 * Listener contract for the end-pay card's parent; it declares no members.
 */
package com.lorretro.djcar.business.endpay.payment

import com.didi.bird.base.QUListener

interface KFDJEndPayCardListener : QUListener
