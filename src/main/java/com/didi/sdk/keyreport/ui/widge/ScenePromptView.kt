/*
 * A frame layout that inflates its own content and switches between a loading slot and an error
 * panel. The error panel has a title, an optional summary and a retry button. Callers supply the
 * loading view and a retry listener, then toggle between showLoadingView and showErrorView.
 * setDayNightMode recolours only the error texts and the retry button.
 */
package com.didi.sdk.keyreport.ui.widge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.didi.sdk.keyreport.R

class ScenePromptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    // The layout must be inflated before the child views below are looked up
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.widget_scene_prompt_view, this)
    }

    /**
     * Property initializers run in declaration order after the init block above, so these lookups
     * find the children it inflated.
     */
    val loadingContainer: ViewGroup = findViewById(R.id.scene_prompt_loading_view)
    val errorView: View = findViewById(R.id.scene_prompt_error_view)
    val errorTitleView: TextView = findViewById(R.id.scene_prompt_error_title_view)
    val errorSummaryView: TextView = findViewById(R.id.scene_prompt_error_summary_view)
    val retryButton: TextView = findViewById(R.id.scene_prompt_error_retry_btn)

    /**
     * Picks four values for the chosen mode and then applies them all. In night mode the title and
     * the button text share one colour. The loading view is not restyled.
     */
    fun setDayNightMode(isNightMode: Boolean) {
        val titleColor: Int
        val summaryColor: Int
        val btnTextColor: Int
        val retryBackgroundResource: Int
        if (isNightMode) {
            titleColor = ResourcesCompat.getColor(resources, R.color.color_ccffffff, null)
            summaryColor = ResourcesCompat.getColor(resources, R.color.color_7fffffff, null)
            btnTextColor = ResourcesCompat.getColor(resources, R.color.color_ccffffff, null)
            retryBackgroundResource = R.drawable.scene_prompt_retry_btn_bg_night
        } else {
            titleColor = ResourcesCompat.getColor(resources, R.color.color_ff444444, null)
            summaryColor = ResourcesCompat.getColor(resources, R.color.color_ff757575, null)
            btnTextColor = ResourcesCompat.getColor(resources, R.color.dolphin_event_report_title_text, null)
            retryBackgroundResource = R.drawable.scene_prompt_retry_btn_bg
        }
        errorTitleView.setTextColor(titleColor)
        errorSummaryView.setTextColor(summaryColor)
        retryButton.setTextColor(btnTextColor)
        retryButton.setBackgroundResource(retryBackgroundResource)
    }

    /**
     * Clears the slot first, then adds the view only if it has no parent. Passing the view already
     * in this slot works, because removeAllViews detaches it and it is added back. A view still
     * attached elsewhere is skipped, which leaves the slot empty.
     */
    fun setLoadingView(loadingView: View) {
        loadingContainer.removeAllViews()
        if (loadingView.parent == null) {
            loadingContainer.addView(loadingView)
        }
    }

    fun setRetryClickListener(clickListener: OnClickListener) {
        retryButton.setOnClickListener(clickListener)
    }

    /**
     * Hides the loading slot and shows the error panel. The summary line appears only when
     * showRetrySummary is true, so the default call hides it.
     */
    fun showErrorView(showRetrySummary: Boolean = false) {
        loadingContainer.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        if (showRetrySummary) {
            errorSummaryView.visibility = View.VISIBLE
        } else {
            errorSummaryView.visibility = View.GONE
        }
    }

    /**
     * Summary visibility is left untouched here; the next showErrorView call sets it again.
     */
    fun showLoadingView() {
        loadingContainer.visibility = View.VISIBLE
        errorView.visibility = View.GONE
    }
}
