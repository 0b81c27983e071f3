/*
 * Shows a member retention dialog for a CancelRetain and reports the user's choice through the
 * base class's mCallback. bindData fills the title, tip, subtitle, discount texts and images from
 * mRetainData and wires three buttons. Close and confirm both invoke mCallback with true, cancel
 * with false, and each then dismisses. Images load asynchronously through Glide and
 * ConstantKit.loadImage, so they can arrive after the dialog is visible. onStart then attaches a
 * market tip to the dialog window.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didichuxing.publicservice.kingflower.utils.MarketDialogTipUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CancelRetain
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.KFRefactorBaseEstimateRetainDialog
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.HighlightUtil

class KFRefactorEstimateMemberDialog : KFRefactorBaseEstimateRetainDialog<CancelRetain>() {

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.kf_refactor_dialog_member_estimate_retain, container)
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog and its window exist by then; a null mRetainData
        // passes a null tip.
        MarketDialogTipUtil.setMarketTip(dialog?.window, mRetainData?.tip)
    }

    override fun View.bindData() {
        val root = this
        root.findViewById<ImageView>(R.id.retain_btn_close).setOnClickListener(
            View.OnClickListener {
                // The close icon reports true, the same as confirm; only the cancel button reports
                // false.
                mCallback?.invoke(true)
                dismiss()
            }
        )

        root.findViewById<Button>(R.id.retain_btn_cancel).setOnClickListener(
            View.OnClickListener {
                mCallback?.invoke(false)
                dismiss()
            }
        )
        root.findViewById<Button>(R.id.retain_btn_confirm).setOnClickListener(
            View.OnClickListener {
                mCallback?.invoke(true)
                dismiss()
            }
        )

        //title
        root.findViewById<TextView>(R.id.retain_title).run {
            text = mRetainData?.textTop
        }
        // The title logo has no error drawable, so on a failed or null logoUrl the ImageView keeps
        // its layout content.
        Glide.with(root.context)
            .load(mRetainData?.logoUrl)
            .into(root.findViewById<ImageView>(R.id.retain_title_logo))
        //tip
        root.findViewById<TextView>(R.id.retain_tips_text).run {
            text = mRetainData?.title
        }

        root.findViewById<TextView>(R.id.retain_subtitle_text).run {
            text = mRetainData?.subTitle
        }

        root.findViewById<TextView>(R.id.retain_discount_title).run {
            text = mRetainData?.textLeft
        }
        root.findViewById<TextView>(R.id.retain_discount_amount).run {
            text = HighlightUtil.applyStyleSpans(
                mRetainData?.textMid, 60, 0,
                ConstantKit.getBarlowFont()
            )
        }
        // If this load fails, bg_dialog_member_estimate_retain is shown instead.
        Glide.with(root.context)
            .load(mRetainData?.bgUrl)
            .error(R.drawable.bg_dialog_member_estimate_retain)
            .into(root.findViewById<ImageView>(R.id.retain_bg_img))


        // The confirm button is looked up again so the Glide target below can set its background.
        val tvConfirm = root.findViewById<Button>(R.id.retain_btn_confirm)
        val ivBottomBg = root.findViewById<ImageView>(R.id.retain_bottom_bg)
        ConstantKit.loadImage(
            root.context,
            ConstantKit.asString(R.string.img_member_retain_bottom_bg),
            ivBottomBg
        )
        // A CustomTarget is used because the image becomes the Button's background, not an
        // ImageView's content. onLoadCleared swaps in the placeholder, which may be null, so the
        // button stops holding a drawable that Glide may reuse.
        ConstantKit.loadImage(root.context, ConstantKit.asString(R.string.img_member_retain_btn_confirm), 0, object : CustomTarget<Drawable>() {
            override fun onLoadCleared(placeholder: Drawable?) {
                tvConfirm.background = placeholder
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                tvConfirm.background = resource
            }

        })

    }

}
