/*
 * Router contract that supplies panel items and lets the interactor attach the map reset button's
 * click handler.
 */
package com.lorretro.djcar.business.cancel.page

import android.view.View
import com.didi.bird.base.QURoutable
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJCancelServiceRoutable : QURoutable,KFPanelDelegate {
    fun setRestClickListener(click: View.OnClickListener)

}
