/*
 * Shows a popup after a driver is blocked, where the user can pick complaint tags and type a
 * comment. The collected fields go to the caller's submit callback. initView finds the views,
 * sizes the tag list and input from the window width, fills texts from the model's banFeedback and
 * wires the listeners. Both listener methods share hasSelectedTags and commentContent, so the
 * submit button is enabled only while a tag is selected or the text is not blank. Clicking submit
 * runs handleSubmit, which reads that enabled state to choose between a toast and building the
 * parameter map.
 */
package com.zenvinia.onecar.lorretro.component.blockdriver

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.WindowUtil
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateTag
import com.zenvinia.onecar.lorretro.component.evaluate.view.EvaluateTagListView
import com.zenvinia.onecar.lorretro.component.evaluate.view.InputCommentView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.ConstantKit.setMargin
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.visibleOrGone

/**
 * The dialog sends no request itself; mSubmitCallback receives the finished parameter map and must
 * do the sending.
 */
class BlockDriverFeedbackDialog(
    private val mBlockDriverTagModel: BlockDriverTagModel,
    private val mSubmitCallback: (params: Map<String, Any?>) -> Unit
) : SimplePopupBase(),
    EvaluateTagListView.OnTagSelectChangeListener,
    InputCommentView.OnContentChangeListener {

    // 顶部提交成功标题
    private var titleView: TextView? = null //顶部标题

    // 顶部提交按钮
    private var submitButton: TextView? = null //顶部提交按钮

    // 底部文案
    private var bottomTextView: TextView? = null

    /**
     * Shown in place of submitButton once handleSubmit starts a submission.
     */
    private var submittingView: View? = null

    // 标签
    private var tagTitleView: TextView? = null // 标签标题

    private var tagIcon: ImageView? = null //标签图标

    private var tagListView: EvaluateTagListView? = null //标签列表

    // 标签底部
    private var commentInput: InputCommentView? = null

    //当前选中情况
    private var hasSelectedTags = false

    //输入内容
    private var commentContent: CharSequence? = null //当前输入的文字

    override fun getLayout(): Int {
        return R.layout.dialog_block_driver_feedback
    }

    override fun initView() {
        mRootView.findViewById<View>(R.id.iv_ban_tag_close).setOnClickListener { dismiss() }
        titleView = mRootView.findViewById(R.id.tv_ban_dialog_title)
        submitButton = mRootView.findViewById(R.id.submit_button_view)
        submittingView = mRootView.findViewById(R.id.submitting_view)
        tagTitleView = mRootView.findViewById(R.id.tv_block_tag_title)
        tagIcon = mRootView.findViewById(R.id.block_tag_icon)
        bottomTextView = mRootView.findViewById(R.id.dialog_ban_tag_bottom_text)
        //标签
        val tagWith = resources.getDimensionPixelSize(R.dimen.evaluate_tag_width)
        val tagPadding = resources.getDimensionPixelSize(R.dimen.evaluate_tag_padding)
        // Half the window width minus one tag width, two paddings and the container start margin.
        // For example, with a width of 1080, a tag of 300, padding of 20 and margin of 30, the
        // result is 540 - 300 - 40 - 30 = 170. The tag list gets 170 on each side and the input
        // gets 190.
        val horizontalMargin = (WindowUtil.getWindowWidth(
            context
        ) / 2 - tagWith - tagPadding * 2
                - resources.getDimensionPixelSize(R.dimen.evaluate_tag_container_margin_start))
        tagListView = mRootView.findViewById(R.id.dialog_ban_tag_listview)
        if (tagListView != null) {
            tagListView!!.setOnTagSelectChangeListener(this)
        }
        if (tagListView != null) {
            tagListView!!.setTagHeight(resources.getDimensionPixelSize(R.dimen.oc_evaluate_tag_list_max_height_165dp))
        }
        if (tagListView != null) {
            tagListView!!.setMargin(start = horizontalMargin, end = horizontalMargin)
        }
        //文字输入
        commentInput = mRootView.findViewById(R.id.dialog_ban_tag_input)
        if (commentInput != null) {
            commentInput!!.setMargin(
                start = horizontalMargin + tagPadding,
                end = horizontalMargin + tagPadding
            )
        }
        if (commentInput != null) {
            commentInput!!.setOnContentChangeListener(this)
        }
        if (commentInput != null) {
            commentInput!!.setInputViewBgWhite()
        }
        titleView.setTextOrDefault(mBlockDriverTagModel.banFeedback?.topText, "已将该司机加入黑名单"
        )
        tagTitleView.setTextOrDefault(mBlockDriverTagModel.banFeedback?.title, "我要吐槽司机"
        )
        ConstantKit.loadImage(
            context, mBlockDriverTagModel.banFeedback?.icon,
            R.drawable.kf_ic_evaluate_low_sel, tagIcon!!
        )
        bottomTextView.visibleOrGone(mBlockDriverTagModel.banFeedback?.bottomText)
        if (commentInput != null) {
            // Falls back to a fixed hint when hintText is null.
            commentInput!!.setHint(mBlockDriverTagModel.banFeedback?.hintText ?: "留下更多反馈...")
        }

        // 数据初始化
        if (mBlockDriverTagModel.tagList != null && !mBlockDriverTagModel.tagList.isNullOrEmpty()) {
            // Tags load only when the model's list is non-empty. getBlockTagPair later reads the
            // hasSelected flags of this same list.
            if (tagListView != null) {
                tagListView!!.updateEvaluateTags(mBlockDriverTagModel.tagList)
                tagListView!!.setTagSelectable(true)
                tagListView!!.setNeverAnim(true)
            }
        }

        submitButton!!.setOnClickListener {
            handleSubmit(this, mBlockDriverTagModel, mSubmitCallback)
        }

        // Touching outside does not close the dialog; the close icon wired at the top calls
        // dismiss.
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Stores the text so that onTagSelectChange can reuse it. The button is enabled if a tag is
     * selected or the text holds any non-blank character.
     */
    override fun onContentChanged(content: CharSequence?) {
        commentContent = content
        submitButton?.isEnabled =
            hasSelectedTags || (!content.isNullOrBlank())
    }

    override fun onTagSelectChange(
        tag: EvaluateTag?,
        selected: Boolean
    ) {
        // Recounts the selected tags from the list view instead of using the selected argument, so
        // the flag is correct after both select and deselect.
        hasSelectedTags = (tagListView?.selectedTags?.size ?: 0) > 0
        submitButton?.isEnabled = hasSelectedTags
                || (!commentContent.isNullOrBlank())
    }

    companion object {

        /**
         * Static helper that receives the dialog explicitly. The track event and dismiss run on
         * every click, before the input is checked.
         */
        private fun handleSubmit(
            dialog: BlockDriverFeedbackDialog,
            model: BlockDriverTagModel,
            submitCallback: (params: Map<String, Any?>) -> Unit
        ) {
            LorreTroOmegaHelper.trackOrderEvent("kf_comt_comtSubmit_ck")
            dialog.dismiss()
            // A disabled button means neither a tag nor non-blank text is present, so only a toast
            // is shown and no callback is made.
            if (!dialog.submitButton!!.isEnabled) {
                ToastHelper.showShortInfo(dialog.context, R.string.oc_evaluate_info_not_complete)
            } else {
                val content = dialog.commentInput?.text

                // Swapping the button for the progress view and disabling the root view blocks
                // repeated submissions.
                dialog.submitButton?.visibility = View.GONE
                dialog.submittingView?.visibility = View.VISIBLE

                // 提交的时候不能关闭
                dialog.mRootView.isEnabled = false

                val pair = model.getBlockTagPair()
                val tagList = pair.first
                val textList = pair.second

                // LinkedHashMap keeps the keys in insertion order. Tag ids and texts are
                // "|"-joined strings, and a null input text is sent as an empty string.
                val params: MutableMap<String, Any?> = LinkedHashMap()
                params["ban_reason_tag_list"] = tagList
                params["ban_reason_text_list"] = textList
                params["ban_reason_write_text"] = content ?: ""
                params["ban_channel"] = 1
                params["reason_channel"] = 2
                params["oid"] = CarOrderHelper.getOrderId()
                submitCallback.invoke(params)
            }
        }
    }
}
