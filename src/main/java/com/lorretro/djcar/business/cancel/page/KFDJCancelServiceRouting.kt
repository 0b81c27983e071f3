/*
 * Declares the cancel-service page's routing interface, which only inherits QURouting and adds
 * nothing.
 */
package com.lorretro.djcar.business.cancel.page

import com.didi.bird.base.QURouting

interface KFDJCancelServiceRouting: QURouting {

}
