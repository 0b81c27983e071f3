/*
 * Shows a row of panel buttons under the driver card: the first visibleCount buttons go into a
 * GridView, and any remaining ones sit behind a more button that opens an OperationPopupDialog.
 * Layout attributes read in init set the divider flag and visibleCount. Both the split in
 * setPanelData and the adapter depend on them, so setPanelData only behaves as intended after
 * construction. setGridViewData reuses the grid's adapter once it exists. The adapter keeps copies
 * of each item's inflated layout params and background in view tags so that recycled items can be
 * reset.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.panel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import com.zenvinia.onecar.lorretro.component.drivercard.view.NewFeatureTipsView
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.BusinessContext
import com.kf.universal.pay.onecar.util.DisplayUtil

/**
 * 司机卡片下方可操作的面板
 */
class DriverCardPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the returned view is this FrameLayout itself and later
     * findViewById calls search the inflated children.
     */
    private val inflatedView = LayoutInflater.from(context).inflate(R.layout.v_driver_card_panel, this, true)
    //是否显示分割线
    private var showDivider = false
    //可见数量
    private var visibleCount = 0
    private val newFeatureView: NewFeatureTipsView = inflatedView.findViewById(R.id.new_feature_tips)

    init {
        // Attributes are read by index: 0 is the divider flag and 1 the visible count, defaulting
        // to false and 0. With 0, every button goes to the more list.
        val array = context.obtainStyledAttributes(attrs, com.zenvinia.passenger.R.styleable.DriverCardPanelView)
        showDivider = array.getBoolean(0, false)
        visibleCount = array.getInt(1, 0)
        // For example, visibleCount 4 gives weight 5. The width is 0 so that the weight alone
        // decides the grid's size.
        val gridView = findViewById<GridView>(R.id.grid_view)
        //改变权重用来控制最多显示的个数，visibleCount为可视区域，1的部分为more按钮
        gridView.layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            visibleCount + 1f
        )
        array.recycle()
    }

    fun setPanelData(panelData: List<PanelButton>, bizCtx: BusinessContext) {
        // Split by position: with visibleCount 3 and five buttons, indices 0 to 2 go to the grid
        // and indices 3 to 4 go to the more dialog.
        val visibleData = panelData.filterIndexed { index, _ -> index < visibleCount }
        val hiddenData = panelData.filterIndexed { index, _ -> index >= visibleCount  }
        // An empty visible list leaves the grid with whatever data it already had.
        if (visibleData.isNotEmpty()) {
            setGridViewData(visibleData)
        }
        val moreView = findViewById<ViewGroup>(R.id.rl_more)
        if (hiddenData.isNotEmpty()) {
            //如果存在并且新功能没有展示过，则自动展示
            moreView.visibility = VISIBLE
            // Only the first hidden button with binaryCode 13 is checked. The tip appears only
            // when that button is enabled and the stored flag says it has not been shown yet.
            val panelBtn = hiddenData.find { 13 == it.binaryCode }
            if (panelBtn?.enable == true && !NewFeatureViewModel.isNewFeatureShown()) {
                newFeatureView.visibility = VISIBLE
            }
            // The listener captures this call's hiddenData; a later call with hidden buttons
            // replaces it with a new listener.
            moreView.setOnClickListener {
                //点击消失
                newFeatureView.visibility = GONE
                // A new dialog is built on every tap and filled with the hidden buttons in their
                // original order.
                val dialog = OperationPopupDialog()
                dialog.setButtons(hiddenData)
                bizCtx.navigation.showDialog(dialog)
                LorreTroOmegaHelper.trackOrderEvent("kf_moreop_ck")
            }
            return
        } else {
            //如果当前不存在则隐藏
            moreView.visibility = GONE
        }
    }

    private fun setGridViewData(panelData: List<PanelButton>) {
        val gridView = findViewById<GridView>(R.id.grid_view)
        // One column per visible button, so the buttons share the grid's weighted width evenly.
        gridView.numColumns = panelData.size
        val adapter = gridView.adapter
        // The adapter is created once. Later calls swap its list and refresh it instead, keeping
        // the showDivider and visibleCount it was built with.
        if (adapter is DriverCardPanelAdapter) {
            adapter.setButtons(panelData)
            adapter.notifyDataSetChanged()
        } else {
            gridView.adapter = DriverCardPanelAdapter(context, panelData, showDivider, visibleCount)
        }
    }


    private class DriverCardPanelAdapter(private val context: Context, btnList: List<PanelButton>, private var showDivider: Boolean, private val visibleCount: Int) : BaseAdapter() {
        private var buttons: List<PanelButton> = btnList

        fun setButtons(panelData: List<PanelButton>) {
            buttons = panelData
        }

        private fun saveDefaults(item: View) {
            val layoutItem = item.findViewById<FrameLayout>(R.id.layout_item)
            // Copies are stored rather than the live objects. getView edits the live params for
            // the first item, and the copies must keep the inflated values.
            layoutItem.tag = (layoutItem.layoutParams as? FrameLayout.LayoutParams)?.let { FrameLayout.LayoutParams(it) }
            val divider = item.findViewById<ImageView>(R.id.iv_divider)
            divider.tag = (divider.layoutParams as? FrameLayout.LayoutParams)?.let { FrameLayout.LayoutParams(it) }
            val llContainer = item.findViewById<LinearLayout>(R.id.ll_container)
            // The original background is kept because getView clears it for most buttons and needs
            // it back for the highlighted one.
            llContainer.tag = llContainer.background
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // saveDefaults runs only for freshly inflated items, so the tags hold the layout's own
            // values and never values changed by getView.
            val item = convertView ?: LayoutInflater.from(context).inflate(R.layout.v_driver_card_panel_item, parent, false).also { saveDefaults(it) }
            val btn = buttons[position]
            //边界判断以及处理边界情况
            val divider = item.findViewById<ImageView>(R.id.iv_divider)
            val layoutItem = item.findViewById<FrameLayout>(R.id.layout_item)
            // The grid never holds more than visibleCount buttons, so this is true only when the
            // grid is full. In that case the first item is pulled to the start with a margin of
            // DisplayUtil.a(context, 6f), and its divider gets the same end margin. Every other
            // item, including a recycled first item, gets fresh copies of the saved params so that
            // earlier edits don't carry over.
            if (position == 0 && buttons.size >= visibleCount) {
                val layoutParams = layoutItem.layoutParams as FrameLayout.LayoutParams
                layoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                layoutParams.marginStart = DisplayUtil.a(context, 6f)
                layoutItem.layoutParams = layoutParams
                val dividerParams = divider.layoutParams as FrameLayout.LayoutParams
                dividerParams.marginEnd = DisplayUtil.a(context, 6f)
                divider.layoutParams = dividerParams
            } else {
                (layoutItem.tag as? FrameLayout.LayoutParams)?.let { layoutItem.layoutParams = FrameLayout.LayoutParams(it) }
                (divider.tag as? FrameLayout.LayoutParams)?.let { divider.layoutParams = FrameLayout.LayoutParams(it) }
            }
            val llContainer = item.findViewById<LinearLayout>(R.id.ll_container)
            val ivIcon = item.findViewById<ImageView>(R.id.iv_icon)
            ivIcon.setImageResource(btn.defaultDrawableRes)
            // Disabled buttons stay visible but are dimmed to 30% opacity on both icon and text.
            ivIcon.alpha = if (btn.enable) 1f else 0.3f
            val tvBtnText = item.findViewById<TextView>(R.id.tv_btn_text)
            tvBtnText.text = btn.defaultTextRes
            tvBtnText.alpha = if (btn.enable) 1f else 0.3f
            // Only an enabled button with binaryCode 20 gets the original container background and
            // pink text. Every other button has its background removed and black text, which also
            // resets recycled items.
            if (btn.binaryCode == 20 && btn.enable) {
                llContainer.background = llContainer.tag as? Drawable
                tvBtnText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.kf_pink_dark, null))
            } else {
                llContainer.background = null
                tvBtnText.setTextColor(Color.BLACK)
            }
            divider.isVisible = showDivider
            // A null onClick makes the tap do nothing.
            item.setOnClickListener {
                btn.onClick?.invoke()
            }
            return item
        }

        override fun getItem(position: Int): Any = buttons[position]

        /**
         * Positions serve as ids, so ids are not stable when the list changes.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getCount(): Int = buttons.size
    }
}
