/*
 * Routing contract for the page: reloads travel info and wires the map reset button's click.
 */
package com.lorretro.djcar.business.inservice.page

import android.view.View
import com.didi.bird.base.QURoutable
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJInServiceRoutable : QURoutable, KFPanelDelegate {

    fun loadTravelInfo()

    fun setRestClickListener(click: View.OnClickListener)
}
