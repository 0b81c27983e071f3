/*
 * Builds and drives one row of an estimate form for a single category. The row inflates its
 * layout, fills a container with element views built from the view model's data, and sums their
 * heights after layout so it can expand or collapse the container and show or hide the selected
 * styling. On selection it schedules a timed chain of a popup dialog, a price roll and an effect
 * image, and each effect runs at most once per category. The fields `height`, `skipAnimation` and
 * `effectEventRecord` carry state between rebuilds, selection changes and delayed runs.
 * `bindCategory` must run before the row is clicked, and send-order interception and send failures
 * are passed on to the row's elements.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.view.item

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.lorretro.component.estimatecard.view.EstimatePopupDialog
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElement
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementAction
import com.zenvinia.onecar.lorretro.component.estimateform.action.FormElementAction
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateCategory
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateFormViewModel
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.EstimateFormElementFinder
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.FormElementCategory
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.FormElementDataModel
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.FormElementPrice
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.FormElementThirdParty
import com.zenvinia.onecar.lorretro.utils.AnimResHelper
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.IResDownloadListener
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.widget.RoundImageView
import com.zenvinia.travel.psnger.model.response.EstimateItem

class EstimateFormItemView(val fragment: Fragment, val viewModel: EstimateFormViewModel) {
    @SuppressLint("InflateParams")
    val view: View
    /**
     * Holds the value from the last updateSelectedState call; a click is ignored while it is true.
     */
    private var selected = false
    /**
     * Set only by bindCategory, so a click before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var categoryId: String
    private var selectedAnimation: String? = null
    /**
     * Reset to 0 on each rebuild and filled by the posted runnable; it is the expanded container
     * height and the selected background height.
     */
    private var height = 0
    /**
     * Collapsed container height, read lazily because it needs the fragment's context.
     */
    private val heightDef by lazy {
        ResourcesHelper.e(fragment.context, R.dimen.estimate_form_category_height)
    }
    /**
     * Rounds 4 times density2 to whole pixels; for example, density2 3.0 gives 12.5, which
     * truncates to 12.
     */
    private val marginSize by lazy {
        (com.zenvinia.onecar.lorretro.utils.density2 * 4f + 0.5f).toInt()
    }

    /**
     * Used as the container's bottom padding and also added to the summed height, so the expanded
     * size covers the padding.
     */
    private val spaceHeight by lazy {
        (com.zenvinia.onecar.lorretro.utils.density2 * 15f + 0.5f).toInt()
    }
    private var callback: FormItemCallback? = null
    /**
     * Set when a row is deselected without playAnimation; the next delayed effect run then skips
     * showing its image and clears the flag.
     */
    private var skipAnimation = false
    /**
     * Kept so that a rebuild can cancel the previous measurement before posting a new one.
     */
    private var refreshRunnable: Runnable? = null

    private val elementFinder by lazy { EstimateFormElementFinder(fragment) }
    private val elements = ArrayList<IEstimateElement>()

    /**
     * Keys join the category id with an AnimatorEvent number; a true value means that effect
     * already ran for that category, so it is not repeated for the life of this row.
     */
    private val effectEventRecord by lazy { HashMap<String, Boolean>() }

    init {
        // Inflated with no parent, so whoever shows `view` must attach it.
        view = LayoutInflater.from(fragment.context).inflate(R.layout.v_estimate_form_item, null)
        // The callback is notified before the local update, and playAnimation false lets effects
        // start at once under the check in updateSelectedState.
        view.setOnClickListener {
            if (selected) {
                return@setOnClickListener
            }
            callback?.onCategorySelected(this@EstimateFormItemView.categoryId)
            this@EstimateFormItemView.updateSelectedState(categoryId, true, false)
        }
    }

    fun bindCategory(estimateCategory: EstimateCategory, itemCallback: FormItemCallback) {
        callback = itemCallback
        // Throws NullPointerException if the category has no id.
        categoryId = estimateCategory.categoryId!!
        selectedAnimation = estimateCategory.selectedAnimation
        refreshCategoryItemViews(estimateCategory, false)
    }

    private fun refreshCategoryItemViews(category: EstimateCategory?, isSelected: Boolean) {
        if (category == null) return
        // The container and element list are cleared first so that repeated rebuilds do not add
        // the same element twice.
        view.findViewById<LinearLayout>(R.id.form_element_container).removeAllViews()
        elements.clear()
        view.findViewById<LinearLayout>(R.id.form_element_container).layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        height = 0
        val dataSource = viewModel.buildElementData(category)
        // Reads slots 0 through 4 of the built data and skips any slot that is null or for which
        // the finder returns no element.
        for (i in 0 until 5) {
            val dataModel = dataSource[i] ?: continue
            val element = elementFinder.getOrCreateElement(category.categoryId, dataModel) ?: continue
            elements.add(element)
            element.bindData(dataModel) { onElementAction(it) }
            // The finder may return an element whose view is still attached from an earlier build;
            // it is detached first because addView rejects a child that already has a parent.
            element.getView()?.let { elementView ->
                (elementView.parent as? ViewGroup)?.apply {
                    removeView(elementView)
                }
                view.findViewById<LinearLayout>(R.id.form_element_container).addView(
                    elementView,
                    LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                )
            }
        }
        view.findViewById<LinearLayout>(R.id.form_element_container).setPadding(0, 0, 0, spaceHeight)
        // Cancels a measurement still pending from an earlier rebuild, so only the newest one
        // updates `height`.
        view.findViewById<LinearLayout>(R.id.form_element_container).removeCallbacks(refreshRunnable)
        // Sum up the element heights once they have been laid out, then apply the selection state
        refreshRunnable = Runnable {
            height += spaceHeight
            height += elements.sumOf { element ->
                val elementHeight = element.getLayoutId()
                LogUtil.logDebug("ElementHeight ${element::class.java.simpleName} > $elementHeight > ${category.categoryId}")
                elementHeight
            }
            // Selection comes from the view model's current category, not from `selected`; passing
            // true marks this as the post-layout path.
            val derivedSelected = TextUtils.equals(category.categoryId, viewModel.getCurrentCategoryId())
            this@EstimateFormItemView.updateSelectedState(
                categoryId, derivedSelected, true
            )
        }
        view.findViewById<LinearLayout>(R.id.form_element_container).post(refreshRunnable)
    }

    /**
     * Both handled actions rebuild the row from the current category, and every FormElementAction,
     * handled or not, is then forwarded to the callback. Other action types are not forwarded.
     */
    private fun onElementAction(action: IEstimateElementAction) {
        when (action) {
            is FormElementAction.CarpoolSeatNumChanged -> {
                @Suppress("UNCHECKED_CAST")
                viewModel.putCategoryParams(action.cateId, action.sendOrderParams.filterValues { it != null } as Map<String, Any>)
                // Carpool counts as selected only when seatNum is above zero, so 0 seats clears
                // it.
                viewModel.setCarpoolSelected(action.cateId, action.seatNum > 0)
                // Rebuilds from viewModel.getCurrentCategory(), not from the category first bound to this row.
                refreshCategoryItemViews(viewModel.getCurrentCategory(), false)
            }
            is FormElementAction.ThirdSelectState -> {
                refreshCategoryItemViews(viewModel.getCurrentCategory(), false)
            }
        }
        (action as? FormElementAction)?.let { callback?.onFormAction(it) }
    }

    /**
     * playAnimation is true when called from the post-layout runnable and false for a click; it
     * decides whether a deselect sets skipAnimation and whether effects wait on getForceGuide().
     */
    fun updateSelectedState(cateId: String, isSelected: Boolean, playAnimation: Boolean) {
        this.selected = isSelected
        // The height animation starts on every call, even when the state has not changed.
        animateListHeight(isSelected)
        if (isSelected) {
            view.findViewById<ImageView>(R.id.form_item_selected_stroke).visibility = View.VISIBLE
            // Loads the background URL of the view model's current category, using the same
            // drawable for the placeholder and for errors.
            Glide.with(fragment).load(viewModel.getCurrentCategory()?.selectedBgUrl)
                .placeholder(R.drawable.kf_img_estimate_form_item_sel)
                .error(R.drawable.kf_img_estimate_form_item_sel)
                .into(view.findViewById<RoundImageView>(R.id.form_item_selected_bg))
            view.findViewById<RoundImageView>(R.id.form_item_selected_bg).visibility = View.VISIBLE
            ConstantKit.setHeight(view.findViewById(R.id.form_item_selected_bg), height)
            view.findViewById<CardView>(R.id.form_item_cardview)
                .setElevation(ResourcesHelper.d(fragment.context, R.dimen.kf_card_view_elevation))
            marginSize?.let {
                setCardMargin(it)
            }
            if (playAnimation) {
                // Writes the companion field, so the value is shared by every row.
                selectedIndex = viewModel.getCurrentIndex()
            }
            refreshThirdParty(cateId)
        } else {
            // A direct deselect suppresses the image of any effect still waiting to run.
            if (!playAnimation) {
                skipAnimation = true
            }
            view.findViewById<ImageView>(R.id.form_item_selected_stroke).visibility = View.GONE
            view.findViewById<RoundImageView>(R.id.form_item_selected_bg).visibility = View.GONE
            view.findViewById<CardView>(R.id.form_item_cardview).setElevation(0f)
            setCardMargin(0)
            view.findViewById<ImageView>(R.id.form_item_effect_bg).visibility = View.GONE
        }
        // The category element hides its price and discount while the row is selected.
        setCategorySelected(cateId, isSelected)
        // Effects start on a direct selection, or on a post-layout selection when getForceGuide() is
        // null.
        if (isSelected && (!playAnimation || viewModel.getForceGuide() == null)) {
            startAnimation(cateId)
        }
    }

    /**
     * Margins apply only when the card sits in a RelativeLayout; otherwise nothing changes.
     * Reassigning the params makes the card lay out again.
     */
    private fun setCardMargin(margin: Int) {
        (view.findViewById<CardView>(R.id.form_item_cardview).layoutParams as? RelativeLayout.LayoutParams)?.apply {
            setMargins(margin, margin, margin, margin)
            view.findViewById<CardView>(R.id.form_item_cardview).layoutParams = this
        }
    }

    /**
     * Chains effects by delay: popup at 300 ms, price roll 2300 ms later if a popup was scheduled,
     * effect 1300 ms after a roll. With both, they run at 300, 2600 and 3900 ms; with neither, the
     * effect runs at 300 ms.
     */
    fun startAnimation(cateId: String) {
        var delay = 0L
        // Without a current item, no effect is scheduled.
        val estimateItem = viewModel.getCurrentItem() ?: return

        delay += 300
        if (showPopupIfNeeded(cateId, estimateItem, delay)) {
            delay += 2300
        }

        if (startPriceRoll(cateId, estimateItem, delay)) {
            delay += 1300
        }
        showEffectAnimation(cateId, selectedAnimation, delay)
    }

    private fun showPopupIfNeeded(cateId: String, estimateItem: EstimateItem, delay: Long): Boolean {
        if (fragment.fragmentManager == null) {
            return false
        }

        val popUp = estimateItem.popup
        // Only a valid popup of type 1 is shown, once per category.
        if (popUp != null && popUp.isValid() && popUp.type == 1
            && effectEventRecord["$cateId${AnimatorEvent.POPUP.event}"] != true) {
            UiThreadHandler.a({
                effectEventRecord["$cateId${AnimatorEvent.POPUP.event}"] = true
                EstimatePopupDialog().apply {
                    popup = estimateItem.popup
                    // The fragment manager is checked again when the delay ends, and the event is
                    // tracked only after show is called.
                    fragment.fragmentManager?.run {
                        show(this, "EstimateFormPopupDialog")
                        LorreTroOmegaHelper.trackEventWithParam("kf_bubble_call_return_pop_sw", "estimate_id", estimateItem.estimateId)
                    }
                }
            }, delay)
            return true
        }
        return false
    }

    /**
     * Returns true once the run is scheduled, even if it later shows nothing.
     */
    private fun showEffectAnimation(cateId: String, key: String?, delay: Long): Boolean {
        if (key == null || key.isBlank()) {
            return false
        }
        if (fragment.context == null) {
            return false
        }
        if (effectEventRecord["$cateId${AnimatorEvent.CATE_ANIMATOR.event}"] == true) {
            return false
        }
        UiThreadHandler.a({
            if (!skipAnimation) {
                // An empty path means the animation file is not stored locally, so it is
                // downloaded and shown on success; failure and progress are ignored.
                if (resolveAnimPath(key) == "") {
                    AnimResHelper.refreshAnimRes(key, object : IResDownloadListener {
                        override fun onSuccess(s: String?, s1: String?) {
                            showEffectImage(key, view.findViewById(R.id.form_item_effect_bg))
                        }

                        override fun onFailure() {
                            return
                        }

                        override fun onProgress(i: Int) {
                            return
                        }
                    })
                } else {
                    showEffectImage(key, view.findViewById(R.id.form_item_effect_bg))
                }
            }
            // Marks the effect done and clears skipAnimation even when the image was skipped, so a
            // skipped effect does not run again for this category.
            effectEventRecord["$cateId${AnimatorEvent.CATE_ANIMATOR.event}"] = true
            skipAnimation = false
        }, delay)
        return true
    }

    /**
     * Memory and disk caching are turned off, so the image is read from the local file each time.
     */
    private fun showEffectImage(key: String, imageView: ImageView) {
        if (fragment.context == null) {
            return
        }
        imageView.visibility = View.VISIBLE
        Glide.with(fragment)
            .load(resolveAnimPath(key)).skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }

    /**
     * Looks up the file named by the MD5 of the key under AnimResHelper.FILE_PATH.
     */
    private fun resolveAnimPath(name: String) = AnimResHelper.getExistingFilePath(
        AnimResHelper.getFileNameMD5(name), AnimResHelper.FILE_PATH, false)


    /**
     * Rolls only if the fee text is not blank, no roll has happened yet, priceIfFlagged returns a
     * positive value and a price element exists; the record is set only after the roll starts.
     */
    private fun startPriceRoll(cateId: String, estimateItem: EstimateItem, delay: Long): Boolean {
        val validPriceScroll = estimateItem.feeString.isNullOrBlank().not()
                && effectEventRecord["$cateId${AnimatorEvent.PRICE_SCROLL.event}"] != true
        if (!validPriceScroll) {
            return false
        }
        val priceScrollHeight = viewModel.priceIfFlagged(estimateItem.uiControlPrice, estimateItem.priceRollBase)
        if (priceScrollHeight <= 0) {
            return false
        }
        val formItemPrice = elementFinder.findElement(cateId, FormElementDataModel.FormPriceDataModel::class)
                as? FormElementPrice ?: return false
        formItemPrice.animatePrice(estimateItem.feeString, priceScrollHeight, estimateItem.isHitDynamicPrice, delay)
        effectEventRecord["$cateId${AnimatorEvent.PRICE_SCROLL.event}"] = true
        return true
    }

    /**
     * Every interceptor is asked, with no early stop, and the result is true if any of them
     * intercepts.
     */
    fun interceptSendOrder(map: HashMap<String, Any>?): Boolean {
        var result = false
        elements.forEach {
            if (it is ISendOrderInterceptor) {
                if (it.interceptSendOrder(map)) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Stops at the first processor that reports it handled the failure.
     */
    fun onSendFail(code: Int) {
        for (element in elements) {
            if (element is ISendFailProcessor) {
                if (element.processSendFail(code)) {
                    return
                }
            }
        }
    }

    fun setBottomLineVisible(visible: Boolean) {
        view.findViewById<View>(R.id.form_item_bottom_line).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setCategorySelected(categoryId: String, selected: Boolean) {
        (elementFinder.findElement(categoryId, FormElementDataModel.FormCategoryDataModel::class)
                as? FormElementCategory)?.setPriceAndDiscountHidden(selected)
    }

    /**
     * Calls getMeasureSpec and discards the result.
     */
    private fun refreshThirdParty(categoryId: String) {
        (elementFinder.findElement(categoryId, FormElementDataModel.FormThirdPartyDataModel::class)
                as? FormElementThirdParty)?.getMeasureSpec()
    }

    /**
     * Expanding gives heightDef + height × progress, capped at height; with heightDef 100 and
     * height 400, progress 0.5 gives 300 and progress 1 gives 500, capped at 400. Collapsing sets
     * heightDef on every frame.
     */
    private fun animateListHeight(isSelected: Boolean) {
        val animator = ValueAnimator.ofFloat(
            if (isSelected) 0f else 1f, if (isSelected) 1f else 0f).apply {
            duration = 300
            addUpdateListener {
                val progress = it.animatedValue as Float
                val newHeight = if (isSelected) {
                    (heightDef + (height * progress).toInt()).coerceAtMost(height)
                } else {
                    heightDef
                }
                ConstantKit.setHeight(view.findViewById(R.id.form_element_container), newHeight)
            }
        }
        animator.start()
    }


    /**
     * Implemented by the row's owner to receive element actions and clicks that select a row.
     */
    interface FormItemCallback {
        fun onFormAction(action: FormElementAction)
        fun onCategorySelected(categoryId: String)
    }

    /**
     * The numbers are appended to category ids to build effectEventRecord keys.
     */
    enum class AnimatorEvent(val event: Int) {
        POPUP(1),
        PRICE_SCROLL(2),
        CATE_ANIMATOR(3)
    }

    companion object {
        /**
         * Shared by every row and written only when a post-layout selection happens.
         */
        private var selectedIndex = -1
    }

}
