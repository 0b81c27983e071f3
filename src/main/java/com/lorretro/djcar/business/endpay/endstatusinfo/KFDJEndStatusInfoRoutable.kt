/*
 * Declares this node's routable contract without adding anything to QURoutable.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo

import com.didi.bird.base.QURoutable

interface KFDJEndStatusInfoRoutable : QURoutable {

}
