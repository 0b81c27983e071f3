/*
 * Declares the end-service page router's surface: panel delegation plus a reset-click hook.
 */
package com.lorretro.djcar.business.endservice.page

import android.view.View
import com.didi.bird.base.QURoutable
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJEndServiceRoutable: QURoutable , KFPanelDelegate {

    fun setRestClickListener(click: View.OnClickListener)

}
