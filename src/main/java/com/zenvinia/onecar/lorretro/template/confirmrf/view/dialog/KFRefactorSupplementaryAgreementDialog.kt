/*
 * Shows an authorisation dialog that lists the agreement items of one intercept section from a
 * send-order result, with an optional footer link and up to two buttons. sourceType picks the
 * section: 1 and 3 start with hxzIntercept, and 2 uses threeIntercept. With 3 the dialog runs in
 * two steps. The first button press records a choice and switches the list to threeIntercept
 * through AgreementDialogAdapter.updateIntercept. The second press sends (first-step choice, right
 * button pressed) to callback and dismisses. HeaderAndFooterWrapper adds the footer, whose link
 * passes its URL to clickCallback.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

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
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.travel.psnger.model.response.SendOrderResult

class KFRefactorSupplementaryAgreementDialog(
    private val privacy: SendOrderResult.InterceptDialogData,
    private val sourceType: Int?,
    private val callback: ((agree: Boolean, needAuth: Boolean) -> Unit)? = null,
    private val clickCallback: ((url: String) -> Unit)? = null,
) : DialogWithStopFunc() {
    companion object {
        const val ALL_INTERCEPT_SOURCE = 3
        const val HXZ_INTERCEPT_SOURCE = 1
        const val THREE_INTERCEPT_SOURCE = 2
    }

    /**
     * Set to 1 while the hxz section shows and to 2 for the three section. trackEvent logs
     * popup_type 1 only for 1, so the default 0 would also log 2.
     */
    var trackType = 0

    /**
     * Inflated without a parent on first use. refreshFooter may run before the footer is added to
     * the wrapper.
     */
    private val footerView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.kf_refactor_privacy_dialog_footer, null)
    }

    /**
     * The layout manager is set on first access, so every later use sees a vertical list.
     */
    private val mRecyclerView: MaxHeightRecyclerView by lazy {
        mRootView.findViewById<MaxHeightRecyclerView>(R.id.content_scroll_view).also {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
        }
    }

    private val rightBtn by lazy {
        mRootView.findViewById<TextView>(R.id.privacy_policy_btn_right)
    }

    private val btnContainer: View by lazy {
        mRootView.findViewById(R.id.privacy_policy_btn_container)
    }

    private fun trackEvent(omegaKey: String, trackType: Int) {
        val map = HashMap<String, Any>()
        map["page"] = LorreTroOmegaHelper.getGlobalPage()
        map["popup_type"] = if (trackType == 1) 1 else 2
        LorreTroOmegaHelper.trackEvent(omegaKey, map)
    }

    override fun getLayout(): Int {
        return R.layout.kf_refactor_layout_kf_privacy_dialog
    }

    override fun initView() {
        // 全部拦截时分两步授权，记录第一步的选择
        var hxzAgreed: Boolean? = null
        var isSecondStep = false
        val interceptScene = privacy.scene
        // Any other sourceType, including null, leaves intercept null. The list is then empty and
        // the footer link is hidden.
        var intercept = if (sourceType == ALL_INTERCEPT_SOURCE || sourceType == HXZ_INTERCEPT_SOURCE) {
            trackType = 1
            privacy.hxzIntercept
        } else null
        if (sourceType == THREE_INTERCEPT_SOURCE) {
            intercept = privacy.threeIntercept
            trackType = 2
        }
        val adapter = AgreementDialogAdapter(intercept)
        // isSecondStep is false here, so this call only stores the data and refreshes the footer.
        // The recycler has no adapter yet, so the notify is skipped.
        adapter.updateIntercept(intercept, isSecondStep, interceptScene)
        val headerAndFooterWrapper = HeaderAndFooterWrapper(adapter)
        mRootView.findViewById<TextView>(R.id.tv_legal_title).text = privacy.title
        mRootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        val leftBtn = mRootView.findViewById<TextView>(R.id.privacy_policy_btn_left)
        // In scene 1 the buttons show only for source 3, as a single right button labelled
        // confirmButton. Otherwise the container is hidden and only the close icon remains.
        when (interceptScene) {
            1 -> when (sourceType) {
                ALL_INTERCEPT_SOURCE -> {
                    btnContainer.visibility = View.VISIBLE
                    leftBtn.visibility = View.GONE
                    rightBtn.text = privacy.confirmButton
                }
                else -> btnContainer.visibility = View.GONE
            }
            else -> {
                // trackType is 1 here exactly when source 3 is in its first step, so that case is
                // labelled as step one of two.
                if (sourceType == ALL_INTERCEPT_SOURCE && trackType == HXZ_INTERCEPT_SOURCE) {
                    rightBtn.text = "同意授权(1/2)"
                }
                if (sourceType == HXZ_INTERCEPT_SOURCE || sourceType == THREE_INTERCEPT_SOURCE) {
                    leftBtn.visibility = View.GONE
                }
            }
        }

        // Under source 3 the first press records a refusal and moves to step two without
        // dismissing. The next press reports the stored first choice with needAuth false.
        leftBtn?.setOnClickListener {
            if (sourceType == ALL_INTERCEPT_SOURCE && !isSecondStep) {
                hxzAgreed = false
                isSecondStep = true
                adapter.updateIntercept(privacy.threeIntercept, isSecondStep, interceptScene)
            } else {
                callback?.invoke(hxzAgreed ?: false, false)
                dismiss()
            }
        }

        // For sources 1 and 2, hxzAgreed is still null, so a right press reports (true, true).
        // Under source 3 it reports the first-step choice with true.
        rightBtn?.setOnClickListener {
            if (sourceType == ALL_INTERCEPT_SOURCE && !isSecondStep) {
                hxzAgreed = true
                isSecondStep = true
                adapter.updateIntercept(privacy.threeIntercept, isSecondStep, interceptScene)
            } else {
                callback?.invoke(hxzAgreed ?: true, true)
                dismiss()
            }
        }

        // 刷新尾部内容
        refreshFooter(intercept)
        // The footer is added after the wrapper is built and before it is attached, so it always
        // follows the agreement items.
        headerAndFooterWrapper.addFooter(footerView)
        mRecyclerView.adapter = headerAndFooterWrapper

        // The first exposure is logged with the first section's type. Under source 3, step two
        // logs a second exposure with type 2.
        trackEvent("kf_msgmodel_auth_openplatform_popup_sw", trackType)
    }

    /**
     * The link is hidden when jumpText is null. The URL is captured when the link is refreshed,
     * and a click with a null URL does nothing. updateIntercept calls this again, so the link
     * follows the current section.
     */
    fun refreshFooter(privacy: SendOrderResult.Intercept?) {
        val linkTv: TextView = footerView.findViewById(R.id.privacy_policy_link_tv)
        if (privacy?.jumpText == null) {
            linkTv.visibility = View.GONE
        } else {
            linkTv.visibility = View.VISIBLE
            linkTv.text = privacy.jumpText
            val jumpUrl = privacy.jumpUrl
            linkTv.setOnClickListener {
                jumpUrl?.let { url -> clickCallback?.invoke(url) }
            }
        }
    }

    inner class AgreementDialogAdapter(private var intercept: SendOrderResult.Intercept?) :
        RecyclerView.Adapter<AgreementDialogAdapter.AgreementHolder>() {
        inner class AgreementHolder(mItemView: View) : RecyclerView.ViewHolder(mItemView) {
            val titleView: TextView = mItemView.findViewById(R.id.refactor_privacy_title)
            val subtitleView: TextView = mItemView.findViewById(R.id.refactor_privacy_sub_title)
            val contentView: TextView = mItemView.findViewById(R.id.refactor_privacy_content)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun updateIntercept(data: SendOrderResult.Intercept?, needAuth: Boolean, scene: Int) {
            intercept = data
            // Only the move to step two under source 3 relabels the right button, and only when
            // the scene is not 1. It also switches trackType to 2 and logs the second exposure.
            if (sourceType == ALL_INTERCEPT_SOURCE && needAuth) {
                if (scene != 1) {
                    rightBtn.text = "同意授权(2/2)"
                }
                trackType = THREE_INTERCEPT_SOURCE
                trackEvent("kf_msgmodel_auth_openplatform_popup_sw", trackType)
            }
            refreshFooter(data)
            // Notifies through the recycler's current adapter, which is the wrapper, so the footer
            // position is rebuilt along with the swapped items.
            this@KFRefactorSupplementaryAgreementDialog.mRecyclerView.adapter?.notifyDataSetChanged()
        }

        /**
         * Zero items when the section or its item list is null, so nothing is bound.
         */
        override fun getItemCount(): Int = intercept?.interceptData?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgreementHolder {
            return AgreementHolder(LayoutInflater.from(parent.context).inflate(R.layout.kf_refactor_agreement_dialog_context_view, parent, false))
        }

        override fun onBindViewHolder(holder: AgreementHolder, position: Int) {
            // getOrNull skips binding for positions beyond the list instead of throwing.
            val data = intercept?.interceptData?.getOrNull(position) ?: return
            holder.subtitleView.visibleOrGone(data.subtitle)
            holder.titleView.visibleOrGone(data.title)
            val contentData = data.content
            val contentView = holder.contentView
            if (contentData.isNullOrEmpty()) {
                contentView.visibility = View.GONE
            } else {
                var contentText = ""
                // Items are joined with a comma after every entry but the last. For example,
                // ["a","b","c"] becomes "a,b,c" before highlighting.
                val lastContent = contentData.size - 1
                contentData.forEachIndexed { index, content ->
                    contentText += if (index == lastContent) {
                        content
                    } else {
                        "$content,"
                    }
                }
                val content = ConstantKit.highLight(contentText, highlightEnable = true)
                contentView.text = content
                contentView.visibility = View.VISIBLE
            }
        }
    }
}
