/*
 * Shows feedback questions followed by NPS questions as pages of one ViewPager2, with dot
 * indicators and a close button. setData joins the two adapters with a ConcatAdapter, registers a
 * page callback, rebuilds the dots and reports exposure for the first page. On each page change,
 * the callback maps the position back to its child adapter's view type, reports that page with its
 * title and restyles the dots. setData may be called again, because it drops the earlier callback
 * and dots first.
 */
package com.zenvinia.onecar.lorretro.component.questioninfo.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.viewpager2.widget.ViewPager2
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.nps.view.container.INpsComponentContainer
import com.zenvinia.onecar.lorretro.component.questioninfo.model.QuestionInfoModel
import com.zenvinia.onecar.lorretro.component.tripfeedback.view.IKFTripFeedbackView
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.util.KotlinUtils

class QuestionInfoView(val context: Context) : IQuestionInfoView {
    /**
     * Declared before the fields that look up child views, because property initializers run
     * top-down and those lookups need the inflated layout.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.on_service_ng_question_info_layout, null)

    override fun getView(): View = contentView

    private val viewPager = view.findViewById<ViewPager2>(R.id.on_service_trip_question_info_viewpager).apply {
        this.isNestedScrollingEnabled = false
    }
    private val closeButton = view.findViewById<ImageView>(R.id.on_service_trip_question_info_close_buton)
    private val indicatorView = view.findViewById<LinearLayout>(R.id.on_service_trip_question_info_indicator)

    private var pageChangeCallback: InnerChangeCallback? = null

    override fun setData(questionInfoModel: QuestionInfoModel, close: () -> Unit, feedback: IKFTripFeedbackView.OnServiceFeedbackCallback, nps: INpsComponentContainer.NpsActionListener) {
        val feedbackViewPagerAdapterNg = KFTripFeedBackAdapterNG(context, questionInfoModel.feedbackMode.questionList,feedback)
        val npsViewPagerAdapterNG = NpsViewPagerAdapterNG(context).apply {
            bindData(questionInfoModel.npsQuestionModelList,nps)
        }
        val concatApt = ConcatAdapter(feedbackViewPagerAdapterNg, npsViewPagerAdapterNG)
        viewPager.adapter = concatApt

        // Titles are joined in the adapters' order, feedback first, so a page position indexes
        // allTitles directly. A null feedback question gives an empty title.
        val fbTitles = questionInfoModel.feedbackMode.questionList?.map { it?.questionBody ?: "" } ?: emptyList()
        val npsTitles = questionInfoModel.npsQuestionModelList.map { it.title }
        val allTitles = fbTitles + npsTitles

        // Without this, each setData would stack another callback, and every page change would be
        // tracked once for each earlier call.
        pageChangeCallback?.let {
            viewPager.unregisterOnPageChangeCallback(it)
        }

        InnerChangeCallback { allTitles[it] ?: "" }.also {
            pageChangeCallback = it
            viewPager.registerOnPageChangeCallback(it)
        }

        // Dots appear only when there are two or more pages. For example, one feedback question
        // and two NPS questions give three dots, while a single question hides the indicator.
        if (questionInfoModel.npsQuestionModelList.size + (questionInfoModel.feedbackMode.questionList?.size
                ?: 0) > 1
        ) {
            indicatorView.removeAllViews()
            val pageCount = questionInfoModel.npsQuestionModelList.size + (questionInfoModel.feedbackMode.questionList?.size
                ?: 0)
            for (i in 0 until pageCount) {
                val dot = ImageView(context)
                dot.setBackgroundResource(R.drawable.kf_selector_onservice_feedback_indicator_dot)
                indicatorView.addView(dot)
            }
            // Only marks the current item's dot as selected. The wider shape is applied only in
            // onPageSelected.
            for (i in 0 until indicatorView.childCount) {
                indicatorView.getChildAt(i).isSelected = i == viewPager.currentItem
            }
            indicatorView.visibility = View.VISIBLE
        } else {
            indicatorView.visibility = View.GONE
        }

        // Reports exposure for position 0 with the first title, or an empty title if there are no
        // pages.
        trackSw(localViewType(viewPager.adapter as? ConcatAdapter, 0), allTitles.getOrNull(0) ?: "")

        closeButton.setOnClickListener {
            close.invoke()
        }
    }


    /**
     * Turns a ConcatAdapter position into the owning child adapter's view type by subtracting each
     * child's itemCount in turn. With children of 2 and 3 items, position 3 skips the first child
     * and asks the second for offset 1. Returns null when the adapter is null or the position is
     * past the end.
     */
    private fun localViewType(adapter: ConcatAdapter?, position: Int): Int? {
        var offset = position
        adapter?.adapters?.forEach {
            if (offset < it.itemCount) return it.getItemViewType(offset)
            offset -= it.itemCount
        }
        return null
    }

    inner class InnerChangeCallback(val getTitle: (Int) -> String) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val adapter = (viewPager.adapter as? ConcatAdapter)
            trackSw(localViewType(adapter, position), getTitle(position))

            val childCount = indicatorView.childCount
            // The selected dot is set to getDp(10) wide by getDp(4) high, and all the others to
            // getDp(4) square, so the current page shows as a longer bar.
            for (i in 0 until childCount) {
                val dotView = indicatorView.getChildAt(i) as View
                dotView.isSelected = (i == position)
                if (i == position) {
                    dotView.layoutParams = LinearLayout.LayoutParams(
                        KotlinUtils.getDp(10),
                        KotlinUtils.getDp(4)
                    )
                } else {
                    dotView.layoutParams = LinearLayout.LayoutParams(
                        KotlinUtils.getDp(4),
                        KotlinUtils.getDp(4)
                    )
                }
            }
        }
    }

    companion object {
        /**
         * View type 1 reports a survey question card and 2 an end NPS card, both with
         * is_new_version 1 and the title as quiz_name. Any other type, including null, reports
         * nothing.
         */
        private fun trackSw(itemViewType: Int?, title: String?) {
            when (itemViewType) {
                1 -> {
                    LorreTroOmegaHelper.trackOrderEventWithParams(
                        "kf_survey_question_card_sw",
                        mapOf(
                            "is_new_version" to 1,
                            "quiz_name" to title
                        )
                    )
                }
                2 -> {
                    LorreTroOmegaHelper.trackOrderEventWithParams(
                        "kf_end_nps_card_sw",
                        mapOf(
                            "is_new_version" to 1,
                            "quiz_name" to title
                        )
                    )
                }
            }
        }
    }

}
