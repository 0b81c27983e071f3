/*
 * Router contract joining QU routing with the panel delegate the interactor calls.
 */
package com.lorretro.djcar.business.endpay.endcard

import com.didi.bird.base.QURoutable
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJEndCardsRoutable : QURoutable ,KFPanelDelegate{

}
