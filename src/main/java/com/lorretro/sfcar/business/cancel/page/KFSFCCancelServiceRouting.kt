/*
 * Routing type for the cancel-service page that adds nothing to QURouting.
 */
package com.lorretro.sfcar.business.cancel.page

import com.didi.bird.base.QURouting

interface KFSFCCancelServiceRouting : QURouting
