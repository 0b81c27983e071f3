/*
 * Shows a trip feedback question list as horizontally paged cards in a ViewPager2 with a dot
 * indicator, and hides the whole view when the list is null or empty. setData is the entry point:
 * it builds a new adapter from the list and the callback stored earlier, so setCallback has to
 * come first for the adapter to receive it. A page-change listener is replaced on each setData
 * call. It reports each shown question to tracking, highlights the matching dot and remembers the
 * question id, so a later setData reopens the same question.
 */
package com.zenvinia.onecar.lorretro.component.tripfeedback.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.IComponentContainer
import com.zenvinia.onecar.lorretro.component.tripfeedback.model.KFPDataTripFeedBackResponse
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.util.KotlinUtils

class KFTripFeedbackView(val context: Context) : IKFTripFeedbackView, IComponentContainer {

    private var componentCreator: IComponentContainer.IComponentCreator? = null
    private var callback: IKFTripFeedbackView.OnServiceFeedbackCallback? = null
    private val rootView = LayoutInflater.from(context).inflate(R.layout.c_onservice_feedback, null)
    private val viewPager = rootView.findViewById<ViewPager2>(R.id.onservice_feedback_viewPager)
    private val indicatorView = rootView.findViewById<LinearLayout>(R.id.onservice_feedback_indicator)
    /**
     * Id of the question on the last selected page. It survives setData calls so that a refreshed
     * list can reopen on that question.
     */
    private var selectedQuestionId:String? = null
    /**
     * Kept so that the listener from the previous setData can be unregistered before a new one is
     * added.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    init {
        try {
            // ViewPager2 holds its pages in an internal RecyclerView as its first child. Turning
            // off that view's nested scrolling stops it from passing scroll to an enclosing
            // scrolling parent.
            val recyclerView = viewPager.getChildAt(0)
            if (recyclerView is RecyclerView) {
                recyclerView.isNestedScrollingEnabled = false
            }
        } catch (t: Throwable) {

        }
    }

    override fun getView(): View {
        return rootView
    }

    override fun setCallback(callback: IKFTripFeedbackView.OnServiceFeedbackCallback) {
        this.callback = callback
    }

    override fun setComponentCreator(creator: IComponentContainer.IComponentCreator) {
        componentCreator = creator
    }

    override fun setData(data: KFPDataTripFeedBackResponse?) {
        data?.questionList?.apply {
            if (this.isNotEmpty()) {
                rootView.visibility = View.VISIBLE
                // The adapter captures the callback at this moment, so a callback set after
                // setData does not reach the current adapter.
                viewPager.adapter = KFTripFeedBackAdapter(context, this, callback)
                // A single question shows no indicator.
                if (this.size > 1) {
                    // 移除多余的Child，添加缺少的Child
                    while (indicatorView.childCount > this.size) {
                        indicatorView.removeView(indicatorView.getChildAt(indicatorView.childCount - 1))
                    }
                    while (indicatorView.childCount < this.size) {
                        val imageView = ImageView(context)
                        imageView.setBackgroundResource(R.drawable.kf_selector_onservice_feedback_indicator_dot)
                        indicatorView.addView(imageView)
                    }
                    // Only the selected state is set here. The wider size for the selected dot is
                    // applied later, in onPageSelected.
                    for (i in 0 until indicatorView.childCount) {
                        indicatorView.getChildAt(i).isSelected =
                            i == viewPager.currentItem
                    }
                    indicatorView.visibility = View.VISIBLE
                } else {
                    indicatorView.visibility = View.GONE
                }

                // Without this, each setData would add another listener, and every page change
                // would then be tracked more than once.
                pageChangeCallback?.apply {
                    viewPager.unregisterOnPageChangeCallback(this)
                }
                pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // this@apply is the list passed to this setData, so positions index the
                        // same list the adapter shows. Each selection sends a card-shown event.
                        if (position >= 0 && position < this@apply.size) {
                            val info = this@apply[position]
                            trackSwEvent(info)
                            selectedQuestionId = info?.questionId
                        }

                        for (i in 0 until indicatorView.childCount) {
                            val child = indicatorView.getChildAt(i)
                            child.isSelected = i == position
                            // The selected dot becomes 10 by 4 dp and the others 4 by 4 dp. For
                            // example, page 1 of 3 gives widths of 4, 10 and 4 dp.
                            if (i == position) {
                                child.layoutParams = LinearLayout.LayoutParams(
                                    KotlinUtils.getDp(10),
                                    KotlinUtils.getDp(4)
                                )
                            } else {
                                child.layoutParams = LinearLayout.LayoutParams(
                                    KotlinUtils.getDp(4),
                                    KotlinUtils.getDp(4)
                                )
                            }
                        }
                    }
                }
                viewPager.registerOnPageChangeCallback(pageChangeCallback!!)

                // Jumps without animation to the page holding the remembered question. If that
                // question was at index 2 in the old list and is now at index 0, the pager opens
                // at 0.
                selectedQuestionId?.let { questionId ->
                    viewPager.setCurrentItem(this@apply.indexOfFirst {
                        it?.questionId == questionId
                    }, false)
                }

            } else {
                rootView.visibility = View.GONE
            }
        } ?: run {
            rootView.visibility = View.GONE
        }
    }

    /**
     * Sends the question text under the key "question" with the card-shown event name.
     */
    private fun trackSwEvent(info: KFPDataTripFeedBackResponse.KFTripQuestionInfo?) {
        val params = HashMap<String, Any?>()
        params["question"] = info?.questionBody
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_survey_question_card_sw", params)
    }
}
