package com.lorretro.sfcar.business.inservice.instatusinfo

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

/**
 * Stands in for the missing routing of the in-service status-info card: the parent attaches it
 * and collects its panel item.
 */
interface KFSFInStatusInfoRouting : QURouting, KFPanelItemDataDelegate
