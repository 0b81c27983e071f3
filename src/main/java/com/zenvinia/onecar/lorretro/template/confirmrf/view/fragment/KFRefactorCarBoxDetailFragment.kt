/*
 * Shows one box-detail tab built from a BoxDetailTabModel that the caller puts, serialized, into
 * the fragment arguments. onViewCreated reads the model, fills the top area in one of two layouts
 * chosen by tabType, wires the confirm button and fills a recycler with the cars that remain after
 * hidden ones are filtered out. When the model has compare subtitles, the car adapter is wrapped
 * so that a compare-info header sits above the rows. The button listener comes from outside
 * through setButtonClickListener and is read only when the button is tapped, so it may be set
 * before or after the view is built.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.aggregation.element.adapter.HeaderAndFooterWrapper
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimateBoxDetailResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.filterCarListByHidden
import com.zenvinia.onecar.lorretro.component.safeevaluate.view.FlowLayout
import com.zenvinia.onecar.lorretro.component.safeevaluate.view.ItemView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.didi.sdk.app.initialize.track.DimenUtils

class KFRefactorCarBoxDetailFragment : Fragment() {

    /**
     * Stays null until setButtonClickListener is called, and taps made before then do nothing.
     */
    private var buttonClickListener: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.kf_refactor_fragment_async_box_detail, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Asks for a fresh measure and layout pass each time the fragment resumes. The safe call
        // makes this a no-op when there is no view.
        view?.requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 33 and above use the typed getSerializable overload. Older versions use the
        // deprecated untyped call with a safe cast, so a value of another type gives null instead
        // of throwing.
        val model: EstimateBoxDetailResponse.BoxDetailTabModel? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(ARGUMENT_KEY_BOX_DETAIL, EstimateBoxDetailResponse.BoxDetailTabModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(ARGUMENT_KEY_BOX_DETAIL) as? EstimateBoxDetailResponse.BoxDetailTabModel
        }
        // Without a model, the view keeps what the layout inflated, with no text bound and no list
        // adapter.
        if (model == null) {
            LogUtil.fe("KFRefactorCarBoxDetailFragment model null")
            return
        }
        val topDescTv = view.findViewById<TextView>(R.id.f_box_detail_top_desc)
        val topTitleTv = view.findViewById<TextView>(R.id.f_box_detail_top_title)
        val topSubTitleTv = view.findViewById<TextView>(R.id.f_box_detail_top_subtitle)
        val topBgIv = view.findViewById<ImageView>(R.id.f_box_detail_top_bg)
        // The literal text "null" is treated the same as a missing description, so it is never
        // shown on screen.
        if (model.topDesc.isNullOrEmpty() || model.topDesc == "null") {
            topDescTv.visibility = View.GONE
        } else {
            topDescTv.text = model.topDesc.getMultiPropertySpan()
            topDescTv.visibility = View.VISIBLE
        }
        // tabType 1 fills the title, subtitle and background views. tabType 2 hides them and uses
        // a separate top container instead. Any other value leaves all of these as the layout
        // defines them, and only the description is bound.
        if (model.tabType == 1) {
            topTitleTv.text = model.title
            // Unlike the tabType 2 branch, this call passes an explicit colour. The lambda hands
            // its argument to visibleOrGone on the subtitle view.
            renderRichTextUiStyle(model.subTitle, "#FF00AA") {
                topSubTitleTv.visibleOrGone(it)
            }
            // Images load only while the fragment has a context, that is, while it is attached.
            context?.let {
                ConstantKit.loadImage(it, model.backgroundUrl, topBgIv)
            }
        } else if (model.tabType == 2) {
            topTitleTv.visibility = View.GONE
            topSubTitleTv.visibility = View.GONE
            topBgIv.visibility = View.GONE

            // In this branch, the container's title, icon, background and subtitle replace the
            // hidden top views.
            view.findViewById<ViewGroup>(R.id.f_box_detail_top_container).visibility = View.VISIBLE
            val titleIcon = view.findViewById<ImageView>(R.id.f_box_detail_title_icon)
            context?.let {
                ConstantKit.loadImage(it, model.icon, titleIcon)
            }
            val bgIv = view.findViewById<ImageView>(R.id.f_box_detail_bg)
            context?.let {
                ConstantKit.loadImage(it, model.backgroundUrl, bgIv)
            }
            view.findViewById<TextView>(R.id.f_box_detail_title).apply {
                this.text = model.title.getMultiPropertySpan()
            }
            val tvSubTitle = view.findViewById<TextView>(R.id.f_box_detail_subtitle)
            renderRichTextUiStyle(model.subTitle) {
                tvSubTitle.visibleOrGone(it)
            }
        }
        view.findViewById<TextView>(R.id.f_box_detail_confirm).apply {
            this.text = model.confirmButton
            // The stored listener is looked up when the button is tapped, so a listener set after
            // this point still takes effect.
            this.setOnClickListener { buttonClickListener?.onClick(it) }
        }
        view.findViewById<TextView>(R.id.f_box_detail_tips).apply {
            this.visibleOrGone(model.bottomTips)
        }
        // A null list, or an empty list after filtering, leaves the recycler with no layout
        // manager and no adapter.
        model.innerCarList?.filterCarListByHidden()?.let { carList ->
            if (carList.isNotEmpty()) {
                val listAdapter = KFRefactorCarBoxDetailAdapter(view.context, carList)

                view.findViewById<RecyclerView>(R.id.f_box_detail_recycler).apply {
                    layoutManager = LinearLayoutManager(this@KFRefactorCarBoxDetailFragment.context)
                    // The header is built only when compareInfo has a non-empty subtitleList. The
                    // !! on compareInfo below depends on this check.
                    if (KotlinUtils.isNotNullOrEmpty(model.compareInfo?.subtitleList)) {
                        val headerAndFooterAdapter = HeaderAndFooterWrapper(listAdapter)
                        model.compareInfo!!.let { compareInfo ->
                            val title = model.innerCpTitle
                            // The header is inflated without a parent. The wrapper then adds it
                            // above the car rows.
                            val header = LayoutInflater.from(this@KFRefactorCarBoxDetailFragment.context).inflate(
                                R.layout.kf_refactor_c_dialog_compare_info,
                                null, false
                            )
                            val compareTop = header.findViewById<TextView>(R.id.refactor_tv_compare_title)
                            val tvFlow: FlowLayout = header.findViewById(R.id.refactor_flowlayout_compare)
                            val tvTitle: TextView = header.findViewById(R.id.refactor_tv_title)
                            // The header's sub-title view is always hidden. compareInfo.title
                            // fills the top line and innerCpTitle fills the title view.
                            header.findViewById<TextView>(R.id.refactor_tv_sub_title).visibility = View.GONE
                            compareTop.visibleOrGone(compareInfo.title)
                            tvTitle.visibleOrGone(title)
                            // The subtitle items are sized from the flow layout's width, so they are set once it has been laid out
                            tvFlow.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    // The listener removes itself first, so the adapter is set
                                    // only once and not again on every later layout pass.
                                    tvFlow.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    tvFlow.setAlignByCenter(1)
                                    // Each item width is half of the flow width after subtracting
                                    // DimenUtils.dpToPx(10, 0.5f) as an int. For example, if that
                                    // subtraction is 30 px, a 700 px flow gives (700 − 30) / 2 =
                                    // 335 px per item.
                                    tvFlow.setAdapter(compareInfo.subtitleList,
                                            R.layout.kf_refactor_dialog_compare_subtitle_item,
                                            object: ItemView<String>() {
                                                override fun getCover(item: String, viewHolder: FlowLayout.ViewHolder?, view: View?, position: Int) {
                                                    // Each subtitle string is rendered as rich text into
                                                    // the item's dialog_compare_subtitle view.
                                                    viewHolder?.setRichText(R.id.dialog_compare_subtitle, item)
                                                }

                                            }, (tvFlow.width - DimenUtils.dpToPx(10, 0.5f).toInt()) / 2)

                                }
                            })
                            headerAndFooterAdapter.addHeader(header)
                            // The wrapper, not listAdapter, must be the recycler's adapter, or the
                            // header never appears.
                            adapter = headerAndFooterAdapter
                        }
                    } else {
                        adapter = listAdapter
                    }
                }

            }
        }
    }

    /**
     * Replaces any earlier listener. Because the button reads this field on each tap, the new
     * listener applies at once.
     */
    fun setButtonClickListener(listener: View.OnClickListener) {
        buttonClickListener = listener
    }

    companion object {
        /**
         * Callers must store the BoxDetailTabModel in the arguments Bundle under this key, since
         * onViewCreated reads it from there.
         */
        const val ARGUMENT_KEY_BOX_DETAIL = "argument_key_box_detail"
    }
}
