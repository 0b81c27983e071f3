/*
 * Marker routing interface for the in-service page; it declares no members.
 */
package com.lorretro.sfcar.business.inservice.page

import com.didi.bird.base.QURouting

interface KFSFCInServiceRouting : QURouting {


}
