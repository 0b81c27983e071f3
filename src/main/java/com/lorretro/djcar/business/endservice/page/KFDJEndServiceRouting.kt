/*
 * Marker interface for the end-service router, adding nothing to QURouting.
 */
package com.lorretro.djcar.business.endservice.page

import com.didi.bird.base.QURouting

interface KFDJEndServiceRouting: QURouting
