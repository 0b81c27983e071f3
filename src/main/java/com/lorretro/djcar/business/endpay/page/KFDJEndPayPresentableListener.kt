/*
 * Gives the end-pay page presenter one callback type that joins the panel and bottom-padding
 * contracts.
 */
package com.lorretro.djcar.business.endpay.page

import com.didi.bird.base.QUPresentableListener
import com.lorretro.djcar.business.common.map.listener.IKFDJUpdateBottomPadding
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJEndPayPresentableListener : QUPresentableListener, KFPanelDelegate,
    IKFDJUpdateBottomPadding
