/*
 * Shows a consent dialog that lists agreement items from a SendOrderResult.InterceptDialogData and
 * reports the user's choice through callback as two nullable booleans. initView picks the content
 * from sourceType and sets up the title, the close icon and the buttons by scene. It then attaches
 * AgreementDialogAdapter, wrapped in HeaderAndFooterWrapper, with a shared footer link. For
 * ALL_INTERCEPT_SOURCE outside scene 1 the dialog runs in two steps: the first button press stores
 * the answer for hxzIntercept and swaps the list to threeIntercept, and the second press invokes
 * callback and dismisses. trackType, the footer and the right button are shared with the inner
 * adapter, which updates them when the content changes.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.view.widget.MaxHeightRecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.aggregation.element.adapter.HeaderAndFooterWrapper
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.DialogWithStopFunc
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.travel.psnger.model.response.SendOrderResult

/**
 * 协议补充弹窗（无tab切换）
 */
class SupplementaryAgreementDialog(
    private val privacy: SendOrderResult.InterceptDialogData,
    private val sourceType: Int?,
    private val callback: ((Boolean?, Boolean?) -> Unit)? = null,
    private val clickCallback: ((String) -> Unit)? = null
) : DialogWithStopFunc() {
    /**
     * Set to 1 while hxzIntercept is shown and to 2 while threeIntercept is shown; trackEvent
     * reports any value other than 1 as popup_type 2.
     */
    var trackType = 0

    /**
     * Values of sourceType that select the content: 1 and 3 start with hxzIntercept, 2 shows
     * threeIntercept, and only 3 can run the two-step flow.
     */
    companion object {
        const val HXZ_INTERCEPT_SOURCE = 1
        const val THREE_INTERCEPT_SOURCE = 2
        const val ALL_INTERCEPT_SOURCE = 3
    }

    /**
     * Inflated once without a parent and added as the list footer; refreshFooter rewrites its link
     * each time the content changes.
     */
    private val footerView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.kf_privacy_dialog_footer, null)
    }

    private val btnContainer: View by lazy { mRootView.findViewById(R.id.privacy_policy_btn_container) }

    private val rightBtn: TextView by lazy { mRootView.findViewById(R.id.privacy_policy_btn_right) }

    /**
     * Looked up on first use, which happens in updateIntercept during initView before any adapter
     * is set.
     */
    private val mRecyclerView: MaxHeightRecyclerView by lazy {
        mRootView.findViewById<MaxHeightRecyclerView>(R.id.content_scroll_view).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * The parameter shadows the trackType field, so callers pass the value to report explicitly.
     */
    private fun trackEvent(eventName: String, trackType: Int) {
        val map = HashMap<String, Any>()
        map["page"] = LorreTroOmegaHelper.getGlobalPage()
        map["popup_type"] = if (trackType == 1) 1 else 2
        LorreTroOmegaHelper.trackEvent(eventName, map)
    }

    override fun getLayout(): Int {
        return R.layout.layout_kf_privacy_dialog
    }

    override fun initView() {
        // 第一份协议的选择结果，以及是否已切换到第二份协议
        var hxzResult: Boolean? = null
        var changePrivacy = false
        val scene = privacy.scene
        // A null or unknown sourceType yields null content, so the list has no rows, the footer
        // link is hidden and trackType stays 0.
        val current = when (sourceType) {
            ALL_INTERCEPT_SOURCE, HXZ_INTERCEPT_SOURCE -> {
                trackType = 1
                privacy.hxzIntercept
            }

            THREE_INTERCEPT_SOURCE -> {
                trackType = 2
                privacy.threeIntercept
            }

            else -> null
        }
        // This first update only stores the content and fills the footer; the RecyclerView has no
        // adapter yet, so its notify call does nothing.
        val adapter = AgreementDialogAdapter(current).apply {
            updateIntercept(current, changePrivacy, scene)
        }
        // updateIntercept notifies through mRecyclerView.adapter, which is this wrapper, so the
        // footer is redrawn together with the rows.
        val parent = HeaderAndFooterWrapper(adapter)

        mRootView.findViewById<TextView>(R.id.tv_legal_title).text =
            privacy.title
        mRootView.findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener {
                dismiss()
            }
        val leftBtn = mRootView.findViewById<TextView>(R.id.privacy_policy_btn_left)
        // In scene 1 there is no second step. Only ALL_INTERCEPT_SOURCE keeps the buttons, as a
        // single confirm button labelled from confirmButton. Every other source can only be closed
        // with the icon.
        if (scene == 1) {
            if (sourceType != ALL_INTERCEPT_SOURCE) {
                btnContainer.visibility = View.GONE
            } else {
                btnContainer.visibility = View.VISIBLE
                leftBtn.visibility = View.GONE
                rightBtn.text = privacy.confirmButton
            }

        } else {
            // Labels the first of two steps; updateIntercept changes the label when the second
            // content is shown.
            if (sourceType == ALL_INTERCEPT_SOURCE && trackType == 1) {
                rightBtn.text = "同意授权(1/2)"
            }
            if (sourceType == HXZ_INTERCEPT_SOURCE || sourceType == THREE_INTERCEPT_SOURCE) {
                leftBtn.visibility = View.GONE
            }
        }

        leftBtn?.setOnClickListener {
            when (sourceType) {
                ALL_INTERCEPT_SOURCE -> {
                    // Refusing in the first step stores false for the first answer and moves to
                    // the second content without dismissing; refusing the second content reports
                    // the stored first answer plus false.
                    if (scene != 1 && !changePrivacy) {
                        hxzResult = false
                        changePrivacy = true
                        adapter.updateIntercept(privacy.threeIntercept, changePrivacy, scene)
                        return@setOnClickListener
                    }
                    this.callback?.invoke(hxzResult, false)
                }

                HXZ_INTERCEPT_SOURCE -> {
                    this.callback?.invoke(false, false)
                }

                THREE_INTERCEPT_SOURCE -> {
                    this.callback?.invoke(false, true)
                }

                else -> {
                }
            }
            this.dismiss()

        }
        rightBtn?.setOnClickListener {
            when (sourceType) {
                ALL_INTERCEPT_SOURCE -> {
                    // 第一份协议同意后切换到第二份
                    if (scene != 1 && !changePrivacy) {
                        hxzResult = true
                        changePrivacy = true
                        adapter.updateIntercept(privacy.threeIntercept, changePrivacy, scene)
                    } else {
                        // In scene 1 no first step ran, so hxzResult is null and the result is
                        // (true, true). After the two-step flow it is the stored first answer with
                        // true.
                        this.callback?.invoke(hxzResult ?: true, true)
                        this.dismiss()
                    }

                }

                HXZ_INTERCEPT_SOURCE -> {
                    // For single sources the first argument carries the HXZ answer and the second
                    // carries the three answer, so THREE reports (false, true).
                    this.callback?.invoke(true, false)
                    this.dismiss()
                }

                THREE_INTERCEPT_SOURCE -> {
                    this.callback?.invoke(false, true)
                    this.dismiss()
                }

                else -> {
                }
            }

        }
        refreshFooter(current)
        parent.addFooter(footerView)
        mRecyclerView.adapter = parent
        trackEvent(
            "kf_msgmodel_auth_openplatform_popup_sw",
            trackType
        )
    }

    /**
     * Hides the link when the intercept or its jumpText is null. Otherwise a click hands the
     * captured jumpUrl to clickCallback and does nothing when that url is null.
     */
    fun refreshFooter(privacy: SendOrderResult.Intercept?) {
        val linkText = footerView.findViewById<TextView>(R.id.privacy_policy_link_tv)
        if (privacy?.jumpText == null) {
            linkText.visibility = View.GONE
        } else {
            linkText.visibility = View.VISIBLE
            linkText.text = privacy.jumpText
            val jumpUrl = privacy.jumpUrl
            linkText.setOnClickListener {
                jumpUrl?.let { url -> clickCallback?.invoke(url) }
            }
        }
    }

    /**
     * Declared inner so it can relabel rightBtn, change trackType and refresh the dialog's list
     * and footer.
     */
    inner class AgreementDialogAdapter(intercept: SendOrderResult.Intercept?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var intercept = intercept

        @SuppressLint("NotifyDataSetChanged")
        fun updateIntercept(
            intercept: SendOrderResult.Intercept?,
            changePrivacy: Boolean, scene: Int
        ) {
            this.intercept = intercept
            // Only the switch to the second content of the two-step flow relabels the button and
            // logs a second popup view, with popup_type 2.
            if (sourceType == ALL_INTERCEPT_SOURCE && changePrivacy) {
                if (scene != 1) {
                    rightBtn.text = "同意授权(2/2)"
                }
                trackType = 2
                trackEvent(
                    "kf_msgmodel_auth_openplatform_popup_sw",
                    trackType
                )
            }
            refreshFooter(intercept)
            mRecyclerView.adapter?.notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // No intercept or no interceptData gives an empty list.
            return intercept?.interceptData?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.kf_agreement_dialog_context_view,
                parent, false
            )
            return AgreementHolder(view)
        }

        /**
         * 各条内容以 ‘,’ 连接后高亮显示，无内容时隐藏
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as AgreementHolder
            // A position past the end of the data leaves the holder unchanged.
            val realItem = intercept?.interceptData?.getOrNull(position) ?: return
            holder.subTitle.visibleOrGone(realItem.subtitle)
            holder.title.visibleOrGone(realItem.title)


            val contents = realItem.content
            if (contents.isNullOrEmpty()) {
                holder.content.visibility = View.GONE
            } else {
                var content = ""
                // Joins the items with commas and no trailing comma, e.g. ["a", "b", "c"] becomes
                // "a,b,c", before highLight styles the text bold.
                contents.forEachIndexed { index, c ->
                    content += if (index == contents.size - 1) c else "$c,"
                }
                holder.content.text = ConstantKit.highLight(content, bold = true)
                holder.content.visibility = View.VISIBLE
            }

        }

        inner class AgreementHolder(mItemView: View) : RecyclerView.ViewHolder(mItemView) {
            val subTitle = mItemView.findViewById<TextView>(R.id.privacy_sub_title)
            val content = mItemView.findViewById<TextView>(R.id.privacy_content)
            val title = mItemView.findViewById<TextView>(R.id.privacy_title)
        }

    }
}
