package com.didi.casper.core.business.view

import android.content.Context
import android.widget.FrameLayout
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.business.model.CAFeedCardStyleModel

/**
 * The frame a feed container puts around each rendered card, holding which card it is and where.
 */
class CAFeedCardWrapperView(context: Context) : FrameLayout(context) {
    var cardId: String = ""
    var cardData: CACasperCardModel? = null
    var index: Int = 0
    var trackModel: Map<String, Any?>? = null
    var cardConfig: CAFeedCardStyleModel? = null

    /** Whether the card was visible at the last display check. */
    var isShow: Boolean = false
}
