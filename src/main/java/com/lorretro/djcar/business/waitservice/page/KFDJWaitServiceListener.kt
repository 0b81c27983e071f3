/*
 * Listener type for the wait-service page's parent; it declares no members.
 */
package com.lorretro.djcar.business.waitservice.page

import com.didi.bird.base.QUListener

interface KFDJWaitServiceListener : QUListener {
}
