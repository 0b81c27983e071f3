/*
 * Carries a dashboard top board's background and link onto a banner item, leaving both null when
 * the board is null.
 */
package com.dalterio.sdk.safetyguard.model

import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgDashboardResponse
import com.dalterio.sdk.safetyguard.ui.view.banner.core.KFBannerMo

class NormalBoardBannerMo(topBoard: PsgDashboardResponse.TopBoard?) : KFBannerMo() {
    var background: String? = topBoard?.background
    var link: String? = topBoard?.link
}
