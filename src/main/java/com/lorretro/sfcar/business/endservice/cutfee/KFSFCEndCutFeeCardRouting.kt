/*
 * Routing contract combining QURouting with panel item data delivery.
 */
package com.lorretro.sfcar.business.endservice.cutfee

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCEndCutFeeCardRouting : QURouting, KFPanelItemDataDelegate
