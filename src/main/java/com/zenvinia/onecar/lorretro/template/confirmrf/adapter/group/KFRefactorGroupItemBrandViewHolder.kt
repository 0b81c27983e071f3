/*
 * Binds one car-brand card in a grouped estimate list and sends taps on it to a selection, guide
 * or dialog flow. bindData picks the card's mode (guide, box, merge-box or ordinary) and sets its
 * checkbox, recommend label, bubble and tracking data. It also stores the brand in selectedBrand
 * so that the init observer on the shared view model can later switch the card's swipe tag. Taps
 * go through the two nested listeners, which log an event and then either call itemCheckedCallback
 * or, for box cards, try the subsidy dialog before the box dialog. updateSelectedState refreshes
 * only the checkbox, prompt, border and bubble after a selection change, without a full rebind.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.adapter.group

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.View.OnClickListener
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorPlatformCompAction
import com.zenvinia.onecar.lorretro.template.confirmrf.adapter.KFRefactorBaseBrandViewHolder
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorCarBoxAsyncDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorEstimateCarListDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorEstimateSubsidyDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorMergeBoxCarListDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.CarItemInterface
import com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel.KFRefactorEstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil

/**
 * itemCheckedCallback receives the new checked value, the adapter position and the brand.
 * innerDialogConfirmCheckedCallback receives a brand confirmed inside the merge-box dialog plus
 * this holder's position. guideBtnCallback receives the guide brand and its button text.
 */
class KFRefactorGroupItemBrandViewHolder(
    context: Context,
    itemView: View,
    fragment: Fragment,
    itemCheckedCallback: ((Boolean, Int, CarBrand) -> Unit)?,
    guideBtnCallback: ((CarBrand, String) -> Unit)?,
    innerDialogConfirmCheckedCallback: ((CarBrand, Int) -> Unit)?,
) : KFRefactorBaseBrandViewHolder(itemView) {

    val context: Context = context
    val fragment: Fragment = fragment
    val itemCheckedCallback: ((Boolean, Int, CarBrand) -> Unit)? = itemCheckedCallback

    private val innerDialogConfirmCheckedCallback = innerDialogConfirmCheckedCallback

    private val guideBtnCallback = guideBtnCallback

    /**
     * Scoped to the fragment, so every holder built with the same fragment shares one instance,
     * and with it estimateModel, mCpList, mComponentAction and groupCompensationEnabled.
     */
    val mViewModel: KFRefactorEstimatePlatformViewModel =
        ViewModelProvider(fragment).get(KFRefactorEstimatePlatformViewModel::class.java)
    /**
     * The safe cast leaves carItemView null if the view is not a CarItemInterface, and the setData
     * and showPrompt calls are then skipped.
     */
    private val carItemView = itemView.findViewById<View>(R.id.refactor_group_item_car) as? CarItemInterface
    /**
     * Unlike the car view, the checkbox is required: the unchecked cast fails at construction if
     * the layout does not supply one.
     */
    private val brandCheckBox = itemView.findViewById<View>(R.id.refactor_group_brand_checkbox) as CheckBox
    private val recommendChangeView = itemView.findViewById<TextView>(R.id.refactor_group_tv_recommend_change)
    private val guideOrderView = itemView.findViewById<TextView>(R.id.refactor_group_tv_brand_guide_order)
    private val bubbleView = itemView.findViewById<TextView>(R.id.refactor_brand_tv_bubble)

    /**
     * Last brand passed to bindData with a non-null value; while it is null the compensation
     * observer does nothing.
     */
    private var selectedBrand: CarBrand? = null

    /**
     * 盒子车面板曝光埋点是否已上报，防止重复上报
     */
    private var boxShowTracked = false

    /**
     * The observer is tied to fragment.viewLifecycleOwner, so the holder must be built while the
     * fragment's view exists; the observer stops when that view is destroyed.
     */
    init {
        // 观察组合补偿开关状态变化，联动父级整体滑动逻辑
        mViewModel.groupCompensationEnabled.observe(fragment.viewLifecycleOwner) { enabled ->
            val carBrand = selectedBrand ?: return@observe
            // 特殊卡片不联动滑动
            if (carBrand.isBoxStyle || carBrand.isGuideType || carBrand.isMergeBoxCarListType) return@observe
            // These tag strings match the ones bindData sets for an ordinary card, so a toggle
            // after binding gives the same tag as a fresh bind.
            itemView.tag = if (enabled) "move" else "normal"
            // When compensation turns off, any partial horizontal scroll is undone so the card is
            // not left shifted.
            if (!enabled && itemView.scrollX != 0) {
                itemView.scrollTo(0, 0)
            }
        }
    }

    /**
     * Returns true only when it opened the subsidy dialog; callers treat false as the cue to fall
     * back to showBoxDialog. A tabName that is empty or the literal "null" rules it out. Version
     * "1" then needs a non-empty ruleInfo, and any other version needs a ruleUrl that is neither
     * empty nor "null". Example: tabName "A", version "2" and ruleUrl "" give false.
     */
    private fun checkShowExpensiveExtraDialog(brand: CarBrand): Boolean {
        var isShowModify = false
        val hasTab = !brand.expensiveData?.tabName.isNullOrEmpty() && brand.expensiveData?.tabName != "null"
        if (hasTab) {
            if (brand.expensiveData?.version == "1") {
                if (KotlinUtils.isNotNullOrEmpty(brand.expensiveData?.ruleInfo)) {
                    //补贴面板v1
                    isShowModify = true
                    showSubsidyDialog(brand)
                }
            } else if (!brand.expensiveData?.ruleUrl.isNullOrEmpty() && brand.expensiveData?.ruleUrl != "null") {
                isShowModify = true
                showSubsidyDialog(brand)
            }
        }

        // The icon click event is logged only when a dialog was actually opened.
        if (isShowModify) {
            LorreTroOmegaHelper.trackEvent(
                "kf_special_title_icon_ck",
                mapOf(
                    "trace_id" to mViewModel.estimateModel?.estimateTraceId,
                    "estimate_id" to brand.estimateId,
                    "brand" to brand.productCategory,
                    "model" to brand.brandName
                )
            )
        }
        return isShowModify
    }

    /**
     * Returns silently when the fragment has no fragment manager. Box brands of type express or
     * bargain get the async dialog, which is handed request parameters; other box types get the
     * list dialog built from the brand's own innerCarList. Merge-box brands open the merged car
     * list, and any other brand does nothing.
     */
    private fun showBoxDialog(brand: CarBrand) {
        val fragmentManager: FragmentManager = fragment.fragmentManager ?: return
        if (brand.isBoxStyle) {
            val dialog: KFBaseLifeCycleDialog = if (TextUtils.equals(brand.boxType, "express") || TextUtils.equals(
                    brand.boxType,
                    "bargain"
                )
            ) {
                KFRefactorCarBoxAsyncDialog(fragment.lifecycle).apply {
                    setOmegaParams(mapOf(
                        "box_type" to brand.boxType,
                        "level_type" to brand.levelType,
                        "is_async_load" to 1
                    ))
                    setParamsToRequest(mapOf(
                        "estimate_trace_id" to mViewModel.estimateModel?.estimateTraceId,
                        "level_type" to brand.levelType,
                        "from_page" to "estimate",
                        "inner_product" to brand.innerProductsJsonStr
                    ))
                }
            } else {
                KFRefactorEstimateCarListDialog(
                    brand.innerCarList,
                    brand.cpExtraInfo,
                    fragment.lifecycle,
                    omegaParams = mapOf(
                        "box_type" to brand.boxType,
                        "level_type" to brand.levelType
                    )
                )
            }
            // Both box dialog kinds are shown under the same tag.
            dialog.show(fragmentManager, "EstimateCarListDialog")

            LorreTroOmegaHelper.trackEvent(
                "kf_special_offer_box_model_ck",
                mapOf(
                    "box_type" to brand.boxType,
                    "trace_id" to mViewModel.estimateModel?.estimateTraceId,
                    "estimate_id" to brand.estimateId,
                    "brand" to brand.productCategory,
                    "model" to brand.brandName,
                    "subsidy_type" to brand.subsidyType,
                    "second_tag" to brand.brandDesc,
                    "level_type" to brand.levelType
                )
            )
        } else if (brand.isMergeBoxCarListType) {
            //打开对应组合产品线车型列表
            KFRefactorMergeBoxCarListDialog(brand, {
                // The position is read when the dialog confirms, not when it opens, so it reflects
                // the holder's binding at that moment.
                innerDialogConfirmCheckedCallback?.invoke(it, bindingAdapterPosition)
            }, {
                // Price taps inside the dialog go to the component action the same way as the
                // card's own prompt tap.
                mViewModel.mComponentAction?.invoke(KFRefactorPlatformCompAction.OnEstimatePriceClick(it))
            }, fragment, true).show(fragmentManager, "KFRefactorMergeBoxCarListDialog")
        }
    }

    /**
     * Accepts a null brand, in which case the dialog receives null for all three brand fields.
     */
    fun showSubsidyDialog(brand: CarBrand?) {
        val fragmentManager: FragmentManager = fragment.fragmentManager ?: return
        val dialog = KFRefactorEstimateSubsidyDialog(
            brand?.cpExtraInfo,
            brand?.expensiveData,
            brand?.innerCarList,
            fragment.lifecycle
        )
        dialog.show(fragmentManager, "EstimateSubsidyDialog")
    }

    /**
     * A null brand returns at once, leaving the views and selectedBrand as they were from the last
     * bind.
     */
    override fun bindData(carBrand: CarBrand?, position: Int, sectionPos: Int) {
        if(carBrand == null){
            return
        }
        // Stored first so the compensation observer always acts on the brand currently shown.
        selectedBrand = carBrand
        LogUtil.d("冒泡车型刷新 GroupItem position=$position")
        // Guide cards hide the checkbox, show an action button and force selected to 0, so they
        // never appear as chosen.
        if (carBrand.isGuideType) {
            // 引导车型
            guideOrderView.visibility = View.VISIBLE
            brandCheckBox.visibility = View.GONE
            LorreTroOmegaHelper.trackEvent(
                "kf_bubble_leadsfc_card_sw",
                HashMap<String, Any?>().apply {
                    put("estimate_id", carBrand.estimateId)
                    put("bubble_id", mViewModel.estimateModel?.estimateTraceId)
                }
            )
            // 去除选中态
            carBrand.selected = 0
            if (TextUtils.isEmpty(carBrand.guideBtn?.text)) {
                // Fixed label used when the guide text is null or empty; the callback then gets
                // the raw text, or "" if it is null.
                guideOrderView.text = "去预约"
            } else {
                guideOrderView.text = carBrand.guideBtn?.text
            }
            guideOrderView.setOnClickListener {
                guideBtnCallback?.invoke(carBrand, carBrand.guideBtn?.text ?: "")
            }

        } else {
            guideOrderView.visibility = View.GONE
            brandCheckBox.visibility = View.VISIBLE
        }
        // 获取更改文案或者拼车文案
        val gearChangeText =
            mViewModel.mCpList?.getOrNull(0)?.singleMergePriceText
        val mergePriceText =
            mViewModel.mCpList?.getOrNull(0)?.minMaxMergePriceText

        // Runs before isChecked is read, so hasSelect and later reads see any change it makes to
        // the brand.
        CarBrand.resetBoxCarOutData(carBrand, gearChangeText, mergePriceText)
        val hasSelect = carBrand.isChecked

        // 重置base卡片底部padding
        itemView.findViewById<View>(R.id.refactor_group_brand_end_layout).setPadding(0, 0, 0, KotlinUtils.getDp(8))

        // 更改车型区域
        carItemView?.setData(
            carBrand, hasSelect,
            onPromptClick = {
                mViewModel.mComponentAction?.invoke(KFRefactorPlatformCompAction.OnEstimatePriceClick(it))
            }, onBrandDescClick = {
                if (!checkShowExpensiveExtraDialog(it)) {
                    // A description tap opens the subsidy dialog when it applies, and otherwise
                    // the box or merge-box dialog.
                    showBoxDialog(it)
                }
            }
        )

        // 推荐车型/不推荐车型设置样式
        if (carBrand.silenceStatus == 1) {
            recommendChangeView.setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_allow))
            recommendChangeView.setText(R.string.platform_recommend_allow)
            recommendChangeView.setOnClickListener(
                BubbleClickListener2(
                    this,
                    position,
                    carBrand,
                    1
                )
            )
        } else {
            recommendChangeView.setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_disallow))
            recommendChangeView.setText(R.string.platform_recommend_disallow)
            recommendChangeView.setOnClickListener(
                BubbleClickListener2(
                    this,
                    position,
                    carBrand,
                    2
                )
            )
        }
        // 维护位置，用于埋点
        carBrand.mPos = position
        // These positions are kept on the brand so that the click listeners and tracking read the
        // values from the latest bind.
        carBrand.mSectionPos = sectionPos


        // 埋点上报
        val isSelect = carBrand.mSectionPos * 10 + carBrand.mPos
        val trackData = HashMap<String, Any?>().apply {
            put("item_index", isSelect)
            put("item_name", carBrand.brandName)
            // Logs the inverse of the current checked state, that is, the state a tap would
            // produce.
            put("result", !hasSelect)
        }
        AutoTracker.setClickEvent(itemView, "kf_bubble_bubblecard_change_ck", trackData)
        AutoTracker.setShowEvent(itemView, "kf_model_card_sw", trackData)

        // Box cards use the view's selected state for their border and are never swipeable.
        if (carBrand.isBoxStyle) {
            // 盒子车 item选中时选中，否则不选中
            itemView.isSelected = hasSelect
            // 盒子车牌卡片分组滑动，且默认是不能滑动的
            itemView.tag = "normal"
            val itemClickEventData = HashMap<String, Any?>().apply {
                put("item_index", carBrand.mSectionPos * 10 + position)
                put("item_name", carBrand.brandName)
            }
            // The enriched show event is sent once per holder, both directly and as the view's
            // auto show event.
            if (!boxShowTracked) {
                itemClickEventData.apply {
                    put("trace_id", mViewModel.estimateModel?.estimateTraceId)
                    put("brand", carBrand.productCategory)
                    put("model", carBrand.brandName)
                    put("box_type", carBrand.boxType)
                    put("level_type", carBrand.levelType)
                }
                LorreTroOmegaHelper.trackEvent("kf_special_offer_box_sw", itemClickEventData)
                boxShowTracked = true
                AutoTracker.setShowEvent(itemView, "kf_special_offer_box_sw", itemClickEventData)
            }

            // Set on every bind; only the first bind's map carries the extra trace, brand and box
            // fields, since a new map is built each time.
            AutoTracker.setClickEvent(itemView, "kf_special_offer_box_bt_ck", itemClickEventData)
        } else if (carBrand.isGuideType) {
            itemView.tag = "normal"
        } else {
            if (carBrand.isMergeBoxCarListType) {
                itemView.tag = "normal"
            } else {
                // Ordinary cards are swipeable only while the shared flag is true; an unset value
                // counts as false.
                itemView.tag = if (mViewModel.groupCompensationEnabled.value ?: false) "move" else "normal"
            }

            LorreTroOmegaHelper.trackEvent(
                "kf_model_card_sw",
                mapOf(
                    "page" to "bubble",
                    "product_type" to (carBrand.cpType ?: ""),
                    "trace_id" to mViewModel.estimateModel?.estimateTraceId,
                    "estimate_id" to carBrand.estimateId,
                    "brand" to carBrand.productCategory,
                    "model" to carBrand.brandName
                )
            )

        }
        // The checkbox ignores taps, so selection changes only through the item click listener.
        brandCheckBox.isClickable = false
        brandCheckBox.isChecked = hasSelect
        // 气泡和选中状态 快拖需要注意两者互斥
        if (hasSelect) {
            // 选中卡片 取消气泡
            carBrand.hasShownBubble = true
            bubbleView.visibility = View.GONE
        } else {
            if(!carBrand.fastBubbleContent.isNullOrEmpty()){
                if(!carBrand.hasShownBubble) {
                    bubbleView.text = carBrand.fastBubbleContent
                    bubbleView.visibility = View.VISIBLE
                    LorreTroOmegaHelper.trackEvent("kf_bubble_recpop_sw", mapOf("bubble_id" to mViewModel.estimateModel?.estimateTraceId,
                        "txt" to carBrand.fastBubbleContent))
                } else {
                    bubbleView.visibility = View.GONE
                }
            }else {
                bubbleView.visibility = View.GONE
            }
        }
        // The listener is replaced on every bind so it holds the current brand.
        itemView.setOnClickListener(BubbleClickListener(this, carBrand))
    }


    /**
     * 更新选中态, 以及UI上的变化
     *
     * @param carBrand 当前的选中的拼车
     */
    override fun updateSelectedState(carBrand: CarBrand?) {
        if (carBrand == null) {
            return
        }
        // 更新复选框
        val hasSelect = carBrand.isChecked
        brandCheckBox.isChecked = hasSelect
        // 更新单项设置提示
        carItemView?.showPrompt(hasSelect && !carBrand.isMergeBoxCarListType)

        // 更新边框
        if (carBrand.isBoxStyle) {
            itemView.isSelected = hasSelect
        }
        // 气泡和选中状态互斥
        if (hasSelect) {
            // 选中卡片 取消气泡
            carBrand.hasShownBubble = true
            bubbleView.visibility = View.GONE
        }
    }

    /**
     * Logs the tap with mPos, or -1 when there is no brand, and then acts only for a non-null
     * brand whose canSelected is true.
     */
    class BubbleClickListener(
        private val mViewHolder: KFRefactorGroupItemBrandViewHolder?,
        private val itemInfo: CarBrand?
    ) : OnClickListener {
        override fun onClick(v: View) {
            LorreTroOmegaHelper.trackEvent(
                "kf_model_card_ck",
                mapOf(
                    "page" to "bubble",
                    "product_type" to (itemInfo?.cpType ?: ""),
                    "trace_id" to mViewHolder?.mViewModel?.estimateModel?.estimateTraceId,
                    "estimate_id" to itemInfo?.estimateId,
                    "brand" to itemInfo?.productCategory,
                    "model" to itemInfo?.brandName,
                    "position" to (itemInfo?.mPos ?: -1)
                )
            )
            if (itemInfo != null && itemInfo.canSelected()) {
                // box车型，先出弹窗
                if (itemInfo.isBoxStyle) {
                    // Box brands are never toggled directly; they open the subsidy dialog or,
                    // failing that, the box dialog.
                    if (!mViewHolder?.checkShowExpensiveExtraDialog(itemInfo)!!) {
                        // 没走到区间价弹窗
                        mViewHolder?.showBoxDialog(itemInfo)
                    }
                } else {
                    // 普通车型，直接走选中
                    mViewHolder?.itemCheckedCallback?.invoke(!itemInfo.isChecked, mViewHolder.bindingAdapterPosition, itemInfo)
                }
            }
        }
    }

    /**
     * Same flow as BubbleClickListener, but every logged value falls back to a non-null default.
     * It also adds the bind-time position and the silence code, which bindData sets to 1 or 2.
     */
    class BubbleClickListener2(
        private val mViewHolder: KFRefactorGroupItemBrandViewHolder?,
        private var brandPos: Int,
        private val itemInfo: CarBrand?,
        private var silenceStatus: Int
    ) : OnClickListener {
        override fun onClick(v: View) {
            val paramMap = HashMap<String, Any>().apply {
                put("page", "bubble")
                put("product_type", itemInfo?.cpType ?: "")
                put("trace_id", mViewHolder?.mViewModel?.estimateModel?.estimateTraceId ?: "")
                put("estimate_id", itemInfo?.estimateId ?: "")
                put("brand", itemInfo?.productCategory ?: "")
                put("model", itemInfo?.brandName ?: "")
                put("position", brandPos)
                put("silence_status", silenceStatus)
            }
            LorreTroOmegaHelper.trackEvent("kf_model_card_ck", paramMap)
            if (itemInfo != null && itemInfo.canSelected()) {
                // box车型，先出弹窗
                if (itemInfo.isBoxStyle) {
                    if (!mViewHolder?.checkShowExpensiveExtraDialog(itemInfo)!!) {
                        // 没走到区间价弹窗
                        mViewHolder?.showBoxDialog(itemInfo)
                    }
                } else {
                    // 普通车型，直接走选中
                    mViewHolder?.itemCheckedCallback?.invoke(!itemInfo.isChecked, mViewHolder.bindingAdapterPosition, itemInfo)
                }
            }
        }
    }

}
