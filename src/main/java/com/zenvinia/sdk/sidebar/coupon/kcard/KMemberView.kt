/*
 * Card view on a FrameLayout that inflates its layout into itself the first time any child view is
 * needed, so nothing is inflated until a setter touches one. show and hide only switch this
 * frame's visibility. setTitle and setLabel do nothing here, so the title appears only as an image
 * loaded from a URL.
 */
package com.zenvinia.sdk.sidebar.coupon.kcard

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.rider.R

/**
 * k会员
 */
internal class KMemberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IKcardView {

    /**
     * inflate with this as the attached root returns the frame itself, so mRootView is this view
     * and every lookup below runs the inflation once.
     */
    private val mRootView: View by lazy {
        Log.d("KMemberView", "mRootView加载")
        LayoutInflater.from(context).inflate(R.layout.v_sidebar_kmember, this)
    }
    private val tvTitle: ImageView by lazy { mRootView.findViewById(R.id.tv_title) }

    private val tvDesc: TextView by lazy { mRootView.findViewById(R.id.tv_desc) }


    private val btnMain: TextView by lazy { mRootView.findViewById(R.id.btn_main) }

    override fun setTitle(title: CharSequence) {}

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setDesc(desc: CharSequence) {
        tvDesc.text = desc
    }

    override fun setCardClickListener(clickListener: (view: View) -> Unit) {
        // Because mRootView is the frame, the whole card is clickable and the callback gets this
        // view.
        mRootView.setOnClickListener { clickListener(mRootView) }
    }

    override fun setTitleIcon(icon: String) {
        // An empty icon skips the load and leaves any earlier image in place.
        if (!TextUtils.isEmpty(icon)) Glide.with(context).load(icon).into(tvTitle)
    }

    override fun setButton(btnText: String, visible: Boolean) {
        if (visible) {
            btnMain.visibility = VISIBLE
            btnMain.text = btnText
        } else {
            // A hidden button keeps its previous text until it is shown again.
            btnMain.visibility = GONE
        }
    }

    override fun setLabel(label: String, characterEffect: Boolean) {}

}
