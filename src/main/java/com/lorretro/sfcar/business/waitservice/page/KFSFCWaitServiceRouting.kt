/*
 * Marker routing type for the wait-service page; it declares nothing beyond QURouting.
 */
package com.lorretro.sfcar.business.waitservice.page

import com.didi.bird.base.QURouting

interface KFSFCWaitServiceRouting : QURouting
