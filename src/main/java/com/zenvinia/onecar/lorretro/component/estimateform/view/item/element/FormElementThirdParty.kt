/*
 * Renders the third-party option row of an estimate form: a switch, a title and a panel showing
 * the chosen third-party products with their icons, price range and descriptions. Product records
 * are kept in the fragment-scoped EstimateFormViewModel under the category id. The initial bind,
 * switch toggles and the multi-select dialog all write records back through updateProducts, which
 * then redraws icons, prices and text and sets the switch. Title, initial switch state, listeners
 * and the exposure event are set up only on the first bind. Later binds only push product lists
 * that differ from the stored ones.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.view.item.element

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.zenvinia.onecar.lorretro.component.estimatecard.openPriceRuleH5
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.BaseEstimateElement
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementData
import com.zenvinia.onecar.lorretro.component.estimateform.ThirdPartySwitcher
import com.zenvinia.onecar.lorretro.component.estimateform.action.FormButtonAction
import com.zenvinia.onecar.lorretro.component.estimateform.action.FormElementAction
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateFormViewModel
import com.zenvinia.onecar.lorretro.component.estimateform.tc.MultiThirdPartySelectDialog
import com.zenvinia.onecar.lorretro.component.estimateform.tc.OverlapView
import com.zenvinia.onecar.lorretro.component.estimateform.tc.SingleProductRecord
import com.zenvinia.onecar.lorretro.component.estimateform.tc.ThirdPartyHelper
import com.zenvinia.onecar.lorretro.component.estimateform.tc.toRecord
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R

class FormElementThirdParty(
    private val fragment: Fragment,
    private val mContext: Context
) : BaseEstimateElement<IEstimateElementData>(mContext) {

    /**
     * Scoped to the fragment, so the stored seat records are shared with any other code that gets
     * this view model from the same fragment.
     */
    private val viewModel = ViewModelProvider(fragment).get(EstimateFormViewModel::class.java)
    private val textContainer: LinearLayout = mElementView.findViewById(R.id.form_third_text_container)
    private val titleText: TextView = mElementView.findViewById(R.id.form_third_text)
    private val switcher: ThirdPartySwitcher = mElementView.findViewById(R.id.third_party_switcher)
    private val multiTcLayout: ViewGroup = mElementView.findViewById(R.id.layout_multi_tc)
    private val descText: TextView = mElementView.findViewById(R.id.tv_tc_desc)
    private val priceDesc: TextView = mElementView.findViewById(R.id.tv_price_desc)
    private val priceValue: TextView = mElementView.findViewById(R.id.tv_price_value)
    private val priceArrow: ImageView = mElementView.findViewById(R.id.iv_price_arrow)
    private val promptImage: ImageView = mElementView.findViewById(R.id.image_view_prompt)
    private val overlapView: OverlapView = mElementView.findViewById(R.id.overlap_view)
    /**
     * Created once and kept so that a later call to registerListeners does not add a second
     * listener to the switcher.
     */
    private var switchListener: ((Boolean, Boolean) -> Unit)? = null
    /**
     * Guards bindSwitchState so the header, listeners and exposure event run only on the first
     * bind of this instance.
     */
    private var initialized = false
    /**
     * Last known switch state, read by getMeasureSpec when it posts the button action.
     */
    private var switchOn = false
    /**
     * Category id used as the key for the view model's seat records; it is set only when a bind
     * carries a non-empty product list.
     */
    private var productTag: String? = null
    /**
     * Unselected-state fee text, shown in priceDesc by hideExtras when it is not blank.
     */
    private var priceText: String? = null

    override val layoutRes: Int
        get() = R.layout.v_estimate_form_item_thirdparty

    override fun bindView(view: View, data: IEstimateElementData?) {
        // A null model makes bindThirdParty hide the whole element.
        val children = data as FormElementDataModel.FormThirdPartyDataModel?
        bindThirdParty(view, children)
    }

    private fun bindThirdParty(view: View, thirdParty: FormElementDataModel.FormThirdPartyDataModel?) {
        if (thirdParty == null) {
            view.visibility = View.GONE
            return
        }

        // Runs before bindProducts, so the switch listener exists and the extras are shown or
        // hidden before updateProducts fills in prices.
        bindSwitchState(thirdParty)
        bindProducts(thirdParty)
    }

    private fun bindProducts(thirdParty: FormElementDataModel.FormThirdPartyDataModel) {
        val products = thirdParty.multiProducts
        if (!products.isNullOrEmpty()) {
            val records = products.map { it.toRecord() }
            productTag = thirdParty.categoryId
            priceText = thirdParty.feeDescUnSelected

            // Skips the view model write and the redraw when the incoming records match the stored
            // ones, so repeated binds with the same data keep any selection already stored there.
            if (hasSelectionChanged(records)) {
                // 如果发现选中状态不一致，更新 ViewModel 里的状态
                viewModel.putSeatRecords(records, productTag)
                updateProducts(records, thirdParty.categoryId)
            }
        }
    }

    private fun hasSelectionChanged(newRecords: List<SingleProductRecord>): Boolean {
        val old = viewModel.getSeatRecords(productTag)

        // A size mismatch counts as a change without comparing items, e.g. 3 stored records
        // against 2 incoming ones.
        if (old.size != newRecords.size) return true

        // 遍历并判断每个 product 的记录是否一致
        return old.withIndex().any { (index, record) ->
            record != newRecords[index]
        }
    }

    private fun bindSwitchState(thirdParty: FormElementDataModel.FormThirdPartyDataModel){
        if (initialized) return
        initialized = true

        // 标题
        if (!thirdParty.normalFee.isNullOrBlank()) {
            titleText.text = thirdParty.normalFee
            titleText.isSelected = true
        }

        //  文案
        priceText = thirdParty.feeDescUnSelected

        // 初始展示
        if (thirdParty.isSelected) {
            showExtras()
        } else {
            hideExtras()
        }

        // Sets the switch from the model with false as the second argument, unlike the
        // single-argument calls in updateProducts.
        switcher.updateSelected(thirdParty.isSelected, false)

        // 监听开关变化
        registerListeners(thirdParty)

        // Must be set before getMeasureSpec below, which posts this value.
        switchOn = thirdParty.isSelected

        getMeasureSpec()

        // Exposure event for the row, sent once per element because of the initialized guard.
        val params = HashMap<String, Any?>().apply {
            put("product_tag", thirdParty.categoryId)
            put("openplatform_switch_status", if (thirdParty.isSelected) 1 else 0)
            put("text", thirdParty.normalFee)
        }
        LorreTroOmegaHelper.trackEventWithParams("kf_openplatform_bubble_sw", params)

    }

    private fun registerListeners(thirdParty: FormElementDataModel.FormThirdPartyDataModel) {
        if (switchListener == null) {
            // On a toggle this tracks the click, sets every stored record to the switch state and
            // redraws through updateProducts. It then shows or hides the extras and reports the
            // records only when needReport is true. Last, it notifies the action listener.
            switchListener = { isSelect: Boolean, needReport: Boolean ->
                val params = HashMap<String, Any?>().apply {
                    put("product_tag", thirdParty.categoryId)
                    put("openplatform_switch", if (isSelect) 1 else 0)
                    // Falls back to an empty trace id when the view model has no estimate model.
                    put("trace_id", viewModel.getEstimateModelOrNull()?.estimateTraceId ?: "")
                    titleText.text?.let {
                        put("txt",it.toString())
                    }
                }
                LorreTroOmegaHelper.trackEventWithParams("kf_openplatform_bubble_switch_ck", params)

                val list = viewModel.getSeatRecords(productTag)

                list?.forEach { it.isChecked = isSelect }

                updateProducts(list, productTag)

                if (isSelect) {
                    showExtras()
                } else {
                    hideExtras()
                }

                switchOn = isSelect

                if (needReport) ThirdPartyHelper.reportRecords(context, list ?: emptyList(), isSelect)

                actionListener?.invoke( FormElementAction.ThirdSelectState(isSelect))
                Unit
            }.also {
                switcher.addSelectionListener(it)
            }
        }

        // Opening the selection dialog needs stored records and a FragmentActivity context;
        // otherwise only the click event is tracked.
        multiTcLayout.setOnClickListener {
            LorreTroOmegaHelper.trackEvent("kf_openplatform_viewmore_ck")

            val list = viewModel.getSeatRecords(productTag)?.takeIf { it.isNotEmpty() } ?: return@setOnClickListener
            val activity = mContext as? FragmentActivity ?: return@setOnClickListener
            val manager = activity.supportFragmentManager

            val dialog = MultiThirdPartySelectDialog(viewModel.getEstimateModelOrNull()?.estimateTraceId ?: "", list).also {
                it.setOnConfirmListener(object : MultiThirdPartySelectDialog.OnConfirmListener{
                    override fun onConfirm(data: List<SingleProductRecord>) {
                        // The confirmed list replaces the stored records and redraws the panel
                        // before reporting.
                        updateProducts(data, productTag)

                        val record = data.filter { it.isChecked }
                        // Reports with true when at least one product remains checked, and with
                        // false when none is.
                        if (record.isNotEmpty()) {
                            ThirdPartyHelper.reportRecords(context, data, true)
                        } else{
                            ThirdPartyHelper.reportRecords(context, data, false)
                        }
                    }
                })
            }
            dialog.show(manager, "MultiThirdPartySelectDialog")

        }
    }

 /**
  * Hides the price details; the whole panel stays visible only when there is unselected fee text
  * to show in priceDesc.
  */
 private fun hideExtras() {
        promptImage.visibility = View.GONE
        descText.visibility = View.GONE
        priceValue.visibility = View.GONE
        overlapView.visibility =  View.GONE
        priceArrow.visibility = View.GONE
        // A null or blank priceText hides the panel; showExtras makes it visible again.
        if (priceText.isNullOrBlank()) {
            multiTcLayout.visibility = View.GONE
        } else {
            val highlighted = HighlightUtil.highlightWithHexColor(priceText ?: "", "#FE01A2")
            priceDesc.text = highlighted
        }
    }

    /**
     * Makes the panel visible whatever priceText holds, undoing any GONE set by hideExtras.
     */
    private fun showExtras() {
        multiTcLayout.visibility = View.VISIBLE
        promptImage.visibility = View.VISIBLE
        descText.visibility = View.VISIBLE
        priceValue.visibility = View.VISIBLE
        overlapView.visibility = View.VISIBLE
        priceArrow.visibility = View.VISIBLE
    }

    /**
     * 当前选中的record对象列表
     * @params allProducts 所有传下来的record
     * @params newProductTag 三方类型
    */
    fun updateProducts(allProducts : List<SingleProductRecord>, newProductTag: String?){
        // Stores the full list, checked or not, before deriving the display from the checked
        // subset.
        viewModel.putSeatRecords(allProducts, newProductTag)

        val checked = allProducts.filter { it.isChecked }

        if (checked.isNotEmpty()) {
            overlapView.setIcons(checked.map { it.icon })
            val priceList = checked.map { it.priceValue }
            // Shows a range when checked prices differ and a single price otherwise, e.g. 30 and
            // 45 fill the multi-price string with 30 and 45, while two prices of 30 fill the
            // single-price string with 30.
            val low = priceList.min()
            val high = priceList.max()
            if (low != high) {
                priceValue.text = HighlightUtil.highlightWithHexColor(context.getString(R.string.form_third_multi_price, low, high), "#FF009D")
            } else {
                priceValue.text = HighlightUtil.highlightWithHexColor(context.getString(R.string.form_third_single_price, high), "#FF009D")
            }

            // The description comes from the checked record with the largest estimateType.
            priceDesc.text = checked.maxByOrNull { it.estimateType }?.priceDesc

            val oilPrice : SingleProductRecord = checked.first()

            // The listener captures this call's checked list, so the price-rule page opens with
            // the first checked record's estimateId plus a JSON array of all checked estimateIds.
            promptImage.setOnClickListener {

                val trackId = viewModel.getEstimateModelOrNull()?.estimateTraceId ?: ""
                val estimatedIds = checked.map { it.estimateId }
                val estimatedId = GsonUtil.toJson3(estimatedIds)
                val params = mapOf(
                    "location" to "bubble",
                    "trace_id" to trackId,
                    "product_category" to checked.map { it.productCategory }.joinToString(",")
                )
                LorreTroOmegaHelper.trackEventWithParams("kf_bubble_thirdparty_price_ck", params)
                mContext.openPriceRuleH5(oilPrice.estimateId, estimatedId)
            }

            // One checked product gets the single-selection text; more get the multi text with the
            // count filled in.
            if (checked.size == 1) {
                descText.text = HighlightUtil.highlightWithHexColor(context.getString(R.string.form_third_single_checked), "#FE01A2")
            } else {
                descText.text = HighlightUtil.highlightWithHexColor(context.getString(R.string.form_third_multi_checked, checked.size), "#FE01A2")
            }
            switcher.updateSelected(true)
        } else {
            // With nothing checked, only the switch is turned off; icons, prices and texts keep
            // their previous values.
            switcher.updateSelected(false)
        }
    }

    fun getMeasureSpec(){
        // Posts the current switchOn value as a ButtonThirdAction through ConstantKit; it is
        // called once, at the end of the first bind.
        ConstantKit.postAction(FormButtonAction.ButtonThirdAction(switchOn))
    }
}
