/*
 * Binds one CarBrand into a RecyclerView row and wires every tap on that row. Guide cards show an
 * order button, and other cards show a checkbox. The shared view model, taken from the fragment,
 * supplies the trace id, the first price entry and the component action that the row's clicks use.
 * The description click opens a subsidy, car-list, async or merge-box dialog depending on the
 * item's data. A tap on the row does not change the selection here; it hands the inverted checked
 * state to itemCheckedCallback. The row writes selected, silenceStatus, mPos, mSectionPos and
 * hasShownBubble back into the CarBrand, so these values carry over to later binds.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorPlatformCompAction
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorCarBoxAsyncDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorEstimateCarListDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorEstimateSubsidyDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorMergeBoxCarListDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.CarItemInterface
import com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel.KFRefactorEstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.util.isNotNullOrEmpty

/**
 * Row holder whose three optional callbacks report a row tap, a guide-button tap and a confirm
 * inside the merge-box dialog back to the adapter's owner.
 */
open class KFRefactorBrandViewHolder(
    val context: Context,
    itemView: View,
    val fragment: Fragment,
    val itemCheckedCallback: ((Boolean, Int, CarBrand) -> Unit)?,
    private val guideBtnCallback: ((carBrand: CarBrand, url: String) -> Unit)?,
    private val innerDialogConfirmCheckedCallback: ((CarBrand, Int) -> Unit)?
) :
    KFRefactorBaseBrandViewHolder(itemView) {

    companion object {
        /**
         * Base value for silenceStatus: the switch writes DEFAULT_FLAG (0) or DEFAULT_FLAG + 1
         * (1).
         */
        const val DEFAULT_FLAG = 0
    }

    /**
     * Scoped to the fragment, so all holders of one fragment share a single instance; lazy, so it
     * is first fetched during the first bind.
     */
    val mViewModel by lazy { ViewModelProvider(fragment).get(KFRefactorEstimatePlatformViewModel::class.java) }

    /**
     * Safe cast: when the view does not implement CarItemInterface this is null, and the setData
     * call in bindData is skipped.
     */
    private val carItemView = itemView.findViewById<View>(R.id.refactor_item_car) as? CarItemInterface

    val mBrandCheckBox: CheckBox = itemView.findViewById(R.id.refactor_brand_checkbox)

    private val recommendChangeView = itemView.findViewById<TextView>(R.id.refactor_tv_recommend_change)

    private val guideOrderView = itemView.findViewById<TextView>(R.id.refactor_tv_brand_guide_order)

    private val bubbleView = itemView.findViewById<TextView>(R.id.refactor_brand_tv_bubble)
    
    /**
     * Kept on the holder rather than on the item, so once a box item has sent its show event here,
     * no later item rebound into this recycled holder sends it again.
     */
    private var boxShowTracked = false

    override fun bindData(carBrand: CarBrand?, position: Int, sectionPos: Int) {
        // A null item returns at once and leaves the views as the previous bind set them.
        carBrand ?: return
        LogUtil.d("冒泡车型刷新 position=$position")
        // 去预约处理
        if (carBrand.isGuideType) {
            guideOrderView.setVisibility(View.VISIBLE)
            mBrandCheckBox.setVisibility(View.GONE)

            val guideOrderParam = hashMapOf<String, Any?>(
                "estimate_id" to carBrand.estimateId,
                "bubble_id" to mViewModel.estimateModel?.estimateTraceId
            )
            LorreTroOmegaHelper.trackEvent("kf_bubble_leadsfc_card_sw", guideOrderParam)
            // Guide cards are forced to unselected before the rest of the bind reads the item.
            carBrand.selected = 0

            // Falls back to a fixed label when the server text is null or empty.
            if (TextUtils.isEmpty(carBrand.guideBtn?.text)) {
                guideOrderView.setText("去预约")
            } else {
                guideOrderView.setText(carBrand.guideBtn?.text)
            }
            // The second callback argument receives the button text, or an empty string when
            // guideBtn or its text is null.
            guideOrderView.setOnClickListener { guideBtnCallback?.invoke(carBrand, carBrand.guideBtn?.text ?: "") }

        } else {
            guideOrderView.setVisibility(View.GONE)
            mBrandCheckBox.setVisibility(View.VISIBLE)
        }

        // Both price texts come from the first cp entry and are null when mCpList is null or
        // empty.
        val tagPrice = mViewModel.mCpList?.getOrNull(0)?.singleMergePriceText
        val rexTagPrice = mViewModel.mCpList?.getOrNull(0)?.minMaxMergePriceText
        CarBrand.resetBoxCarOutData(carBrand, tagPrice, rexTagPrice)

        // Snapshot of the checked state; the row click listener at the end inverts this value
        // rather than re-reading the item.
        val isChecked = carBrand.isChecked
        carItemView?.setData(
            carBrand = carBrand,
            showPrompt = isChecked,
            onPromptClick = {
                mViewModel.mComponentAction?.invoke(KFRefactorPlatformCompAction.OnEstimatePriceClick(it))
            },
            onBrandDescClick = {
                // version 为 "1" 时看 ruleInfo，否则看 ruleUrl
                val hasRule = (
                        !it.expensiveData?.tabName.isNullOrEmpty() &&
                                it.expensiveData?.tabName != "null") && (
                        if (it.expensiveData?.version == "1") {
                            // hasRule needs a tabName that is neither empty nor the literal string
                            // "null". It then needs ruleInfo for version "1", or a ruleUrl that is
                            // likewise not empty or "null". For example, tabName "A", version "2"
                            // and ruleUrl "null" give false.
                            it.expensiveData?.ruleInfo.isNotNullOrEmpty()
                        } else {
                            !it.expensiveData?.ruleUrl.isNullOrEmpty() &&
                                    it.expensiveData?.ruleUrl != "null"
                        }
                        )

                if (hasRule) {
                    // With rule data only the subsidy dialog opens and the title-icon click is
                    // tracked.
                    showSubsidyDialog(it)
                }

                if (hasRule) {
                    LorreTroOmegaHelper.trackEvent(
                        "kf_special_title_icon_ck",
                        mapOf(
                            "trace_id" to mViewModel.estimateModel?.estimateTraceId,
                            "estimate_id" to it.estimateId,
                            "brand" to it.productCategory,
                            "model" to it.brandName,
                        )
                    )
                }

                if (!hasRule) {
                    // Without rule data, box style is checked before merge-box type. An item that
                    // is neither, or a null fragmentManager, makes the click do nothing.
                    fragment.fragmentManager?.run {
                        when {
                            it.isBoxStyle -> {
                                val dialogFragment = when {
                                    // Express and bargain boxes use the dialog that fetches its
                                    // cars by request; other boxes list the item's innerCarList
                                    // directly.
                                    TextUtils.equals(
                                        it.boxType,
                                        "express"
                                    ) || TextUtils.equals(it.boxType, "bargain") -> {
                                        createAsyncDialog(it)
                                    }
                                    else -> KFRefactorEstimateCarListDialog(
                                        it.innerCarList,
                                        it.cpExtraInfo,
                                        fragment.lifecycle,
                                        mapOf(
                                            "box_type" to it.boxType,
                                            "level_type" to it.levelType
                                        )
                                    )
                                }
                                // Both box dialogs use the same tag with this fragment manager.
                                dialogFragment
                                    .show(this, "EstimateCarListDialog")

                                LorreTroOmegaHelper.trackEvent(
                                    "kf_special_offer_box_model_ck",
                                    mapOf(
                                        "box_type" to it.boxType,
                                        "trace_id" to mViewModel.estimateModel?.estimateTraceId,
                                        "estimate_id" to it.estimateId,
                                        "brand" to it.productCategory,
                                        "model" to it.brandName,
                                        "subsidy_type" to it.subsidyType,
                                        "second_tag" to it.brandDesc,
                                        "level_type" to it.levelType
                                    )
                                )
                            }
                            it.isMergeBoxCarListType -> {
                                KFRefactorMergeBoxCarListDialog(it, {
                                    // bindingAdapterPosition is read when the dialog confirms, not
                                    // at bind time, so it is -1 if the row has been detached by
                                    // then.
                                    innerDialogConfirmCheckedCallback?.invoke(it, bindingAdapterPosition)
                                }, {
                                    mViewModel.mComponentAction?.invoke(KFRefactorPlatformCompAction.OnEstimatePriceClick(it))
                                }, fragment, true).show(this, "KFRefactorMergeBoxCarListDialog")
                            }
                        }

                    }
                }
            }
        )

        // 冒泡车型【允 | 不】
        when (carBrand.silenceStatus) {
            // Status 1 shows the allow style and a tap writes 0; any other value, including 0,
            // shows the disallow style and a tap writes 1. The item change then rebinds the row,
            // so the label flips.
            1 -> {
                recommendChangeView.setBackgroundColor(
                    ConstantKit.getColor(
                        R.color.platform_bg_recommend_allow
                    )
                )
                recommendChangeView.setText(R.string.platform_recommend_allow)
                recommendChangeView.setOnClickListener(
                    View.OnClickListener {
                        // The recommend switch: the new status is kept and sent.
                        carBrand.silenceStatus = DEFAULT_FLAG
                        mViewModel.submitRecommend(itemView.context, carBrand.productCategory, DEFAULT_FLAG)
                        // Skips the refresh while the holder has no adapter position, such as
                        // during removal; the status is still stored and submitted.
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                            bindingAdapter?.notifyItemChanged(bindingAdapterPosition)
                        }
                    }
                )
            }
            else -> {
                recommendChangeView.setBackgroundColor(
                    ConstantKit.getColor(
                        R.color.platform_bg_recommend_disallow
                    )
                )
                recommendChangeView.setText(R.string.platform_recommend_disallow)
                recommendChangeView.setOnClickListener(
                    View.OnClickListener {
                        // The recommend switch: the new status is kept and sent.
                        carBrand.silenceStatus = DEFAULT_FLAG + 1
                        mViewModel.submitRecommend(itemView.context, carBrand.productCategory, DEFAULT_FLAG + 1)
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                            bindingAdapter?.notifyItemChanged(bindingAdapterPosition)
                        }
                    }
                )
            }
        }

        carBrand.mPos = position
        carBrand.mSectionPos = sectionPos
        val params = HashMap<String, Any?>()
        // Combines section and position into one index, e.g. section 2 and position 3 give 23.
        params["item_index"] = (carBrand.mSectionPos * 10 + carBrand.mPos)
        params["item_name"] = carBrand.brandName
        // 0 when the card is already checked and 1 when it is not, matching the new state a tap
        // will request.
        params["result"] = (if (isChecked) 0 else 1)
        // 埋点
        AutoTracker.setClickEvent(itemView, "kf_bubble_bubblecard_change_ck", params)
        AutoTracker.setShowEvent(itemView, "kf_model_card_sw", params)
        // 车型卡片打点
        when {
            // Order matters: box style wins over guide type. Only box cards mirror the checked
            // state into itemView.isSelected, and only plain cards that are neither box, guide nor
            // merge-box get the "move" tag.
            carBrand.isBoxStyle -> {
                itemView.isSelected = isChecked
                itemView.tag = "normal"
                val map = HashMap<String, Any?>()
                map["item_index"] = carBrand.mSectionPos * 10 + position
                map["item_name"] = carBrand.brandName
                // The explicit show event fires at most once per holder, while the click
                // registration below is refreshed on every bind.
                if (!boxShowTracked) {
                    map["trace_id"] = mViewModel.estimateModel?.estimateTraceId
                    map["brand"] = carBrand.productCategory
                    map["model"] = carBrand.brandName
                    map["box_type"] = carBrand.boxType
                    map["level_type"] = carBrand.levelType
                    LorreTroOmegaHelper.trackEvent("kf_special_offer_box_sw", map)
                    boxShowTracked = true
                    AutoTracker.setShowEvent(itemView, "kf_special_offer_box_sw", map)
                }
                AutoTracker.setClickEvent(itemView, "kf_special_offer_box_bt_ck", map)
            }
            carBrand.isGuideType -> {
                itemView.tag = "normal"
            }
            else -> {
                itemView.tag = if (carBrand.isMergeBoxCarListType) "normal" else "move"
                LorreTroOmegaHelper.trackEvent(
                    "kf_model_card_sw", mapOf(
                        "page" to "bubble",
                        "product_type" to (carBrand.cpType ?: ""),
                        "trace_id" to mViewModel.estimateModel?.estimateTraceId,
                        "estimate_id" to carBrand.estimateId,
                        "brand" to carBrand.productCategory,
                        "model" to carBrand.brandName
                    )
                )
            }
        }

        // The checkbox only displays state; disabling its clicks lets taps fall through to the
        // itemView listener.
        mBrandCheckBox.isClickable = false
        mBrandCheckBox.isChecked = isChecked
        // 冒泡车型气泡
        if (isChecked) {
            // Checking an item marks its bubble as shown, so the bubble stays hidden for that item
            // even after it is unchecked.
            carBrand.hasShownBubble = true
            bubbleView.visibility = View.GONE
        } else {
            val fastBubbleContent = carBrand.fastBubbleContent
            if (fastBubbleContent.isNullOrEmpty()) {
                bubbleView.visibility = View.GONE
            } else {
                // The bubble appears only for items never checked. Its show event is sent on each
                // bind while it stays visible, because nothing here marks it shown until the item
                // is checked.
                if (!carBrand.hasShownBubble) {
                    bubbleView.text = fastBubbleContent
                    bubbleView.visibility = View.VISIBLE
                    LorreTroOmegaHelper.trackEvent("kf_bubble_recpop_sw", mapOf(
                        "bubble_id" to mViewModel.estimateModel?.estimateTraceId,
                        "txt" to fastBubbleContent
                    ))
                } else {
                    bubbleView.visibility = View.GONE
                }
            }
        }

        // Sends the opposite of the bound snapshot together with the position captured at bind
        // time.
        itemView.setOnClickListener { itemCheckedCallback?.invoke(!isChecked, position, carBrand) }
    }

    /**
     * Opens nothing when the fragment has no fragment manager; a null item passes null for each of
     * its fields to the dialog.
     */
    private fun showSubsidyDialog(carItem: CarBrand?) {
        fragment.fragmentManager?.run {
            KFRefactorEstimateSubsidyDialog(
                carItem?.cpExtraInfo,
                carItem?.expensiveData, carItem?.innerCarList, fragment.lifecycle
            ).show(this, "EstimateSubsidyDialog")
        }
    }

    /**
     * Builds, but does not show, the async box dialog. Its tracking params are marked as async
     * loaded, and its request params carry the trace id, level type and the item's inner products
     * as a JSON string.
     */
    fun createAsyncDialog(carItem: CarBrand): KFRefactorCarBoxAsyncDialog {
        return KFRefactorCarBoxAsyncDialog(fragment.lifecycle).apply {
            setOmegaParams(
                mapOf(
                    "box_type"   to carItem.boxType,
                    "level_type" to carItem.levelType,
                    "is_async_load" to 1
                )
            )
            setParamsToRequest(
                mapOf(
                    "estimate_trace_id" to mViewModel.estimateModel?.estimateTraceId,
                    "level_type"        to carItem.levelType,
                    "from_page"         to "estimate",
                    "inner_product"     to carItem.innerProductsJsonStr
                )
            )
        }
    }
}
