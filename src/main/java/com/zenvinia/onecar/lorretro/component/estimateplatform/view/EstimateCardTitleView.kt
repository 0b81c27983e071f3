/*
 * Renders the header of one partner group card in an estimate list. The header holds the partner
 * title, a selected-count label and an "all" checkbox, plus an optional top strip for a no-car
 * claim with its own checkbox and info icon. setFragment should run first: it gives the view the
 * fragment-scoped EstimatePlatformViewModel, and without it every view-model write is skipped and
 * the info icon stays hidden. setHeadData binds a CarPartner and wires listeners, and each
 * listener writes the check state to the view model, passes the bound position to the notify
 * callback, then recounts through updateBrandCount.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.OmegaUtils
import com.zenvinia.onecar.lorretro.utils.bindText
import com.zenvinia.onecar.lorretro.utils.parseColorOrDefault
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.util.KotlinUtils
import com.didi.sdk.util.Utils

@Suppress(
    "LocalVariableName",
    "PrivatePropertyName",
    "REDUNDANT_ELSE_IN_WHEN",
    "ReplaceExpressionWithIfElse"
)
class EstimateCardTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var fragment: Fragment? = null
    private var viewModel: EstimatePlatformViewModel? = null
    /**
     * Because a root is passed, the layout is attached to this view and the returned view is this
     * view itself, so the lookups below search its children.
     */
    private val rootView = LayoutInflater.from(context).inflate(
        R.layout.kf_layout_platform_card_title,
        this
    )
    private val partnerTitle: TextView = rootView.findViewById(R.id.partner_title)
    private val brandCountText: TextView = rootView.findViewById(R.id.brand_count)
    private val allCheckText: TextView = rootView.findViewById(R.id.partner_all_check)
    private val partnerCheckBox: CheckBox = rootView.findViewById(R.id.partner_check)

    private val partnerTitleTopView: View = rootView.findViewById(R.id.partner_title_top_view)
    private val partnerTitleTopIcon: ImageView = rootView.findViewById(R.id.partner_title_top_icon)
    private val partnerTitleTopText: TextView = rootView.findViewById(R.id.partner_title_top_text)
    private val partnerTitleTopCheckBox: CheckBox =
        rootView.findViewById(R.id.partner_title_top_checkbox)
    private val partnerTitleTopBrandPromptIv: ImageView = rootView.findViewById(
        R.id.partner_title_top_brand_iv_prompt
    )

    /**
     * Starts as a no-op so the check handlers can run before setNotifyChangedCallback is called.
     */
    private var notifyChangedCallback: (position: Int) -> Unit = {}

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
        // Scoping to the fragment means header views given the same fragment read and write one
        // shared view model.
        viewModel = ViewModelProvider(fragment).get(EstimatePlatformViewModel::class.java)
    }

    fun setNotifyChangedCallback(callback: (position: Int) -> Unit) {
        notifyChangedCallback = callback
    }

    /**
     * Set by setHeadData and read by setPartnerTitleTopView to choose the icon URL and whether the
     * strip gets a background.
     */
    private var checkboxVisible: Boolean = false
    private var hasIconUrl: String? = null
    private var noIconUrl: String? = null
    private val handler = Handler(Looper.getMainLooper())

    // group start
    fun setHeadData(carPartner: CarPartner, position: Int) {
        // group header
        if (carPartner.isShowTitle == 1) {
            setCardTopVisible(VISIBLE)
            updateBrandCount(carPartner)

            // Each bind replaces this listener, so the lambda always captures the partner and
            // position of the latest bind. A tap sets the opposite of the checkbox's current
            // state.
            allCheckText.setOnClickListener {
                // Taps that isFastClick reports are dropped, so a double tap does not toggle
                // twice.
                if (Utils.isFastClick()) {
                    return@setOnClickListener
                }
                applyPartnerChecked(carPartner, !partnerCheckBox.isChecked, position)
            }
            AutoTracker.setClickEvent(allCheckText, "kf_bubble_bubblecard_all_ck", null)

            // Setting isChecked in code, as updateBrandCount does, also fires this listener.
            // Checking isPressed keeps only user touches, so a recount never starts another
            // recount.
            partnerCheckBox.setOnCheckedChangeListener { _, isChecked ->
                if (partnerCheckBox.isPressed) {
                    LogUtil.log("EstimatePlatformAdapter click CheckBox")
                    applyPartnerChecked(carPartner, isChecked, position)
                }
            }
        } else {
            setCardTopVisible(GONE)
        }

        // group no car == promise
        if (carPartner.cpType == "cheep"
            && carPartner.noCarClaim != null) {
            viewModel?.setNoCarClaim(carPartner.noCarClaim)
            hasIconUrl = carPartner.noCarClaim?.hasIcon
            noIconUrl = carPartner.noCarClaim?.noIcon

            partnerTitleTopView.visibility = VISIBLE
            // The title sits 4dp below the strip when the strip is shown, and 16dp from the top
            // otherwise.
            KotlinUtils.setMarginTop(partnerTitle, KotlinUtils.dpToPx(4))
            partnerTitleTopText.text = ConstantKit.highlightText(
                carPartner.noCarClaim?.text,
                "#000D33".parseColorOrDefault(),
                isBold = true
            )

            // The dialog needs the fragment's lifecycle and fragment manager, so without a
            // fragment the icon is hidden.
            if (carPartner.noCarClaim?.extraInfo != null && fragment != null) {
                partnerTitleTopBrandPromptIv.visibility = VISIBLE
                partnerTitleTopBrandPromptIv.setOnClickListener {
                    EstimateOvertimeCompensationDialog(
                        carPartner.noCarClaim?.extraInfo,
                        lifecycle = fragment!!.lifecycle
                    ).apply {
                        fragment?.fragmentManager?.let { fm ->
                            show(fm, "NO_CAR_CLAIM_DIALOG")
                        }
                    }
                    OmegaUtils.trackEvent(
                        "kf_bubble_carpromise_info_ck",
                        "bubble_id",
                        viewModel?.getEstimateModel()?.estimateTraceId
                    )
                }
            } else {
                partnerTitleTopBrandPromptIv.visibility = GONE
            }
            // should show check box?
            if (carPartner.noCarClaim?.showCheckbox == 1) {
                checkboxVisible = true
                partnerTitleTopCheckBox.visibility = View.VISIBLE
                partnerTitleTopCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    if (partnerTitleTopCheckBox.isPressed) {
                        applyTitleChecked(carPartner, isChecked, position)
                    }
                }
            } else {
                checkboxVisible = false
                partnerTitleTopCheckBox.visibility = View.GONE
            }
            // The strip state comes from the view model, not from the reused checkbox, so a
            // recycled view shows the stored choice.
            setPartnerTitleTopView(viewModel?.isNoCarClaimChecked() ?: false)
        } else {
            viewModel?.setNoCarClaim(null)
            partnerTitleTopView.visibility = View.GONE
            KotlinUtils.setMarginTop(partnerTitle, KotlinUtils.dpToPx(16))
        }
    }

    /**
     * The order is fixed: store the choice, tell the adapter about the position, then recount this
     * header.
     */
    private fun applyPartnerChecked(partner: CarPartner, isChecked: Boolean, position: Int) {
        viewModel?.setPartnerChecked(partner, isChecked)
        notifyChangedCallback.invoke(position)
        updateBrandCount(partner)
    }

    /**
     * Same sequence as applyPartnerChecked, then it logs the choice as 1 for checked and 0 for
     * unchecked.
     */
    private fun applyTitleChecked(partner: CarPartner, isChecked: Boolean, position: Int) {
        viewModel?.setNoCarClaimChecked(partner, isChecked)
        notifyChangedCallback.invoke(position)
        updateBrandCount(partner)
        val estimateTraceId = viewModel?.getEstimateModel()?.estimateTraceId
        OmegaUtils.trackEventMap("kf_bubble_carpromise_choice_ck",
            mapOf(
                "bubble_id" to estimateTraceId,
                "choice_result" to if (isChecked) 1 else 0
            )
        )
    }

    private fun setCardTopVisible(visible: Int) {
        partnerTitle.visibility = visible
        partnerCheckBox.visibility = visible
        allCheckText.visibility = visible
    }

    /**
     * The old icon is cleared right away so it does not linger while the posted load runs. The
     * isChecked write here is not a press, so the strip listener ignores it.
     */
    private fun setPartnerTitleTopView(isOpen: Boolean) {
        if (isOpen) {
            partnerTitleTopIcon.setImageDrawable(null)
            handler.post {
                ConstantKit.loadImage(context, hasIconUrl, partnerTitleTopIcon)
            }
            partnerTitleTopCheckBox.isChecked = true
            partnerTitleTopView.background = if (checkboxVisible) {
                AppCompatResources.getDrawable(context, R.drawable.kf_bg_platform_top_pink)
            } else null
        } else {
            partnerTitleTopIcon.setImageDrawable(null)
            handler.post {
                ConstantKit.loadImage(context, noIconUrl, partnerTitleTopIcon)
            }
            partnerTitleTopCheckBox.isChecked = false
            partnerTitleTopView.background = if (checkboxVisible) {
                AppCompatResources.getDrawable(context, R.drawable.kf_bg_platform_top_gray)
            } else null
        }
    }
    // group end

    fun updateBrandCount(carPartner: CarPartner) {
        // If getValidBrands returns null the loop is skipped and every count stays 0.
        val checkBrands = CarBrand.getValidBrands(carPartner.carBrands)
        var allOriginTypeCount = 0
        var checkedCount = 0
        var originTypeCount = 0
        checkBrands?.forEach { brand ->
            // merged price entries count every boxed car they contain
            if (brand.isPriceMergeType) {
                allOriginTypeCount += brand.boxCarList!!.size
                if (brand.isChecked) {
                    checkedCount += brand.boxCarList!!.count { it.isChecked }
                }
            } else {
                allOriginTypeCount++
                if (brand.isChecked) {
                    checkedCount++
                }
            }
        }

        // This is true only when there is at least one entry and every entry is checked. Total 4
        // with 4 checked gives true; total 0 gives false.
        partnerCheckBox.isChecked = allOriginTypeCount in 1..checkedCount

        // Checked cars in the fold card count separately; the fold list's size is added to the
        // total below.
        carPartner.foldCard?.carList?.forEach { brand ->
            if (brand.isChecked) originTypeCount++
        }
        val foldCardCount = carPartner.foldCard?.carList?.size ?: 0

        //taxi mixed count
        val checkTaxiMixedCount = originTypeCount + checkedCount
        val allTaxiMixedCount = allOriginTypeCount + foldCardCount
        if (carPartner.isTaxiMixedType()) {
            // Example: 3 checked of 5 gives "{3}/5", with braces around the checked number.
            val text = String.format("{%s}/%s", "$checkTaxiMixedCount", "$allTaxiMixedCount")
            if (carPartner.title?.contains("{%s}") == true) {
                // replace returns a new string, so carPartner.title is left as it was; only the
                // bound text carries the counts.
                carPartner.title?.replace("{%s}", text).apply {
                    partnerTitle.bindText(HighlightUtil.highlightWithDefaultColor(context, this))
                }
            } else {
                partnerTitle.bindText(carPartner.title)
            }
            brandCountText.visibility = GONE
        } else {
            partnerTitle.bindText(carPartner.title)
            // Outside the taxi-mixed case the title is bound as is. The count label appears only
            // when something is checked, and it shows the combined checked count, fold card picks
            // included.
            if (checkTaxiMixedCount == 0) {
                brandCountText.visibility = GONE
            } else {
                brandCountText.visibility = VISIBLE
                brandCountText.text = ConstantKit.highlightText(
                    text = "已选{$checkTaxiMixedCount}个车型",
                    pointColor = Color.parseColor("#FF00AA"), // Pink
                )
            }
        }
    }
}
