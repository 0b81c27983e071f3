/*
 * A clickable map bubble that shows a price icon, price text, a bold-highlighted message and an
 * optional rule line. bindData chooses one of three icon cases from the view data. The first is
 * the big icon plus the small marker, when both priceLink and bigPriceIcon are present. The second
 * is the small icon drawn in the big icon's view. The third is no icon at all. lastIconUrl is set
 * only once Glide reports an image ready, and it stops the same URL from being reloaded on
 * repeated binds. checkClickAction gets touch coordinates from the caller and opens the rule page
 * or the price page, depending on which visible child contains the point.
 */
package com.lorretro.djcar.business.common.map.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.zenvinia.onecar.lorretro.utils.ConstantKit.highLight
import com.zenvinia.onecar.lorretro.utils.openWebPage
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.openH5
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.map.util.DrawableRequestListenerAdapter
import com.lorretro.djcar.common.util.KFDJLogUtil

class KFDJMapPriceBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val rootView: View

    private val bigPriceIconView: ImageView

    private val smallPriceIconView: ImageView

    private val priceView: TextView

    private val msgTopView: TextView

    private val ruleView: TextView

    /**
     * URL of the icon whose load last finished. It is reset to null in the no-icon case, so the
     * next non-empty icon always loads again.
     */
    private var lastIconUrl: String? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.kf_dj_view_map_bubble_with_price, this)
        isClickable = true
        isFocusable = true
        setPadding(0, 0, 0, KotlinUtils.getDp(10))
        bigPriceIconView = rootView.findViewById(R.id.map_price_icon)
        smallPriceIconView = rootView.findViewById(R.id.map_price_click_i)
        priceView = rootView.findViewById(R.id.map_price_tv)
        msgTopView = rootView.findViewById(R.id.map_price_msg_top)
        ruleView = rootView.findViewById(R.id.map_price_msg_bottom)
    }

    /**
     * Offsets the view's bounds by its direct parent's left and top, so x and y must be in the
     * coordinate space of that parent's own parent. Only one level is added. For example, parent
     * left 20 and view left 5, right 45 give rect 25..65, so x = 30 hits. Rect.contains excludes
     * the right and bottom edges. A non-ViewGroup parent adds no offset.
     */
    private fun isTouchHit(info: String, view: View, x: Int, y: Int): Boolean {
        val parentLeft = (view.parent as? ViewGroup)?.left ?: 0
        val parentTop = (view.parent as? ViewGroup)?.top ?: 0
        LogUtil.d("$info Parent left=$parentLeft, top=$parentTop with: obj =[$this]")
        val rect = Rect(view.left + parentLeft, view.top + parentTop,
            view.right + parentLeft, view.bottom + parentTop)
        LogUtil.d("$info rect = $rect with: obj =[$this]")

        if (rect.contains(x, y)) {
            LogUtil.fi("$info hit with: obj =[$KFDJLogUtil]")
            return true
        }
        LogUtil.fi("$info not hit with: obj =[$KFDJLogUtil]")
        return false
    }

    fun bindData(viewData: KFDJPriceBubbleViewData, imgLoadSucCallback: () -> Unit) {
        val bigPriceIcon = viewData.bigPriceIcon
        val priceIcon = viewData.priceIcon
        // A literal "null" string counts as missing. The big-icon case needs both priceLink and
        // bigPriceIcon, and lacking either one falls through to the small icon or to no icon.
        if (viewData.priceLink.isNullOrEmpty() || viewData.priceLink == "null" ||
            bigPriceIcon.isNullOrEmpty() || bigPriceIcon == "null") {
            if (priceIcon.isNullOrEmpty() || priceIcon == "null") {
                /*
                 * 一些图全都是空
                 */
                smallPriceIconView.visibility = View.GONE
                bigPriceIconView.visibility = View.GONE
                lastIconUrl = null
            } else {
                //小价格图
                if (lastIconUrl != priceIcon) {
                    KotlinUtils.validGlide(context)
                        ?.load(priceIcon)
                        ?.listener(object : DrawableRequestListenerAdapter() {
                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                LogUtil.d("KFDJMapPriceBubbleView smallPriceIcon ready")
                                lastIconUrl = priceIcon
                                bigPriceIconView.visibility = View.VISIBLE // 复用大图的view
                                imgLoadSucCallback()
                                // Returning false lets Glide still put the drawable into the
                                // target view.
                                return false
                            }
                        })
                        ?.into(bigPriceIconView)
                } else {
                    LogUtil.d("KFDJMapPriceBubbleView smallPriceIcon equal")
                }
                // Hiding the small marker here also disables the price tap in checkClickAction,
                // because that check requires smallPriceIconView to be visible.
                smallPriceIconView.visibility = View.GONE
            }
        } else {
            //大价格图
            if (lastIconUrl !=  bigPriceIcon) {
                KotlinUtils.validGlide(context)
                    ?.load(bigPriceIcon)
                    ?.listener(object : DrawableRequestListenerAdapter() {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            LogUtil.d("KFDJMapPriceBubbleView bigPriceIcon ready")
                            lastIconUrl = bigPriceIcon
                            bigPriceIconView.visibility = View.VISIBLE
                            smallPriceIconView.visibility = View.VISIBLE
                            imgLoadSucCallback()
                            return false
                        }
                    })
                    ?.into(bigPriceIconView)
            } else {
                LogUtil.d("KFDJMapPriceBubbleView bigPriceIcon equal")
            }
        }

        priceView.visibleOrGone(viewData.price)
        msgTopView.text = highLight(viewData.msgContent, bold = true)
        // The rule line is shown only when both its text and its link are present and not "null".
        // This keeps a visible rule line tied to a link to open.
        if (viewData.ruleText.isNullOrEmpty() || viewData.ruleText == "null" ||
                viewData.ruleLink.isNullOrEmpty() || viewData.ruleLink == "null") {
            ruleView.visibility = View.GONE
        } else {
            ruleView.visibility = View.VISIBLE
            ruleView.text = viewData.ruleText
        }
    }

    /**
     * The rule line is checked first, so a point inside both areas opens the rule page. The price
     * tap is hit-tested against bigPriceIconView's bounds but gated on the small marker being
     * visible, which only happens in the big-icon case after its load finished.
     */
    fun checkClickAction(x: Int, y: Int, viewData: KFDJPriceBubbleViewData) {

        if (ruleView.visibility == View.VISIBLE &&
            isTouchHit("MapPriceBubbleView Rule", ruleView, x, y)) {
            // A null ruleLink only gets logged. bindData shows the rule line only with a link, so
            // this can happen only when different data is passed here.
            viewData.ruleLink?.let { context.openWebPage(it, isFullScreen = false) }
            ?: LogUtil.fe("MapPriceBubbleView checkClickAction ruleLink null with: obj =[$KFDJLogUtil]")
        } else if (smallPriceIconView.visibility == View.VISIBLE &&
            isTouchHit("MapPriceBubbleView Price", bigPriceIconView, x, y)) {
            viewData.priceLink?.let { context.openH5(it) }
            ?: LogUtil.fe("MapPriceBubbleView checkClickAction PriceLink null with: obj =[$KFDJLogUtil]")
        }
    }
}
