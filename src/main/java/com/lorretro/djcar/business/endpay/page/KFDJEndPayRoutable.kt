/*
 * Routing contract the end-pay interactor uses, adding panel delegation and a reset-click hook.
 */
package com.lorretro.djcar.business.endpay.page

import android.view.View
import com.didi.bird.base.QURoutable
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJEndPayRoutable : QURoutable, KFPanelDelegate {

    fun setRestClickListener(click: View.OnClickListener)
}
