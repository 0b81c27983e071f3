/*
 * Routing type the builder returns, letting callers request the panel item.
 */
package com.lorretro.djcar.business.cancel.cancelrecall

import com.didi.bird.base.QURouting
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJCancelRecallRouting : QURouting, KFPanelItemDataDelegate
