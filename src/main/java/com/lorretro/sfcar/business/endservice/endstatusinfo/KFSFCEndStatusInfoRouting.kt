/*
 * Public routing type the builder returns, exposing panel item model retrieval.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCEndStatusInfoRouting : QURouting, KFPanelItemDataDelegate
