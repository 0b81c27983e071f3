/*
 * Empty routing contract for the payment card node; declares nothing beyond QURoutable.
 */
package com.lorretro.sfcar.business.endservice.payment

import com.didi.bird.base.QURoutable

interface KFSFCEndPayCardRoutable : QURoutable {
}
