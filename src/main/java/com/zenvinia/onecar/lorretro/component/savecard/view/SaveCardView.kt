/*
 * Implements the save-card view by inflating kf_save_card once at construction and keeping it GONE
 * until setVisible(true). Each setter writes into one looked-up TextView. Several go through
 * HighlightUtil with a color resource and the Barlow typeface loaded from assets. Clicks anywhere
 * on the root are forwarded to whatever listener setListener stored last. setVisible notifies the
 * visibility listener before applying the new visibility.
 */
package com.zenvinia.onecar.lorretro.component.savecard.view

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.utils.EstimateItemUtils
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R

class SaveCardView constructor(
    private val context: Context
) : ISaveCardView {
    private var rootView: View? = null
    private var goodsTitle: TextView? = null
    private var goodsDesc: TextView? = null
    private var goodsName: TextView? = null
    private var goodsPrice: TextView? = null
    private var goodsOriginPrice: TextView? = null
    private var goodsButton: TextView? = null
    private var listener: ISaveCardView.SaveCardViewListener? = null
    private var visibleChangedListener: ISaveCardView.ViewVisibleChangedListener? = null
    private var typeface: Typeface? = null

    init {
        // Inflated with a null parent, so nothing attaches it; the caller of getView must add it
        // to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.kf_save_card, null)
        rootView?.visibility = View.GONE

        goodsTitle = rootView?.findViewById(R.id.goods_title)
        goodsDesc = rootView?.findViewById(R.id.goods_desc)
        goodsName = rootView?.findViewById(R.id.goods_name)
        goodsPrice = rootView?.findViewById(R.id.goods_price)
        goodsOriginPrice = rootView?.findViewById(R.id.goods_origin_price)
        goodsButton = rootView?.findViewById(R.id.goods_btn)
        // The listener is read at click time, so setListener may come after construction. While it
        // is null, clicks are ignored.
        rootView?.setOnClickListener { listener?.onSaveCardClick() }
        // Any exception is swallowed and leaves typeface null; construction never fails because of
        // the font, and null is what the styled setters then pass on.
        try {
            // 加载一个字体文件
            typeface = Typeface.createFromAsset(context.assets, "fonts/Barlow_Medium.ttf")
        } catch (ex: Exception) {
            // can not load ttf
        }
    }

    override fun getView(): View? {
        return rootView
    }

    override fun setVisible(isVisible: Boolean) {
        // Called on every setVisible, even when visibility does not change, and before the new
        // visibility is applied.
        visibleChangedListener?.onVisibleChanged(isVisible)
        rootView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setTitle(titleTxt: String?) {
        goodsTitle?.text = HighlightUtil.applyTypeface(
            titleTxt,
            ResourcesHelper.getColor(context, R.color.color_000000),
            typeface
        )
    }

    override fun setBasicRules(basicRulesTxt: String?) {
        // Plain text, with no color or typeface applied, unlike the title and core rules.
        goodsDesc?.text = basicRulesTxt
    }

    override fun setCoreRules(coreRulesTxt: String?) {
        goodsName?.text = HighlightUtil.applyStyleSpans(
            coreRulesTxt, 25,
            ResourcesHelper.getColor(context, R.color.color_FE01A2),
            typeface
        )
    }

    override fun setPrice(priceTxt: String?) {
        goodsPrice?.text = HighlightUtil.applyStyleSpans(
            priceTxt, 30,
            ResourcesHelper.getColor(context, R.color.color_000000),
            typeface
        )
    }

    override fun setOriginPrice(originPriceTxt: String?) {
        // The TextView itself, possibly null, goes to the helper, which sets the text; no color or
        // typeface is passed here.
        EstimateItemUtils.applySpansWithSize(goodsOriginPrice, originPriceTxt, 11)
    }

    override fun setButtonCopy(buttonCopyTxt: String?) {
        goodsButton?.text = buttonCopyTxt
    }

    override fun setListener(listener: ISaveCardView.SaveCardViewListener?) {
        this.listener = listener
    }

    override fun setVisibleChangedListener(listener: ISaveCardView.ViewVisibleChangedListener) {
        // Takes only a non-null listener, so once set it cannot be cleared through this method.
        this.visibleChangedListener = listener
    }
}
