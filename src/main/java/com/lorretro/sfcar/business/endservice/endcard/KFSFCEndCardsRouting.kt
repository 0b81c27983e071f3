/*
 * Routing contract for end cards that joins router behavior with supplying panel item data.
 */
package com.lorretro.sfcar.business.endservice.endcard

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCEndCardsRouting : QURouting, KFPanelItemDataDelegate
