/*
 * Empty routing contract for the cancel-order unit, declaring no members.
 */
package com.lorretro.djcar.business.waitservice.waitcancel

import com.didi.bird.base.QURoutable

interface KFDJCancelOrderRoutable : QURoutable {
}
