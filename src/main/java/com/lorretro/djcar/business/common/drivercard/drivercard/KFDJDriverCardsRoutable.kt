/*
 * Router contract that exposes the root views of the child units for the interactor to add into
 * the card; either view may be null.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard

import android.view.View
import com.didi.bird.base.QURoutable
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJDriverCardsRoutable : QURoutable, KFPanelItemDataDelegate {

    val driverInfoView: View?

    val operationAreaView: View?
}
