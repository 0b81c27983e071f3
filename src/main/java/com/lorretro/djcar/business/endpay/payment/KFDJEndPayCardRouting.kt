/*
 * Routing contract that joins QURouting with panel item data delegation.
 */
package com.lorretro.djcar.business.endpay.payment

import com.didi.bird.base.QURouting
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

internal interface KFDJEndPayCardRouting : QURouting, KFPanelItemDataDelegate
