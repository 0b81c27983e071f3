/*
 * Marker routing type for the wait-service page, adding nothing to QURouting.
 */
package com.lorretro.djcar.business.waitservice.page

import com.didi.bird.base.QURouting

interface KFDJWaitServiceRouting : QURouting
