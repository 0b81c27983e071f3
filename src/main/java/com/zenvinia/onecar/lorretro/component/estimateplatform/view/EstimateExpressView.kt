/*
 * A card that shows one CarPartner's icon, title, fee text and brand icons, with a check box whose
 * changes go to a caller's callback. bind stores the partner, installs the listeners and then
 * calls refreshViews, which fills the views and sets the check state from the partner's brands.
 * The check listener switches between the selected and plain icon, shows or hides the prompt and
 * logs a tracking event. Tapping anywhere on the card toggles the box, and firstBind keeps the
 * show event to the first bind only.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.onecar.lorretro.component.estimatecard.openEstimateDetail
import com.zenvinia.onecar.lorretro.component.estimateform.tc.OverlapView
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.ConstantKit.setHighlightText
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.rider.R

public open class EstimateExpressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), IEstimateExpressView {
    private val rootView: View
    private val expressTipText: TextView
    private val expressIcon: ImageView
    private val expressOverlap: OverlapView
    private val expressFeeDesc: TextView
    private val expressCheck: CheckBox
    private val expressPrompt: ImageView
    private val expressThirdPartyLayout: RelativeLayout
    private var partner: CarPartner? = null
    /**
     * Stays true until the first bind has finished, so refreshViews logs the show event once per
     * view instance.
     */
    private var firstBind: Boolean = true

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.v_estimate_express_view, this)
        rootView = inflate
        expressTipText = rootView.findViewById(R.id.express_tip_text)
        expressIcon = rootView.findViewById(R.id.express_icon)
        expressOverlap = rootView.findViewById(R.id.express_overlap)
        expressFeeDesc = rootView.findViewById(R.id.express_fee_desc)
        expressCheck = rootView.findViewById(R.id.express_check)
        expressPrompt = rootView.findViewById(R.id.express_prompt)
        expressThirdPartyLayout = rootView.findViewById(R.id.express_third_party_layout)
    }

    /**
     * The listeners are installed before refreshViews runs, so if refreshViews changes the check
     * state, the new listener fires, which calls checkedCallBack and logs a click event.
     */
    final override fun bind(partner: CarPartner?, checkedCallBack: (Boolean) -> Unit) {
        this.partner = partner
        bindListeners(checkedCallBack)
        refreshViews()
        firstBind = false
    }

    private fun bindListeners(checkedCallBack: (Boolean) -> Unit) {
        expressCheck.setOnCheckedChangeListener { _, isChecked ->
            checkedCallBack(isChecked)

            // item_index is mPos times ten, so mPos 2 gives 20. A null partner or a null mPos
            // gives 0.
            LorreTroOmegaHelper.trackEvent("kf_quick_box_bt_ck", mapOf("result" to if (isChecked) 1 else 0, "item_index" to (partner?.mPos ?: 0) * 10, "item_name" to (partner?.title ?: "")))

            if (isChecked) {
                // Uses the plain icon when selectedIcon is null.
                Glide.with(context).load(partner?.selectedIcon ?: partner?.icon).b(R.drawable.bg_kf_estimate_express_tip_icon).a(R.drawable.bg_kf_estimate_express_tip_icon).into(expressIcon)
                expressPrompt.visibility = View.VISIBLE
            } else {
                Glide.with(context).load(partner?.icon).b(R.drawable.bg_kf_estimate_express_tip_icon).a(R.drawable.bg_kf_estimate_express_tip_icon).into(expressIcon)
                expressPrompt.visibility = View.GONE
            }
        }

        rootView.setOnClickListener {
            expressCheck.isChecked = !expressCheck.isChecked
        }

        // Collects every brand's estimateId into a JSON array and opens the detail page with it.
        // With no brands the array is empty.
        expressPrompt.setOnClickListener {
            val ids = ArrayList<Any?>()
            partner?.carBrands?.forEach { it ->
                ids.add(it.estimateId)
            }

            val str = GsonUtil.toJson(ids)
            context.openEstimateDetail(estimateIds = str, fromCard = false)
        }

        expressThirdPartyLayout.setOnClickListener {
            // The dialog opens only when the partner has at least one brand and the context is a
            // FragmentActivity. Otherwise the tap does nothing.
            if (!partner?.carBrands.isNullOrEmpty()) {
                val activity = context as? FragmentActivity
                activity?.supportFragmentManager?.let {
                    EstimateExpressDialogV1(partner, false).show(it, "EstimateExpressDialogV1")

                    LorreTroOmegaHelper.trackEvent("kf_quick_box_model_ck")
                }
            }
        }
    }

    private fun refreshViews() {
        // The icon is loaded and shown only when it is not blank. A blank or null icon leaves the
        // view's visibility unchanged.
        partner?.icon?.run {
            if (isNotBlank()) {
                Glide.with(context).load(this).b(R.drawable.bg_kf_estimate_express_tip_icon)
                    .a(R.drawable.bg_kf_estimate_express_tip_icon).into(expressIcon)
                expressIcon.visibility = View.VISIBLE
            }
        }

        partner?.carBrands?.run {
            // Null brand icons become empty strings, so the list keeps one entry per brand.
            val iconList = map { it.icon ?: "" }
            expressOverlap.setIcons(iconList)
        }

        partner?.title?.run {
            if (isNotBlank()) {
                expressTipText.setHighlightText(this, ConstantKit.getColor(R.color.color_king_flower),
                    isBold = true)
            }
        }

        partner?.estimateFeeDesc?.run {
            if (isNotBlank()) {
                expressFeeDesc.setHighlightText(partner?.estimateFeeDesc, ConstantKit.getColor(R.color.color_000535),
                    20, ConstantKit.getHighlightTypeface())
            }
        }

        // Checked only when every brand of the partner is checked
        val checkCount = partner?.carBrands?.let { it.filter { it.isChecked }.size } ?: 0
        // For example, 3 brands with 3 checked gives a checked box. 3 brands with 2 checked, or an
        // empty brand list, gives an unchecked box.
        expressCheck.isChecked = (checkCount != 0) && (checkCount == partner?.carBrands?.size)

        val omegaMap: HashMap<String, Any?> = HashMap()
        omegaMap["item_index"] = (partner?.mPos ?: 0) * 10
        omegaMap["item_name"] = partner?.title
        // This is true only while the first bind is running, because bind clears firstBind after
        // refreshViews returns.
        if (firstBind) {
            LorreTroOmegaHelper.trackEvent("kf_quick_box_sw", omegaMap)
        }
        // The root view is tagged for automatic click and show tracking on every refresh, using
        // the same map.
        AutoTracker.setClickEvent(rootView, "kf_quick_box_bt_ck", omegaMap)
        AutoTracker.setShowEvent(rootView, "kf_quick_box_sw", omegaMap)
    }
}
