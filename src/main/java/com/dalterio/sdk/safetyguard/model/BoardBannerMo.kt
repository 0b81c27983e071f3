/*
 * Carries the fields of a top board onto a banner item, leaving each one null when the board is
 * null.
 */
package com.dalterio.sdk.safetyguard.model

import com.dalterio.sdk.safetyguard.ui.view.banner.core.KFBannerMo

class BoardBannerMo(topBoard: PsgGuardModeInfo.TopBoard?) : KFBannerMo() {
    var title: String? = topBoard?.title
    var subtitle: String? = topBoard?.subtitle
    /**
     * A missing board or a missing risk type both give 0.
     */
    var riskType = topBoard?.riskType ?: 0
    var background: String? = topBoard?.background
    var buttons: List<PsgGuardModeInfo.TopBoard.Button>? = topBoard?.buttons
    var icon: String? = topBoard?.icon
    var iconBackground: String? = topBoard?.iconBackground
}
