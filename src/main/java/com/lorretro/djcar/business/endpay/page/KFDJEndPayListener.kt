/*
 * The listener type the end pay interactor receives; it adds nothing to QUListener.
 */
package com.lorretro.djcar.business.endpay.page

import com.didi.bird.base.QUListener

interface KFDJEndPayListener : QUListener {
}
