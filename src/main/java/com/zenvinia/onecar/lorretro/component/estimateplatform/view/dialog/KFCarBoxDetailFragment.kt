/*
 * Builds one tab of a box-detail page from a serialized BoxDetailTabModel passed in the arguments
 * under ARGUMENT_KEY_BOX_DETAIL. onViewCreated reads the model, then fills the top area in one of
 * two layouts chosen by tabType, then the confirm button and bottom tips, then the car list. The
 * car list uses KFCarBoxDetailAdapter, wrapped in a header adapter when compare info exists. The
 * confirm button reads the listener field at click time, so setButtonClickListener works before or
 * after the view exists. If the model is missing, the layout stays as inflated.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view.dialog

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
import com.didi.sdk.app.initialize.track.DimenUtils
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

class KFCarBoxDetailFragment : Fragment(){

    /**
     * Null until setButtonClickListener is called; clicks before then do nothing.
     */
    private var buttonClickListener: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_async_box_detail, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Forces a fresh layout pass on each resume; when no view has been created yet, view is
        // null and nothing happens.
        view?.requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 33 and up use the typed getSerializable overload. Older versions use the untyped
        // call with a safe cast, so a value of the wrong type gives null instead of throwing.
        val model =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.let{
                it.getSerializable(ARGUMENT_KEY_BOX_DETAIL, EstimateBoxDetailResponse.BoxDetailTabModel::class.java)
            }
        } else {
            arguments?.getSerializable(ARGUMENT_KEY_BOX_DETAIL) as? EstimateBoxDetailResponse.BoxDetailTabModel
        }
        // Returning here skips all binding: no texts are set, no image loads and no click listener
        // is attached.
        if (model == null) {
            LogUtil.fe("KFCarBoxDetailFragment model null")
            return
        }

        val tvTopDesc = view.findViewById<TextView>(R.id.f_box_detail_top_desc)
        val tvTitle = view.findViewById<TextView>(R.id.f_box_detail_top_title)
        val tvSubtitle = view.findViewById<TextView>(R.id.f_box_detail_top_subtitle)
        val ivBg = view.findViewById<ImageView>(R.id.f_box_detail_top_bg)

        //顶部信息区
        model.topDesc.let {
            // The literal text "null" is treated like an empty value and hides the top
            // description.
            if (it.isNullOrEmpty() || it == "null") {
                tvTopDesc.visibility = View.GONE
            } else {
                tvTopDesc.text = model.topDesc.getMultiPropertySpan()
                tvTopDesc.visibility = View.VISIBLE
            }
        }

        // Type 1 uses the top title, subtitle and background views. Type 2 hides those and fills a
        // separate container with an icon. Any other tabType leaves the top views as inflated.
        if (model.tabType == 1) { //背景icon图
            tvTitle.text = model.title
            // The subtitle rendered in this color goes to visibleOrGone through the callback.
            renderRichTextUiStyle(model.subTitle, "#FF00AA") {
                tvSubtitle.visibleOrGone(it)
            }
            // context is null once the fragment is detached; the background load is then skipped.
            context?.let {
                ConstantKit.loadImage(it, model.backgroundUrl, ivBg)
            }
        } else if (model.tabType == 2) { //在标题左侧显示icon图
            //模板2，隐藏顶部title信息，使用单独的container展示
            tvTitle.visibility = View.GONE
            tvSubtitle.visibility = View.GONE
            ivBg.visibility = View.GONE
            view.findViewById<ViewGroup>(R.id.f_box_detail_top_container).visibility = View.VISIBLE

            //icon图标
            val titleIcon = view.findViewById<ImageView>(R.id.f_box_detail_title_icon)
            context?.run {
                ConstantKit.loadImage(this, model.icon, titleIcon)
            }

            //背景图
            val bgIcon = view.findViewById<ImageView>(R.id.f_box_detail_bg)
            context?.run {
                ConstantKit.loadImage(this, model.backgroundUrl, bgIcon)
            }

            //standard info
            val title = view.findViewById<TextView>(R.id.f_box_detail_title)
            // Unlike type 1, the type 2 title goes through getMultiPropertySpan rather than being
            // set as plain text.
            title.text = model.title.getMultiPropertySpan()

            val subTitle = view.findViewById<TextView>(R.id.f_box_detail_subtitle)
            renderRichTextUiStyle(model.subTitle) {
                subTitle.visibleOrGone(it)
            }
        }

        //button
        val confirmButton = view.findViewById<TextView>(R.id.f_box_detail_confirm)
        confirmButton.text = model.confirmButton
        // The lambda reads buttonClickListener on each click, so a listener set later still takes
        // effect.
        confirmButton.setOnClickListener { buttonClickListener?.onClick(it) }

        //底部信息
        model.bottomTips.let {
            view.findViewById<TextView>(R.id.f_box_detail_tips).visibleOrGone(it)
        }

        //box car list
        model.innerCarList?.filterCarListByHidden()?.let {
            if (it.isNotEmpty()) {
                val carAdapter = KFCarBoxDetailAdapter(view.context, it)
                val recyclerView = view.findViewById<RecyclerView>(R.id.f_box_detail_recycler)
                recyclerView.layoutManager = LinearLayoutManager(context)
                val compareInfo = model.compareInfo
                // A header appears only when compareInfo exists and its subtitleList has entries;
                // otherwise the cars are shown directly.
                if (compareInfo != null && KotlinUtils.isNotNullOrEmpty(compareInfo.subtitleList)) {
                    val headerWrapper = HeaderAndFooterWrapper(carAdapter)

                    val cpTitle = model.innerCpTitle
                    // 对比信息头部
                    val headView = LayoutInflater.from(context).inflate(R.layout.c_dialog_compare_info, null, false)
                    val tvTitle = headView.findViewById<TextView>(R.id.tv_compare_title)
                    val flowLayout = headView.findViewById<FlowLayout>(R.id.flowlayout_compare)
                    val tvCpTitle = headView.findViewById<TextView>(R.id.tv_title)
                    val tvSubTitle = headView.findViewById<TextView>(R.id.tv_sub_title)
                    tvSubTitle.visibility = View.GONE
                    tvTitle.visibleOrGone(compareInfo.title)
                    tvCpTitle.visibleOrGone(cpTitle)
                    // The chips need flowLayout.width, which is only known after layout. The
                    // listener removes itself first, so it runs once. Each item gets half of the
                    // width left after the spacing: if the width is 700 and toPx returns 20, each
                    // item gets (700 - 20) / 2 = 340.
                    flowLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            flowLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            flowLayout.setAlignByCenter(1)
                            flowLayout.setAdapter(compareInfo.subtitleList, R.layout.dialog_compare_subtitle_item,
                                object : ItemView<String>() {
                                    override fun getCover(item: String, topTipHolder: FlowLayout.ViewHolder?, inflate: View?, position: Int) {
                                        topTipHolder?.setRichText(R.id.dialog_compare_subtitle, item)
                                    }
                                }, (flowLayout.width - DimenUtils.toPx(10, 0.5f).toInt()) / 2)
                        }
                    })
                    headerWrapper.addHeader(headView)
                    // The wrapper becomes the adapter, so the compare header takes the first
                    // position, above the car rows.
                    recyclerView.adapter = headerWrapper
                } else {
                    recyclerView.adapter = carAdapter
                }
            }
        }
    }

    /**
     * Only stores the listener. The click handler attached in onViewCreated looks it up when a
     * click happens.
     */
    fun setButtonClickListener(listener: View.OnClickListener) {
        buttonClickListener = listener
    }

    companion object {
        /**
         * The arguments key under which onViewCreated looks for the serialized BoxDetailTabModel.
         */
        const val ARGUMENT_KEY_BOX_DETAIL = "argument_key_box_detail"
    }
}
