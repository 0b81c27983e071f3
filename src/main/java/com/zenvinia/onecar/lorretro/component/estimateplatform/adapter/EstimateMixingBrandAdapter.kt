/*
 * Turns a list of CarBrand items into RecyclerView rows and picks one of four holder layouts per
 * item from its flags: subsidy, guide info or both-call hitch, with the plain row as the fallback.
 * Each holder draws one brand and sends taps to itemCheckedCallback as (requested checked state,
 * position, brand). Holders also open box, merge-box, compare-price or subsidy dialogs and send
 * tracking events. The hitch holder also re-requests an estimate when the passenger count changes,
 * and it watches a LiveData on the shared ViewModel. setData only swaps the list, so the caller
 * must trigger a redraw afterwards.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.EmptyResponse
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.PlatformCompAction
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchCallResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.resetEstimateBothCallData
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.EstimateParamsUtil
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.CarItemInterface
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimateCarListDialog
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimateSubsidyDialog
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.IEstimatePersonSelectCallback
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.KFCompareCarDialog
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.KFEstimatePersonSelectView
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.KFMergeBoxCarListDialog
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.dialog.KFCarBoxAsyncDialog
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.getDensity
import com.zenvinia.onecar.lorretro.widgets.BorderDrawable
import com.zenvinia.onecar.lorretro.widgets.BothOverlapView
import com.zenvinia.onecar.lorretro.utils.parseAsColor
import com.zenvinia.onecar.lorretro.utils.notNullOrBlankToVisible
import com.zenvinia.onecar.lorretro.utils.setOnSafeClickListener
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import java.io.IOException

/**
 * mSectionPos is the index of the section this adapter fills. Every bind copies it onto the brand
 * and uses it to build the tracked item_index.
 */
class EstimateMixingBrandAdapter(
    val mContext: Context,
    val fragment: Fragment,
    private var mCarBrands: List<CarBrand>? =  emptyList(),
    var itemCheckedCallback: ((Boolean, Int,  CarBrand) -> Unit)? = null,
    private val mSectionPos: Int,
    // 内部弹窗确认选中后的回调
    var innerDialogConfirmCheckedCallback: ((CarBrand) -> Unit)? = null,
    var guideBtnCallback: ((carBrand: CarBrand, text: String?) -> Unit)? = null,
) : RecyclerView.Adapter<EstimateMixingBrandAdapter.BaseBrandViewHolder>() {
    /**
     * Scoped to the fragment, so every holder and dialog here shares one
     * EstimatePlatformViewModel. It is resolved on first use, which is the first bind or the first
     * dialog built.
     */
    private val viewModel by lazy {
        ViewModelProvider(fragment)[EstimatePlatformViewModel::class.java]
    }

    /**
     * getItemViewType checks these cases in a fixed order, so a brand that matches several of them
     * gets only the first type that matches.
     */
    companion object {
        const val BRAND_VIEW = 1// 普通车型布局
        const val GUIDE_BRAND_VIEW = 2// 带短期样式引导的白名单布局
        const val GUIDE_SUBSIDY_VIEW = 3// 带短期样式引导的补贴车型布局
        const val GUIDE_BOTH_SFC_VIEW = 4// 顺风车双呼布局
    }

    /**
     * Built on the first showLoading call and kept after that, so later calls show the same dialog
     * again instead of making a new one.
     */
    private var loadingDialog: ProgressDialogFragment? = null
    /**
     * Captured once when the adapter is built and passed unchanged to every carItemView.setData
     * call.
     */
    private val createdTime = System.currentTimeMillis()

    //盒子车是否上报过弹窗曝光的埋点
    private var boxShowTracked = false

    /**
     * A null list gives zero rows.
     */
    override fun getItemCount(): Int = mCarBrands?.size ?: 0

    /** Recommend switch: 0 allows recommending this brand, 1 stops it; the row shows the new state. */
    private fun submitRecommend(carBrand: CarBrand, value: Int, position: Int) {
        // The model and the row change before the request is sent, so the switch flips at once.
        // The listener has no overrides, so the reply does not affect the row.
        carBrand.silenceStatus = value
        notifyItemChanged(position)
        KFPreSaleApiRepository.submitRecommendStatus(listOf(Pair(carBrand.productCategory, value)),
            object : ResponseListener<EmptyResponse>() {})
    }

    /**
     * Precedence is subsidy, then guide info, then hitch. For example, a brand with isSubsidy true
     * and guideInfo set gets GUIDE_SUBSIDY_VIEW and the subsidy holder.
     */
    override fun getItemViewType(position: Int): Int = when {
        mCarBrands?.get(position)?.isSubsidy == true -> GUIDE_SUBSIDY_VIEW
        mCarBrands?.get(position)?.guideInfo != null -> GUIDE_BRAND_VIEW
        mCarBrands?.get(position)?.isBothSFCCar == true -> GUIDE_BOTH_SFC_VIEW
        else -> BRAND_VIEW
    }


    /**
     * 设置数据
     */
    fun setData(carBrands: List<CarBrand>?, callback: (Boolean, Int, CarBrand) -> Unit) {
        // The list is not copied and no notify call is made here, so rows keep their old content
        // until the caller refreshes the adapter.
        this.mCarBrands = carBrands
        itemCheckedCallback = callback
    }

    override fun onBindViewHolder(holder: BaseBrandViewHolder, position: Int) {
        // getOrNull turns an out-of-range position into null. The holders shown return early on
        // null, apart from the guide holder's clickable flag.
        holder.bindData(mCarBrands?.getOrNull(position), position, mSectionPos)
    }

    /**
     * Both maps are built when the dialog is created. The trace id therefore reflects the
     * ViewModel at that moment, and the omega map always marks the load as async with 1.
     */
    private fun createAsyncDialog(brand: CarBrand): KFCarBoxAsyncDialog {
        return KFCarBoxAsyncDialog(fragment.lifecycle).apply {
            omegaParams = mapOf(
                "box_type" to brand.boxType,
                "level_type" to brand.levelType,
                "is_async_load" to 1
            )
            paramsToRequest = mapOf(
                "estimate_trace_id" to viewModel.estimateModel?.estimateTraceId,
                "level_type" to brand.levelType,
                "from_page" to "estimate",
                "inner_product" to brand.innerProductsJsonStr,
            )
            
        }
    }

    private fun showLoading() {
        // The dialog is shown only when mContext is a FragmentActivity, and only when it is not
        // already added, so repeated calls while a request is running do not stack dialogs.
        val loading = loadingDialog ?: ProgressDialogFragment().apply {
            setContent("加载中", false)
        }.also { loadingDialog = it }

        (mContext as? FragmentActivity)?.supportFragmentManager?.let {
            if (!loading.isAdded) {
                loading.show(it, "")
            }
        }
    }

    private fun dismissLoading() {
        loadingDialog?.let {
            // dismissAllowingStateLoss lets a dismiss that arrives in a network callback after
            // state was saved close the dialog without throwing.
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
        }
    }

    //显示异步加载弹窗函数
    private fun showAsyncDialog(brand: CarBrand) {
        // When the fragment is detached, fragmentManager is null and nothing is shown.
        fragment.fragmentManager?.let {
            val dialog = createAsyncDialog(brand)
            dialog.show(it, "KFCarBoxAsyncDialog")
        }
    }

    // 显示补贴弹窗
    private fun showSubsidyDialog(brand: CarBrand?) {
        // Fields of a null brand are passed on as nulls, and the dialog gets the fragment
        // lifecycle.
        fragment.fragmentManager?.let {
            EstimateSubsidyDialog(
                brand?.cpExtraInfo,
                brand?.expensiveData,
                brand?.innerCarList,
                fragment.lifecycle
            ).show(it, "EstimateSubsidyDialog")
        }
    }

    /**
     * The subsidy holder reuses the guide layout and adds behaviour on top. Any unknown view type
     * inflates the plain row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBrandViewHolder = when (viewType) {
            BRAND_VIEW -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.kf_item_platform_brand, parent, false)
                BrandViewHolder(mContext, view)
            }

            GUIDE_BRAND_VIEW -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.kf_guide_item_platform_brand, parent, false)
                GuideBrandViewHolder(mContext, view)
            }

            GUIDE_SUBSIDY_VIEW -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.kf_guide_item_platform_brand, parent, false)
                SubsidyViewHolder(mContext, view)
            }

            GUIDE_BOTH_SFC_VIEW -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.kf_estimate_both_hitch_platform_brand_item, parent, false)
                BrandViewBothHitchHolder(mContext, view)
            }

            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.kf_item_platform_brand, parent, false)
                BrandViewHolder(mContext, view)
            }
        }


    /**
     * A no-op base lets onBindViewHolder call bindData the same way on every holder type.
     */
    open inner class BaseBrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bindData(carBrand: CarBrand?, position: Int, sectionPos: Int) {
        }
    }

    open inner class BrandViewHolder(open val context: Context, itemView: View) : BaseBrandViewHolder(itemView) {
        /**
         * The safe cast leaves this null when the item_car view does not implement
         * CarItemInterface. In that case the car content binding below is skipped.
         */
        private val carItemView: CarItemInterface? = itemView.findViewById<View>(R.id.item_car) as? CarItemInterface
        val mBrandCheckBox: CheckBox = itemView.findViewById(R.id.brand_checkbox)
        private val recommendView = itemView.findViewById<TextView>(R.id.tv_recommend_change)
        private val guideOrderView = itemView.findViewById<TextView>(R.id.tv_brand_guide_order)
        // 处理标题图标点击，有补贴信息时弹出补贴弹窗
        private fun handleSuggestIconClick(brand: CarBrand,url: String?): Boolean {
            var hasSubsidy = false
            // 仅当存在有效补贴信息时才弹窗
            val hasValidSubsidy = !brand.expensiveData?.tabName.isNullOrEmpty()
                    && brand.expensiveData?.tabName != "null"
            if (hasValidSubsidy) {
                // Version "1" requires ruleInfo. Any other version, or none, requires a usable
                // ruleUrl.
                hasSubsidy = if (brand.expensiveData?.version == "1") {
                    when {

                        // 版本1: 检查品牌级别的规则信息(ruleInfo)是否有效
                        KotlinUtils.isNotNullOrEmpty(brand.expensiveData?.ruleInfo) -> {
                            showSubsidyDialog(brand)
                            true
                        }

                        else -> false
                    }
                } else {

                    when {

                        // 其他版本: 检查顶部补贴的规则链接(ruleUrl)是否有效
                        !brand.expensiveData?.ruleUrl.isNullOrEmpty() && brand.expensiveData?.ruleUrl != "null" -> {
                            showSubsidyDialog(brand)
                            true
                        }

                        // 没有可扩展的补贴信息
                        else -> false
                    }
                }
            }
            if (hasSubsidy) {
                // The click event is sent only when a dialog was shown, and it carries the icon
                // URL that the car item view passed in.
                LorreTroOmegaHelper.trackEvent("kf_special_title_icon_ck", mapOf(
                    "trace_id" to (viewModel.estimateModel?.estimateTraceId ?: null),
                    "estimate_id" to brand.estimateId,
                    "brand" to brand.productCategory,
                    "model" to brand.brandName,
                    "url" to url
                ))
            }
            return hasSubsidy
        }
        
        /**
         * Box style is checked first, then merge box, then compare price, so a brand with several
         * flags opens only the first matching dialog. Nothing happens when the fragment is
         * detached.
         */
        private fun showBoxDialog(brand: CarBrand) {
            // 检查 fragmentManager 是否可用
            fragment.fragmentManager?.let { fragmentManager ->
                if (brand.isBoxStyle) {
                    // 根据box_type决定显示异步加载弹窗还是直接传递数据的弹窗

                    when {
                        // express 或 bargain 类型，用异步加载弹窗
                        TextUtils.equals(brand.boxType, "express") ||
                                TextUtils.equals(brand.boxType, "bargain") -> {
                            // The async dialog gets the same tag as the direct-data list dialog.
                            createAsyncDialog(brand).show(fragmentManager, "EstimateCarListDialog")

                        }
                        // 其他类型，用直接传递数据的弹窗
                        else -> {
                            EstimateCarListDialog(
                                brand.innerCarList,
                                brand.cpExtraInfo,
                                fragment.lifecycle,
                                mapOf(
                                    "box_type" to brand.boxType,
                                    "level_type" to brand.levelType
                                )
                            ).show(fragmentManager, "EstimateCarListDialog")
                        }
                    }

                    // The box click event is sent whichever dialog branch ran. is_box_top is 1
                    // when the brand carries guideInfo.
                    LorreTroOmegaHelper.trackEvent("kf_special_offer_box_model_ck", mapOf(
                        "box_type" to brand.boxType,
                        "trace_id" to viewModel.estimateModel?.estimateTraceId,
                        "estimate_id" to brand.estimateId,
                        "brand" to brand.productCategory,
                        "model" to brand.brandName,
                        "subsidy_type" to brand.subsidyType,
                        "is_box_top" to if (brand.guideInfo != null) 1 else 0,
                        "first_tag" to brand.guideInfo?.guideDesc,
                        "second_tag" to brand.brandDesc,
                        "level_type" to brand.levelType,
                        "icon_type" to brand.brandDescRightIcon?.type
                    ))
                }

                else if (brand.isMergeBoxCarListType) {
                    // 直接传递数据的弹窗
                    KFMergeBoxCarListDialog(brand, {
                        // Confirming inside the merge dialog forwards the chosen brand to the
                        // owner, and a price tap inside it goes to the ViewModel's compAction.
                        innerDialogConfirmCheckedCallback?.invoke(it)
                    }, {
                        viewModel.compAction?.invoke(PlatformCompAction.OnEstimatePriceClick(it))
                    }, fragment,true).show(fragmentManager, "KFMergeBoxCarListDialog")
                }
                // 处理比价车型（比价弹窗）
                else if (brand.isComparePriceCp) {
                    // The compare dialog needs cpExtraInfo, but the click event below is sent even
                    // when that is null.
                    brand.cpExtraInfo?.let {
                        KFCompareCarDialog(it, fragment.lifecycle).show(fragmentManager, "KFCompareCarDialog")
                    }
                    LorreTroOmegaHelper.trackEvent("kf_bubble_compare_price_ck", mapOf(
                        "model" to brand.brandName,
                        "trace_id" to viewModel.estimateModel?.estimateTraceId,
                        "estimate_id" to brand.estimateId,
                        "icon_type" to brand.brandDescRightIcon?.type
                    ))
                }

            }
        }
        @SuppressLint("SetTextI18n")
        override fun bindData(carBrand: CarBrand?, position: Int, sectionPos: Int) {
            // A null brand returns before any view is touched, so the row keeps whatever the last
            // bind drew.
            if (carBrand == null) return
            LogUtil.d("冒泡车型刷新数据 position=$position")
            // A guide-type row swaps the checkbox for an order button and forces selected to 0 on
            // the model every time it is bound.
            val isGuide = carBrand.isGuideType
            if (isGuide) {
                guideOrderView.visibility = View.VISIBLE
                mBrandCheckBox.visibility = View.GONE
                //显示的时候的埋点
                LorreTroOmegaHelper.trackEvent(
                    "kf_bubble_leadsfc_card_sw", HashMap<String, Any?>().apply {
                        put("estimate_id", carBrand.estimateId)
                        put("bubble_id", viewModel.estimateModel?.estimateTraceId)
                    }
                )
                //默认置0
                carBrand.selected = 0
                // An empty button text shows a fixed default label.
                if (TextUtils.isEmpty(carBrand.guideBtn?.text)) {
                    guideOrderView.text = "去预约"
                } else {
                    guideOrderView.text = carBrand.guideBtn?.text
                }
                // The callback gets the raw button text, which can be null or empty even though
                // the view shows the default.
                guideOrderView.setOnClickListener { guideBtnCallback?.invoke(carBrand, carBrand.guideBtn?.text) }

            } else {
                guideOrderView.visibility = View.GONE
                mBrandCheckBox.visibility = View.VISIBLE
            }
            // Every row uses the price texts of the first entry in the ViewModel's cp list.
            // resetBoxCarOutData gets them before the brand is drawn.
            val cpPrices = viewModel.mCpList?.getOrNull(0)?.singleMergePriceText
            val maxPrices = viewModel.mCpList?.getOrNull(0)?.minMaxMergePriceText
            CarBrand.resetBoxCarOutData(carBrand,cpPrices,maxPrices)
            // Stored as 1 or 0 so the later xor and equality checks work on an int.
            val isChecked = if (carBrand.isChecked) 1 else 0
            // Only rows that are not guide cards get the 8dp start padding on the car view and the
            // 8dp bottom padding on the end layout.
            if (!carBrand.isGuideCard) {
                itemView.findViewById<View>(R.id.item_car)
                    .setPadding(KotlinUtils.getDp(8), 0, 0, 0)
                itemView.findViewById<View>(R.id.brand_end_layout)
                    .setPadding(0, 0, 0, KotlinUtils.getDp(8))

            }
            // A price tap goes to compAction and a box tap opens showBoxDialog. A suggest-icon tap
            // opens the subsidy dialog when there is one, and otherwise asks to flip the brand's
            // current isChecked.
            carItemView?.setData(carBrand, isChecked == 1, {
                viewModel.compAction?.invoke(PlatformCompAction.OnEstimatePriceClick(it))
            }, {//点击联动弹窗
                showBoxDialog(it)
            }, createdTime, { it, url ->
                if (!handleSuggestIconClick(it,url)) {
                    itemCheckedCallback?.invoke(!it.isChecked, position, it)
                }
            }
            )
            // silenceStatus 1 shows the allow action, and tapping it submits 0. Any other value
            // shows the disallow action, and tapping it submits 1. submitRecommend then redraws
            // this position with the new value.
            val silence = carBrand.silenceStatus
            if (silence == 1){
                recommendView.setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_allow))
                recommendView.setText(R.string.platform_recommend_allow)
                recommendView.setOnClickListener(
                    View.OnClickListener { submitRecommend(carBrand, 0, position) }
                )
            }else{
                recommendView.setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_disallow))
                recommendView.setText(R.string.platform_recommend_disallow)
                recommendView.setOnClickListener(
                    View.OnClickListener { submitRecommend(carBrand, 1, position) }
                )
            }
            // The bound position is written back into the model, so the brand carries its latest
            // row and section.
            carBrand.mPos = position
            carBrand.mSectionPos = sectionPos
            val params: MutableMap<String, Any?> = HashMap()
            // For example, section 2 and position 3 give item_index 23.
            params["item_index"] = 10 * carBrand.mSectionPos + carBrand.mPos
            params["item_name"] = carBrand.brandName
            // result is the state a tap would produce: 1 when the row is now unchecked and 0 when
            // it is checked.
            params["result"] = isChecked xor 1
            AutoTracker.setClickEvent(itemView,"kf_bubble_bubblecard_change_ck",params)
            AutoTracker.setShowEvent(itemView, "kf_model_card_sw", params)

            // The tag "normal" marks rows that must not be moved in sorting, and "move" marks rows
            // that may be. Only plain, non-merge, non-guide rows get "move".
            if (carBrand.isGuideCard) {
                itemView.tag = "normal"
            } else if (carBrand.isBoxStyle) {
                itemView.setBackgroundResource(
                    if (isChecked == 1) {
                        R.drawable.kf_bg_brand_box_selected
                    } else {
                        0
                    }
                )
                itemView.isSelected = (isChecked == 1)
                itemView.tag = "normal"
                val params1 = HashMap<String, Any?>()
                params1["item_index"] = 10 * carBrand.mSectionPos + position
                params1["item_name"] = carBrand.brandName
                // boxShowTracked belongs to the adapter, so the full box exposure event, with
                // trace, brand and type fields, is sent once per adapter. Later box binds only
                // attach the click event with index and name.
                if (!boxShowTracked) {
                    params1["trace_id"] = viewModel.estimateModel?.estimateTraceId
                    params1["brand"] = carBrand.productCategory
                    params1["model"] = carBrand.brandName
                    params1["box_type"] = carBrand.boxType
                    params1["level_type"] = carBrand.levelType
                    LorreTroOmegaHelper.trackEvent("kf_special_offer_box_sw", params1)
                    boxShowTracked = true
                    AutoTracker.setShowEvent(itemView, "kf_special_offer_box_sw", params1)
                }
                AutoTracker.setClickEvent(itemView, "kf_special_offer_box_bt_ck", params1)
            } else if (carBrand.isGuideType){
                itemView.setBackgroundResource(if (isChecked == 1) R.drawable.kf_bg_brand_selected else 0)
                itemView.tag = "normal"
            } else {
                itemView.setBackgroundResource(if (isChecked == 1) R.drawable.kf_bg_brand_selected else 0)
                itemView.tag = if (carBrand.isMergeBoxCarListType) "normal" else "move"
                LorreTroOmegaHelper.trackEvent(
                    "kf_model_card_sw",
                    mapOf(
                        "page" to "bubble",
                        "product_type" to (carBrand.cpType ?: ""),
                        "trace_id" to (viewModel.estimateModel?.estimateTraceId ?: null),
                        "estimate_id" to carBrand.estimateId,
                        "brand" to carBrand.productCategory,
                        "model" to carBrand.brandName
                    )
                )
            }
            // The checkbox ignores taps and only mirrors state. The row listener captures
            // isChecked at bind time and asks for the opposite value.
            mBrandCheckBox.isClickable = false
            mBrandCheckBox.isChecked = isChecked == 1
            itemView.setOnClickListener(
                View.OnClickListener { itemCheckedCallback?.invoke(isChecked != 1, position, carBrand) }
            )
        }


    }

    /**
     * Draws the full plain row through super first, then adds the guide skin, tag, description and
     * border on top.
     */
    open inner class GuideBrandViewHolder(private val guideContext: Context, itemView: View) : BrandViewHolder(guideContext, itemView) {
        private val expressBgTopView = itemView.findViewById<ImageView>(R.id.guide_item_express_bg_top)
        private val tagView = itemView.findViewById<ImageView>(R.id.guide_item_tag)
        private val descView = itemView.findViewById<TextView>(R.id.guide_item_desc)
        private val platformBrandView = itemView.findViewById<View>(R.id.guide_item_platform_brand)
        val guideItemTopIcon: ImageView = itemView.findViewById(R.id.guide_item_express_bg_top)
        override val context: Context
            get() = guideContext

        override fun bindData(carBrand: CarBrand?, position: Int, sectionPos: Int) {
            super.bindData(carBrand, position, sectionPos)
            // This is set before the early return, so the top icon is clickable even when no skin
            // is given.
            guideItemTopIcon.isClickable = true
            // A missing skin, or the text "null", skips all guide decoration, including the
            // exposure event.
            if (carBrand?.guideInfo?.guideSkin.isNullOrEmpty() || carBrand?.guideInfo?.guideSkin == "null") return
            carBrand?.guideInfo?.let { guideInfo ->
                ConstantKit.loadImage(context, guideInfo.guideSkin, expressBgTopView)
                if (!guideInfo.guideTag.isNullOrEmpty() && guideInfo.guideTag != "null") {
                    ConstantKit.loadImage(context, guideInfo.guideTag, tagView)
                }
                descView.text = guideInfo.guideDesc
                descView.setTextColor(guideInfo.guideDescColor.parseAsColor(Color.BLACK))
                // Border colours are parsed in order. One colour sets a solid colour and two or
                // more go to setColors. With none, the BorderDrawable keeps its own default.
                val colors = mutableListOf<Int>()
                guideInfo.guideBorderColor?.forEach {
                    colors.add(it.parseAsColor())
                }
                val background = BorderDrawable(1)
                if (colors.size == 1) {
                    background.color = colors[0]
                } else if (colors.size >= 2) {
                    background.setColors(colors.toIntArray())
                }
                // The 12dp radius is converted to px with rounding. For example, density 3 gives
                // 36.5f.
                background.setCornerRadius(12f * getDensity() + 0.5f)
                platformBrandView.background = background
                // The guide exposure event is sent on every bind of a decorated row, not once per
                // adapter.
                LorreTroOmegaHelper.trackEvent(
                    "kf_top_lead_box_sw", mapOf(
                        "page" to "bubble",
                        "box_type" to carBrand.boxType,
                        "trace_id" to viewModel.estimateModel?.estimateTraceId,
                        "is_selected" to carBrand.isChecked,
                        "subsidy_type" to carBrand.subsidyType,
                        "first_tag" to guideInfo.guideDesc,
                        "second_tag" to carBrand.brandDesc,
                        "level_type" to carBrand.levelType,
                        "model" to carBrand.brandName,
                    )
                )
            }
        }
    }

    /**
     * Unlike its parents, this holder makes the checkbox clickable. Both a row tap and a checkbox
     * change go through onCheckChanged.
     */
    inner class SubsidyViewHolder(private val subsidyContext: Context, itemView: View) : GuideBrandViewHolder(subsidyContext, itemView) {
        private val brandDescView = itemView.findViewById<TextView>(R.id.brand_desc)

        override fun bindData(carBrand: CarBrand?, position: Int, sectionPos: Int) {
            // The old listener is cleared before super.bindData sets isChecked, so the listener
            // from the previous binding does not fire with a stale position and brand.
            mBrandCheckBox.setOnCheckedChangeListener(null)
            super.bindData(carBrand, position, sectionPos)
            guideItemTopIcon.isClickable = false
            brandDescView.isClickable = false
            mBrandCheckBox.isClickable = true
            // This replaces the row listener that super installed. A row tap asks for the inverse
            // of the model's current isChecked, and a null brand asks for true.
            itemView.setOnSafeClickListener {
                onCheckChanged(carBrand?.isChecked != true, position, carBrand)
            }

            // The listener is attached only after super has set the checked state, so binding
            // itself does not trigger a callback.
            mBrandCheckBox.setOnCheckedChangeListener { _, isChecked ->
                onCheckChanged(isChecked, position, carBrand)
            }
        }
        private fun onCheckChanged(
            isChecked: Boolean,
            position: Int,
            carBrand: CarBrand?

        ) {
            // A guide-type brand is ignored completely: no callback and no event.
            if (carBrand?.isGuideType == true) return
            carBrand?.let { itemCheckedCallback?.invoke(isChecked, position, it) }
            LorreTroOmegaHelper.trackEvent(
                "kf_top_lead_box_choice_ck", mapOf(
                    "page" to "bubble",
                    "box_type" to carBrand?.boxType,
                    "trace_id" to viewModel.estimateModel?.estimateTraceId,
                    "result" to isChecked,
                    "subsidy_type" to carBrand?.subsidyType,
                    "level_type" to carBrand?.levelType,
                    "model" to carBrand?.brandName,
                )
            )
        }
    }

    /**
     * 有下面车厢条布局的车级别
     */
    inner class BrandViewBothHitchHolder(val context: Context, itemView: View) : BaseBrandViewHolder(itemView) {
        /**
         * The hitch holder shows the brand, a passenger count picker and a list of inner cars.
         * Choosing a count sends a new estimate request for this brand.
         */
        private val iconView = itemView.findViewById<BothOverlapView>(R.id.estimate_both_hitch_brand_icon)
        private val titleView = itemView.findViewById<TextView>(R.id.estimate_both_hitch_brand_title)
        private val priceView = itemView.findViewById<TextView>(R.id.estimate_both_hitch_brand_price_value)
        private val personSelectView = itemView.findViewById<KFEstimatePersonSelectView>(R.id.estimate_both_hitch_person_select_layout)
        private val checkBox = itemView.findViewById<CheckBox>(R.id.estimate_both_hitch_brand_checkbox)
        private val carListView = itemView.findViewById<RecyclerView>(R.id.estimate_both_hitch_brand_recycler_view)
        private val bottomTipsView = itemView.findViewById<TextView>(R.id.estimate_both_hitch_brand_bottom_tips)
        /**
         * Both observers are kept so the next bind can detach the previous ones. Otherwise each
         * rebind would add another observer that holds an older brand.
         */
        private var hintObserver: Observer<Boolean>? = null
        private var tipsObserver: Observer<Boolean>? = null

        // 按选择的乘车人数重新请求顺风车预估
        private fun requestPassengerSeat(carBrand: CarBrand, value: Int, callback: IEstimatePersonSelectCallback) {
            // Shows the shared loading dialog, then sends the common estimate params with this
            // trace id, the chosen count and the page name.
            showLoading()
            val data = EstimateParamsUtil.getEstimateParams().apply {
                put("estimate_trace_id", viewModel.estimateModel?.estimateTraceId ?: "")
                put("passenger_nums", value);
                put("from_page", "estimate")
            }
            // errno 0 with an sfcBox calls callback.onSuccess, copies the new values into the
            // brand and asks the owner to refresh. errno 12003 publishes a detail refresh event
            // and shows a toast. Any other reply only shows a toast, and callback.onFail is called
            // only when the network fails.
            KFPreSaleApiRepository.pSfcBoxEstimate(data, object : RpcService.Callback<KFEstimateBothHitchCallResponse> {
                override fun onSuccess(response: KFEstimateBothHitchCallResponse?) {
                    dismissLoading()
                    if (response?.errno == 0 && response.data.sfcBox != null) {
                        // 成功则刷新UI数据
                        callback.onSuccess()
                        carBrand.brandName = response.data.sfcBox?.brandName
                        // A missing price becomes 0.0.
                        carBrand.price = response.data.sfcBox?.price ?: 0.0
                        carBrand.maxEstimateFee = response.data.sfcBox?.maxEstimateFee
                        carBrand.icon = response.data.sfcBox?.icon
                        carBrand.sfcBothCallData = response.data.sfcBox?.sfcBothCallData
                        // 触发重新刷新弹窗数据
                        innerDialogConfirmCheckedCallback?.invoke(carBrand)
                    } else if (response?.errno == 12003) {
                        // 触发刷新事件
                        BaseEventPublisher.getPublisher().publish("event_estimate_detail_refresh", ConfirmPageEvent.EventEstimateParams())
                        ToastHelper.showShortInfo(context, "预估价格获取中")
                    } else {
                        ToastHelper.showShortInfo(context, "请稍后再试")
                    }
                }

                override fun onFailure(exception: IOException?) {
                    dismissLoading()
                    callback.onFail()
                    ToastHelper.showShortInfo(context, "请稍后再试")
                }
            })
        }

        @SuppressLint("SetTextI18n")
        override fun bindData(carBrand: CarBrand?, position: Int, sectionPos: Int) {
            carBrand ?: return
            // The tag "normal" stops this row from being moved in sorting.
            itemView.tag = "normal"// 禁止移动排序
            // A non-empty iconList is used in preference to the single icon.
            if (!carBrand.iconList.isNullOrEmpty()) iconView.setIconList(carBrand.iconList) else iconView.setIcon(carBrand.icon)
            // Runs before localBothPriceText and sfcBothCallData are read for the price and tips
            // below.
            resetEstimateBothCallData(carBrand)
            titleView.notNullOrBlankToVisible(carBrand.brandName)
            priceView.text = carBrand.localBothPriceText.getMultiPropertySpan()
            bottomTipsView.text = carBrand.sfcBothCallData?.hiddenTips
            // Both observers are bound to the fragment's view lifecycle, so they stop when the
            // view is destroyed. They change the tips visibility only while the brand is checked
            // and has hidden tips.
            hintObserver?.let { viewModel.onlyCheckBothHitch.removeObserver(it) }
            hintObserver = Observer<Boolean> {
                if (carBrand.isChecked && !TextUtils.isEmpty(carBrand.sfcBothCallData?.hiddenTips)) bottomTipsView.visibility = if (it!!) View.VISIBLE else View.GONE
            }.also { viewModel.onlyCheckBothHitch.observe(fragment.viewLifecycleOwner, it) }
            val tipsObserver = Observer<Boolean> {
                if (carBrand.isChecked && !TextUtils.isEmpty(carBrand.sfcBothCallData?.hiddenTips)) bottomTipsView.visibility = if (it == true) View.VISIBLE else View.GONE
            }
            this.tipsObserver?.let { viewModel.onlyCheckBothHitch.removeObserver(it) }
            this.tipsObserver = tipsObserver
            viewModel.onlyCheckBothHitch.observe(fragment.viewLifecycleOwner, tipsObserver)
            // 选择了乘坐人数，目前默认为1
            val totalNum = carBrand.sfcBothCallData?.passengerSeatModel?.totalNum ?: 1
            EstimateParamsUtil.setSfcPassengerNumData(totalNum)
            // init view
            val list = (1..Math.min((carBrand.sfcBothCallData?.passengerSeatModel?.maxSeatNum ?: 1), 4)).map { "${it}人" }
            val selectedPerson = totalNum.toString() + "人"
            personSelectView.setData(list.toMutableList(), selectedPerson)
            // The picker passes its own callback, so requestPassengerSeat can report success or
            // network failure back to it.
            personSelectView.setOnSelectListener { value, callback ->
                requestPassengerSeat(carBrand, value, callback)
            }
            // When unchecked, the picker, car list and tips are hidden, and the shared passenger
            // count is set to -1.
            if (carBrand.isChecked) {// 设置选座部分的可见
                personSelectView.visibility = View.VISIBLE
                carListView.visibility = View.VISIBLE
            } else {
                personSelectView.visibility = View.GONE
                carListView.visibility = View.GONE
                bottomTipsView.visibility = View.GONE
                EstimateParamsUtil.setSfcPassengerNumData(-1)
            }

            itemView.setBackgroundResource(if (carBrand.isChecked) R.drawable.kf_bg_brand_selected else 0)
            checkBox.isClickable = false
            checkBox.isChecked = carBrand.isChecked
            // The state is captured once, so the checkbox and price taps both ask for the opposite
            // of what was drawn.
            val wasChecked = carBrand.isChecked
            val clickListener = View.OnClickListener { itemCheckedCallback?.invoke(!wasChecked, position, carBrand) }
            checkBox.setOnClickListener(clickListener)
            priceView.setOnClickListener(clickListener)
            // 车厢条
            carListView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            carListView?.adapter = KFEstimateBothHitchCarAdapter(context, carBrand.sfcBothCallData?.estimateSfcCarModelList) { _, _ ->
                innerDialogConfirmCheckedCallback?.invoke(carBrand)
            }
            // Sends the card exposure event on every bind, just as plain rows do.
            LorreTroOmegaHelper.trackEvent(
                "kf_model_card_sw", mapOf(
                    "page" to "bubble",
                    "product_type" to (carBrand.cpType ?: ""),
                    "trace_id" to (viewModel.estimateModel?.estimateTraceId ?: null),
                    "estimate_id" to carBrand.estimateId,
                    "brand" to carBrand.productCategory,
                    "model" to carBrand.brandName
                )
            )
        }
    }
}
