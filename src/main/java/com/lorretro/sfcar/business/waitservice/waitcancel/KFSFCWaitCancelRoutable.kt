/*
 * Empty routable type used as the interactor's routing parameter.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel

import com.didi.bird.base.QURoutable

interface KFSFCWaitCancelRoutable : QURoutable {
}
