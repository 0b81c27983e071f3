/*
 * Declares what the wait-service page router offers: panel delegation, forwarding match data to
 * items, and setting the map-reset click handler.
 */
package com.lorretro.djcar.business.waitservice.page

import android.view.View
import com.didi.bird.base.QURoutable
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJWaitServiceRoutable : QURoutable, KFPanelDelegate, KFDJWaitItemDataDelegate {

    fun setRestClickListener(click: View.OnClickListener)
}
