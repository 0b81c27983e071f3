/*
 * Builds a rounded CardView sized to the window width and hands it to AdManager, which loads and
 * shows a banner for the given resource model. The card is created and laid out at construction.
 * init must be called afterwards to fill it, and getView returns that same card throughout. The
 * exhibit reports the OperatingResource tag and carries no payload.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.sdk.split.WindowSplitManager
import com.zenvinia.sdk.util.KotlinUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max

class ADExhibit(
    val scope: CoroutineScope,
    val context: Activity,
    val model: LorreTroResModel?,
    isHome: Boolean
) : IExhibit<LorreTroResExtendModel> {
    private val cardView = CardView(context).apply {
        radius = KotlinUtils.getDpFloat(15)
        val dp = KotlinUtils.getDp(if (isHome) 11 else 9)
        // The width is the window width minus both side margins, clamped at zero, and the height
        // keeps a 6.4:1 ratio. For example, a 1080 px window with 33 px margins gives 1014 x 158.
        val max = max(0, WindowUtil.getWindowWidth(context) - dp * 2)
        val params = ViewGroup.MarginLayoutParams(max, (max / 6.4).toInt())
        elevation = 0f
        params.leftMargin = dp
        params.rightMargin = dp
        params.topMargin = KotlinUtils.getDp(10)
        params.bottomMargin = KotlinUtils.getDp(10)
        layoutParams = params
    }

    override fun getPayload(): LorreTroResExtendModel? {
        return null
    }

    override fun getTag(): IExhibit.Tag {
        return IExhibit.Tag.OperatingResource
    }

    override fun getView(): View {
        return cardView
    }

    fun init() {
        // The precomputed card width is passed only when the window is split; otherwise 0 is sent.
        AdManager.getInstance().loadBannerAndShowBanner(
            scope,
            cardView,
            context,
            model,
            if (WindowSplitManager.isSplit) cardView.layoutParams.width else 0
        )
    }

}
