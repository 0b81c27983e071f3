/*
 * Declares the callbacks the wait-service page view can make, combining presentable listener,
 * panel delegate and bottom-padding update roles.
 */
package com.lorretro.djcar.business.waitservice.page

import com.didi.bird.base.QUPresentableListener
import com.lorretro.djcar.business.common.map.listener.IKFDJUpdateBottomPadding
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJWaitServicePresentableListener : QUPresentableListener, KFPanelDelegate,
        IKFDJUpdateBottomPadding
