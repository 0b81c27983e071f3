package com.lorretro.sfcar.business.endservice.page

import com.didi.bird.base.QURoutable
import com.lorretro.sfcar.common.panel.KFPanelDelegate

/**
 * <p>服务结束业务的Routable.</p>
 */
interface KFSFCEndServiceRoutable : QURoutable, KFPanelDelegate
