/*
 * Shows a popup built from an OverTimePopModel: a title, a button label, scrollable body text and
 * an optional network image. initViews first looks up the views, then sets the close and confirm
 * listeners, then binds the model. Both buttons only dismiss the popup. The image container
 * appears only when the model's image link is non-blank, and a local drawable is passed along with
 * the URL.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.OverTimePopModel
import com.zenvinia.onecar.lorretro.utils.bindText
import com.zenvinia.onecar.lorretro.widgets.NetImageViewContainer
import com.zenvinia.rider.R

class EstimateExpressPromiseDialog(
    private val model: OverTimePopModel?
) : SimplePopupBase() {
    /**
     * These view references stay null until initViews looks them up, which is why every use goes
     * through a safe call.
     */
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var closeView: ImageView? = null
    private var imageContainer: NetImageViewContainer? = null
    private var confirmView: TextView? = null

    override fun initViews() {
        closeView = rootView.findViewById(R.id.image_view_close)
        confirmView = rootView.findViewById(R.id.tv_confirm)
        titleView = rootView.findViewById(R.id.tv_title)
        contentView = rootView.findViewById(R.id.tv_content)
        imageContainer = rootView.findViewById(R.id.iv_emotion_communicat)
        setListeners()
        bindModel(model)
    }

    private fun setListeners() {
        closeView?.setOnClickListener { dismissAllowingStateLoss() }
        confirmView?.setOnClickListener { dismissAllowingStateLoss() }
    }

    private fun bindModel(model: OverTimePopModel?) {
        titleView.bindText(model?.title)
        confirmView.bindText(model?.button)
        contentView?.let {
            it.bindText(model?.text)
            // Lets long body text scroll inside the TextView itself.
            it.movementMethod = ScrollingMovementMethod.getInstance()
        }
        // A null model or a blank link hides the container.
        if (!model?.imgLink.isNullOrBlank()) {
            imageContainer?.visibility = View.VISIBLE
            imageContainer?.setImageUrl(model?.imgLink, R.drawable.kf_bg_express_promise)
        } else {
            imageContainer?.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_express_promise
    }
}
