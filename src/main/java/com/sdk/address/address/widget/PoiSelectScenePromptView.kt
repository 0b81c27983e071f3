/*
 * Shows one of several prompt states over a POI selection list: a loading view supplied by the
 * caller, a no-result view with optional add-address, select-from-map and AI search buttons, a
 * network error view with a retry button, and an error view with a caller message. All views are
 * inflated once in init. Each show method sets visibility, texts and click listeners for its
 * state, clearing the listeners on buttons it hides. Listeners read the IScenePromptClickCallback
 * stored by setClickCallback only when clicked, so the callback can be set before or after a show
 * call.
 */
package com.sdk.address.address.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.didi.sdk.util.DpUtil
import com.sdk.address.R
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.address.bottom.adapter.dp2px
import com.sdk.poibase.PoiBaseBamaiLog

class PoiSelectScenePromptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Holds the single view passed to setLoadingView.
     */
    private val loadingContainer: ViewGroup
    private val errorView: View
    private val errorIconView: ImageView
    private val errorTitleView: TextView
    private val errorSummaryView: TextView
    private val errorRetryButton: View
    private val errorImageView: ImageView
    /**
     * Shown in the no-result and message states, and hidden in the network error state.
     */
    private val noResultContainer: View
    private val addAddressButton: TextView
    //另一样式的添加地址按钮
    private val addAddressButtonSecondary: TextView
    private val aiSearchButton: TextView
    private val selectFromMapButton: TextView
    /**
     * Null until set; clicks then do nothing, because every listener calls it through a safe call.
     */
    private var clickCallback: IScenePromptClickCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_poi_select_scene_prompt_view, this)
        loadingContainer = findViewById(R.id.poi_select_scene_prompt_loading_view)
        errorView = findViewById(R.id.poi_select_scene_prompt_error_view)
        errorIconView = findViewById(R.id.poi_select_scene_prompt_error_icon_view)
        errorTitleView = findViewById(R.id.poi_select_scene_prompt_error_title_view)
        errorSummaryView = findViewById(R.id.poi_select_scene_prompt_error_summary_view)
        errorRetryButton = findViewById(R.id.poi_select_scene_prompt_error_retry_btn)
        errorImageView = findViewById(R.id.poi_select_scene_prompt_error_image_view)
        noResultContainer = findViewById(R.id.poi_select_scene_prompt_no_result_container)
        aiSearchButton = findViewById(R.id.poi_select_scene_prompt_ai_search_btn)
        selectFromMapButton = findViewById(R.id.poi_select_scene_prompt_select_from_map_btn)
        addAddressButton = findViewById(R.id.poi_select_scene_prompt_add_address_btn)
        // setCompoundDrawables uses the bounds already set on the drawable, so each icon gets
        // explicit bounds. The add-address, select-from-map and AI search icons get a 14dp square.
        // A missing drawable leaves that button without an icon.
        val addAddressWidth = DpUtil.dp2px(context, 14.0f)
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.sug_wrong_report_add_icon, null)
        if (drawable != null) {
            drawable.setBounds(0, 0, addAddressWidth, addAddressWidth)
            addAddressButton.setCompoundDrawables(drawable, null, null, null)
        }
        addAddressButtonSecondary = findViewById(R.id.poi_select_scene_prompt_add_address_btn_2)
        val addAddressWidth2 = DpUtil.dp2px(context, 10.0f)
        val drawable2 = ResourcesCompat.getDrawable(resources, R.drawable.sug_wrong_report_add_2, null)
        if (drawable2 != null) {
            // The secondary icon is a 10dp square moved down by 1dp and drawn after the text,
            // while the other icons sit before it.
            drawable2.setBounds(0, dp2px(1), addAddressWidth2, dp2px(1) + addAddressWidth2)
            addAddressButtonSecondary.setCompoundDrawables(null, null, drawable2, null)
        }
        val drawable3 = ResourcesCompat.getDrawable(resources, R.drawable.poi_one_address_nearby_location_icon, null)
        if (drawable3 != null) {
            drawable3.setBounds(0, 0, addAddressWidth, addAddressWidth)
            selectFromMapButton.setCompoundDrawables(drawable3, null, null, null)
        }
        val drawable4 = ResourcesCompat.getDrawable(resources, R.drawable.poi_one_ai_search_btn, null)
        if (drawable4 != null) {
            drawable4.setBounds(0, 0, addAddressWidth, addAddressWidth)
            aiSearchButton.setCompoundDrawables(drawable4, null, null, null)
        }
    }

    fun setClickCallback(clickCallback: IScenePromptClickCallback?) {
        this.clickCallback = clickCallback
    }

    fun setLoadingView(loadingView: View) {
        // Old content is removed first. A view that already has a parent is not added, so the
        // container is then left empty.
        loadingContainer.removeAllViews()
        if (loadingView.parent == null) {
            loadingContainer.addView(loadingView)
        }
    }

    /**
     * Only the container and error view visibility change here; button visibilities set by an
     * earlier show call are kept.
     */
    fun showLoadingView() {
        PoiBaseBamaiLog.i("ScenePromptView", "showLoadingView()")
        loadingContainer.visibility = View.VISIBLE
        errorView.visibility = View.GONE
        addAddressButton.setOnClickListener(null)
        selectFromMapButton.setOnClickListener(null)
        errorRetryButton.setOnClickListener(null)
        aiSearchButton.setOnClickListener { }
    }

    fun showNoResultView(addAddressVisible: Boolean, selectFromMapVisible: Boolean,isShowAiSearch: Boolean) {
        PoiBaseBamaiLog.i("ScenePromptView", "showNoResultView() addAddressVisible== $addAddressVisible  selectFromMapVisible== $selectFromMapVisible")
        loadingContainer.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        noResultContainer.visibility = View.VISIBLE
        errorRetryButton.visibility = View.GONE
        errorRetryButton.setOnClickListener(null)
        errorIconView.setImageResource(R.drawable.search_confirm_no_result_icon)
        errorIconView.visibility = View.VISIBLE
        errorImageView.visibility = View.GONE
        // Each state that shows the icon sets its own size: 161 by 116 dp here and 119 by 120 dp
        // in showErrorView.
        var layoutParams = errorIconView.layoutParams
        layoutParams.width = DpUtil.dp2px(context, 161f)
        layoutParams.height = DpUtil.dp2px(context, 116f)
        errorIconView.layoutParams = layoutParams
        errorTitleView.setText(R.string.rec_sug_no_result_title_text)
        errorSummaryView.setText(R.string.rec_sug_no_result_summary_text)
        errorSummaryView.visibility = View.VISIBLE
        // Every action button is first hidden with its listener cleared, so only the buttons
        // enabled below stay visible and clickable.
        addAddressButtonSecondary.visibility = View.GONE
        addAddressButtonSecondary.setOnClickListener(null)
        addAddressButton.visibility = View.GONE
        addAddressButton.setOnClickListener(null)
        selectFromMapButton.visibility = View.GONE
        selectFromMapButton.setOnClickListener(null)
        aiSearchButton.setOnClickListener(null)
        aiSearchButton.visibility = View.GONE
        // With all three flags true, the secondary add-address style is used and the language
        // check is skipped. Otherwise each button is shown on its own flag, and add-address also
        // needs PoiSelectUtils.enableReportErrorByLanguage(). For example, add true, map false and
        // AI true show AI search, plus add-address only if that check returns true.
        if (addAddressVisible && selectFromMapVisible && isShowAiSearch) {
            addAddressButtonSecondary.visibility = View.VISIBLE
            addAddressButtonSecondary.setOnClickListener { clickCallback?.onClickAddAddress() }
            selectFromMapButton.visibility = View.VISIBLE
            selectFromMapButton.setOnClickListener { clickCallback?.onClickSelectFromMap() }
            aiSearchButton.visibility = View.VISIBLE
            aiSearchButton.setOnClickListener { clickCallback?.onClickAiSearch() }
        } else {
            if (addAddressVisible && PoiSelectUtils.enableReportErrorByLanguage()) {
                addAddressButton.visibility = View.VISIBLE
                addAddressButton.setOnClickListener { clickCallback?.onClickAddAddress() }
            }
            if (selectFromMapVisible) {
                selectFromMapButton.visibility = View.VISIBLE
                selectFromMapButton.setOnClickListener { clickCallback?.onClickSelectFromMap() }
            }
            if (isShowAiSearch){
                aiSearchButton.visibility = View.VISIBLE
                aiSearchButton.setOnClickListener { clickCallback?.onClickAiSearch() }
            }
        }
    }

    fun showErrorView() {
        PoiBaseBamaiLog.i("ScenePromptView", "showErrorView()")
        loadingContainer.visibility = View.GONE
        // Retry is shown here, while it stays hidden in the no-result and message states.
        noResultContainer.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        errorIconView.setImageResource(R.drawable.search_confirm_no_network_icon)
        val layoutParams = errorIconView.layoutParams
        layoutParams.width = DpUtil.dp2px(context, 119f)
        layoutParams.height = DpUtil.dp2px(context, 120f)
        errorIconView.layoutParams = layoutParams
        errorIconView.visibility = View.VISIBLE
        errorImageView.visibility = View.GONE
        errorTitleView.setText(R.string.search_confirm_no_network)
        errorSummaryView.setText(R.string.search_confirm_no_network_try)
        errorSummaryView.visibility = View.VISIBLE
        addAddressButton.setOnClickListener(null)
        selectFromMapButton.setOnClickListener(null)
        errorRetryButton.visibility = View.VISIBLE
        errorRetryButton.setOnClickListener { clickCallback?.onClickRetry() }
        aiSearchButton.visibility = View.GONE
        aiSearchButton.setOnClickListener(null)
    }

    fun showErrorWithMsg(errorMsg: String) {
        // Uses errorImageView in place of the icon and the caller's text as the title, with no
        // summary. Every action button, retry included, is hidden with its listener cleared, so
        // this state offers no action.
        PoiBaseBamaiLog.i("ScenePromptView", "showErrorWithMsg() errorMsg: $errorMsg")
        loadingContainer.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        noResultContainer.visibility = View.VISIBLE
        errorRetryButton.visibility = View.GONE
        errorRetryButton.setOnClickListener(null)
        errorIconView.visibility = View.GONE
        errorImageView.visibility = View.VISIBLE
        errorTitleView.text = errorMsg
        errorSummaryView.visibility = View.GONE
        addAddressButtonSecondary.visibility = View.GONE
        addAddressButtonSecondary.setOnClickListener(null)
        addAddressButton.visibility = View.GONE
        addAddressButton.setOnClickListener(null)
        selectFromMapButton.visibility = View.GONE
        selectFromMapButton.setOnClickListener(null)
        aiSearchButton.visibility = View.GONE
        aiSearchButton.setOnClickListener(null)
    }

    companion object {}

    /**
     * Each method has an empty default body, so an implementation overrides only the clicks it
     * handles.
     */
    interface IScenePromptClickCallback {
        //点击AI找地点
        fun onClickAiSearch() {}

        //点击地址纠错
        fun onClickAddAddress() {}

        //点击地图选点
        fun onClickSelectFromMap() {}

        //点击重试按钮
        fun onClickRetry() {}
    }
}
