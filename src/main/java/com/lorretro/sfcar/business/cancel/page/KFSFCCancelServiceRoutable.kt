/*
 * Router contract the interactor calls; it joins routing with the panel delegate's item listing.
 */
package com.lorretro.sfcar.business.cancel.page

import com.didi.bird.base.QURoutable
import com.lorretro.sfcar.common.panel.KFPanelDelegate

interface KFSFCCancelServiceRoutable : QURoutable, KFPanelDelegate
