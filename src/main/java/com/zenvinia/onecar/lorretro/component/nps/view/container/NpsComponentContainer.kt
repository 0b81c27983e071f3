/*
 * Shows NPS questions in a horizontally paged card with a dot indicator and a close button.
 * setData copies the list, creates or rebinds the pager adapter, rebuilds the dots and logs the
 * first question's view event. Between onCreate and onDestroy, the page-change callback logs each
 * newly seen question and restyles the dots. A submit reported by a page is forwarded as
 * onRefresh, and the close button forwards onClose.
 */
package com.zenvinia.onecar.lorretro.component.nps.view.container

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.util.KotlinUtils.dp

class NpsComponentContainer(val context: Context) : INpsComponentContainer {

    /**
     * Declared before the fields below because getView returns it, and those fields look up their
     * children through view during construction.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.c_nps_card_container, null)

    override fun getView(): View = contentView
    private val viewPager: ViewPager2 = view.findViewById<ViewPager2>(R.id.nps_card_viewpager).also {
        // keep the pager's inner RecyclerView out of nested scrolling
        try {
            (it.getChildAt(0) as? RecyclerView)?.isNestedScrollingEnabled = false
        } catch (_: Throwable) { }
    }

    private val indicator: LinearLayout = view.findViewById(R.id.nps_indicator)
    private var adapter: NpsViewPagerAdapter? = null
    private val questionList = arrayListOf<NpsModel.NpsQuestion>()
    /**
     * Question ids already logged as viewed in the current data set. The set is cleared on each
     * setData so that a new list logs its views again.
     */
    private val haveShownQuestionSet = linkedSetOf<String>()
    private var callback: INpsComponentContainer.NpsCardCallback? = null

    init {
        view.findViewById<ImageView>(R.id.nps_close_button).setOnClickListener {
            LorreTroOmegaHelper.trackEvent("kf_end_nps_card_ck", "tag", 2)
            callback?.onClose()
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // A question without an id cannot be remembered, so it is logged every time its page
            // is selected. A question with an id is logged once until the next setData.
            val question = questionList.getOrNull(position) ?: return
            val questionId = question.questionId?.takeIf { it.isNotEmpty() }
            if (questionId == null || !haveShownQuestionSet.contains(questionId)) {
                LorreTroOmegaHelper.trackEvent("kf_end_nps_card_sw", "quiz_name", question.title)
                questionId?.let { haveShownQuestionSet.add(it) }
            }
            // The selected dot is drawn 10dp by 4dp and the others 4dp square. Replacing each
            // dot's layout params is what resizes it.
            for (i in 0 until indicator.childCount) {
                indicator.getChildAt(i).apply {
                    isSelected = (i == position)
                }
                if (i == position) {
                    indicator.getChildAt(i).layoutParams = LinearLayout.LayoutParams(10.dp, 4.dp)
                } else {
                    indicator.getChildAt(i).layoutParams = LinearLayout.LayoutParams(4.dp, 4.dp)
                }
            }
        }
    }

    override fun onCreate() {
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onDestroy() {
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun setCallback(callback: INpsComponentContainer.NpsCardCallback) {
        this.callback = callback
    }

    override fun setData(data: List<NpsModel.NpsQuestion>) {
        // An empty list hides the whole card and leaves the previous questions, adapter and dots
        // untouched.
        if (data.isEmpty()) {
            view.visibility = View.GONE
            return
        } else {
            view.visibility = View.VISIBLE
        }
        questionList.clear()
        questionList.addAll(data)
        // The first call creates the adapter and installs the action listener. Later calls rebind
        // only the list, and the adapter keeps the listener it already has.
        if (viewPager.adapter == null) {
            val adapter = this.adapter ?: NpsViewPagerAdapter(context)
            adapter.bindData(questionList, object : INpsComponentContainer.NpsActionListener {
                override fun onClickAnswer(answer: NpsModel.NpsAnswer?, reasonTxt: String?, reasonList: List<NpsModel.NpsReason>?) {
                }

                override fun onSubmitSuccess() {
                    callback?.onRefresh()
                }

            })
            viewPager.adapter = adapter
            this.adapter = adapter
            viewPager.setCurrentItem(0, false)
        } else {
            (viewPager.adapter as? NpsViewPagerAdapter)?.bindData(questionList)
            viewPager.setCurrentItem(0, false)
        }
        // bindData only replaces the adapter's items, so this notify is what makes the pager
        // redraw them.
        viewPager.adapter?.notifyDataSetChanged()
        // Dots appear only for two or more questions. Here they get only their selection state;
        // their sizes are set when onPageSelected runs.
        if (questionList.size > 1) {
            indicator.removeAllViews()
            repeat(questionList.size) {
                val dot = ImageView(context)
                dot.setBackgroundResource(R.drawable.kf_selector_onservice_feedback_indicator_dot)
                indicator.addView(dot)
            }
            for (i in 0 until indicator.childCount) {
                indicator.getChildAt(i).isSelected = (i == viewPager.currentItem)
            }
            indicator.visibility = View.VISIBLE
        } else {
            indicator.visibility = View.GONE
        }
        haveShownQuestionSet.clear()
        questionList.getOrNull(0)?.questionId?.takeIf { it.isNotNullOrEmpty() }?.let {
            haveShownQuestionSet.add(it)
        }
        // Index 0 exists because an empty list returned earlier.
        LorreTroOmegaHelper.trackEvent("kf_end_nps_card_sw", "quiz_name", questionList[0].title)
    }
}
