/*
 * Shows a dialog that lists recommended car brands, each with icons, a title, a description, a
 * price and discount text, and logs show, confirm and close events tagged with cardType. initViews
 * reads title, brands, cardType and enablePrompt, so they must hold their values before it runs.
 * Each row is filled by MyViewHolder. Its price text is measured after layout, and if it wraps
 * past one line, its size tags are made 3 smaller and it is applied again until it fits or stops
 * changing. A per-holder generation counter drops measurements left over from an earlier bind.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.view.widget.MaxHeightRecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.applyText
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.toStyledText
import java.util.regex.Pattern

class EstimateSmartRecommendDialog : DialogWithStopFunc() {
    /**
     * Emptied by clearViewCache, which onDestroyView calls.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private var title: String? = null
    private var brands: List<CarBrand>? = null
    private var cardType: String? = null
    /**
     * When true, rows with a non-blank price show a prompt icon that opens the estimate price
     * screen for that brand.
     */
    private var enablePrompt: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.dialog_estimate_smart_recommend
    }

    override fun initViews() {
        val recyclerView = rootView.findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
        val confirmView = rootView.findViewById<TextView>(R.id.tv_confirm)
        val closeView = rootView.findViewById<ImageView>(R.id.image_view_close)
        rootView.findViewById<TextView>(R.id.tv_title).applyText(title)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = SmartRecommendAdapter()
        // Confirm and close log the same parameters and differ only in event name.
        // dismissAllowingStateLoss lets the dismiss go through even after the host's state has
        // been saved.
        confirmView.setOnClickListener {
            LorreTroOmegaHelper.trackEvent("kf_bubble_model_popup_ck", mapOf(
                "card_type" to cardType,
                "is_recommend_version" to "1"
            ))
            dismissAllowingStateLoss()
        }
        closeView.setOnClickListener {
            LorreTroOmegaHelper.trackEvent("kf_bubble_model_popup_close_ck", mapOf(
                "card_type" to cardType,
                "is_recommend_version" to "1"
            ))
            dismissAllowingStateLoss()
        }
        // The show event is logged each time the views are initialised.
        LorreTroOmegaHelper.trackEvent("kf_bubble_model_popup_sw", mapOf(
            "card_type" to cardType,
            "is_recommend_version" to "1"
        ))
    }

    private inner class SmartRecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_smart_recommend_dialog, parent, false))
        }

        /**
         * getOrNull gives bind a null brand for an out-of-range position, and bind passes that
         * null on to every setter.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as MyViewHolder).bind(brands?.getOrNull(position))
        }

        override fun getItemCount(): Int {
            // An unset brand list gives an empty list.
            return brands?.size ?: 0
        }
    }

    private inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val iconView = itemView.findViewById<ImageView>(R.id.item_car_recommend_icon)
        private val descIconView = itemView.findViewById<ImageView>(R.id.item_car_recommend_desc_icon)
        private val titleView = itemView.findViewById<TextView>(R.id.item_car_recommend_title)
        private val subtitleView = itemView.findViewById<TextView>(R.id.item_car_recommend_subtitle)
        private val priceView = itemView.findViewById<TextView>(R.id.item_car_recommend_price)
        private val descView = itemView.findViewById<TextView>(R.id.item_car_recommend_desc)
        private val promptView = itemView.findViewById<ImageView>(R.id.item_car_recommend_prompt)
        /**
         * The last shrunken price string that was applied. Getting the same string again ends the
         * shrink loop.
         */
        private var lastPriceText: String? = ""
        /**
         * Incremented on every bind, so that price checks posted by an earlier bind of this
         * recycled holder return without acting.
         */
        private var bindGeneration = 0

        fun bind(brand: CarBrand?) {
            ConstantKit.loadImage(context, brand?.icon, iconView)
            ConstantKit.loadImage(context, brand?.descIcon, descIconView)
            titleView.applyText(brand?.brandName)
            ConstantKit.setColoredText(subtitleView, brand?.brandDesc, ConstantKit.getColor(R.color.color_000535))

            // 设置价格，文案过长时缩小
            bindGeneration++
            lastPriceText = ""
            setPriceText(brand?.priceText)

            // 优惠样式
            brand?.setDiscountDesc(descView)

            // 是否展示预估价提示
            if (enablePrompt && !brand?.priceText.isNullOrBlank()) {
                promptView.visibility = View.VISIBLE
                // Each bind replaces the previous listener, so the click uses the brand bound most
                // recently.
                promptView.setOnClickListener {
                    CarEstimatePriceActivity.launch(context, brand?.estimateId)
                }
            } else {
                // GONE also frees the icon's layout space. The old listener stays attached but
                // cannot be clicked.
                promptView.visibility = View.GONE
            }
        }

        /**
         * Styles the price with color #000535 and size 20, then after the next layout pass checks
         * whether it wrapped. If it did, it shrinks the size tags and calls itself with the
         * result. For example, size=25 goes to 22, then 19, then 17; the next pass returns the
         * same string, and the loop stops.
         */
        private fun setPriceText(priceText: String?) {
            LogUtil.log("PlatformBrand priceText is $priceText")
            val config = PropertyConfig()
            config.setColor("#000535")
            config.setSize(20)
            priceView.text = priceText.toStyledText(config)
            // Captured so the posted check can tell whether another bind has happened since.
            val generation = bindGeneration
            priceView.post {
                if (generation != bindGeneration) return@post
                // With no layout yet, the line count is unknown, so no shrink is tried.
                val layout = priceView.layout ?: return@post
                val isEllipsis = layout.lineCount > 1
                LogUtil.log("PlatformBrand isEllipsis is $isEllipsis")

                if (isEllipsis) {
                    // Sets the base size to 10sp; the tags in the string are rewritten separately
                    // below.
                    priceView.textSize = 10f
                    val text = scaleSizeTags(priceText)
                    // Stops the shrink loop. Once every size has reached the floor of 17, scaling
                    // returns the same string. lastPriceText belongs to the holder and is reset
                    // when a new brand binds.
                    if (lastPriceText == text) {
                        return@post
                    }
                    lastPriceText = text

                    setPriceText(text)
                }
            }
        }

        // Lowers every "size=N" by 3, never below 17
        private fun scaleSizeTags(html: String?): String? {
            // Null or empty input is returned as it is.
            if (html.isNullOrEmpty()) return html
            val regex = Pattern.compile("size=(\\d+)")
            val matcher = regex.matcher(html)
            val sb = StringBuffer()
            while (matcher.find()) {
                val oldSize = matcher.group(1)?.toInt() ?: 0
                // 22 becomes 19, 19 becomes 17 (16 is raised to the floor), and 17 stays 17.
                val newSize = maxOf(oldSize - 3, 17)
                // appendReplacement also copies the text between the previous match and this one.
                matcher.appendReplacement(sb, "size=$newSize")
            }
            // Adds whatever text follows the last match, or the whole string if there was no
            // match.
            matcher.appendTail(sb)
            return sb.toString()
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Clears the cache together with the view teardown, so cached views do not outlive the layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
