/*
 * Routing interface for the in-service stage; it adds no members to QURouting.
 */
package com.lorretro.djcar.business.inservice.page

import com.didi.bird.base.QURouting

interface KFDJInServiceRouting : QURouting {

}
