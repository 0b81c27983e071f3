package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.OperationUtils
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel

/**
 * Stands in for the missing image card of the panel's operating resources: the resource image,
 * opening its link on tap (with click tracks), and a close mark when [onClose] is given.
 * [index] is the card's position among the resources.
 */
class ImageCardExhibit @JvmOverloads constructor(
    private val context: Context,
    private val model: LorreTroResModel?,
    val index: Int,
    private val onClose: ((IExhibit<*>) -> Unit)? = null
) : IExhibit<LorreTroResExtendModel> {

    private val root: FrameLayout = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    init {
        val image = ImageView(context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_XY
            contentDescription = model?.title
        }
        root.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        if (!model?.image.isNullOrEmpty()) {
            Glide.with(context).load(model?.image).into(image)
        }
        root.setOnClickListener { openLink() }
        if (onClose != null) {
            val close = TextView(context).apply {
                text = "\u00d7"
                textSize = 16f
                setOnClickListener { onClose.invoke(this@ImageCardExhibit) }
            }
            root.addView(close, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
    }

    private fun openLink() {
        val data = model ?: return
        OperationUtils.requestAll(context, data.click_tracks)
        LorreTroOmegaHelper.trackResourceClick(data.log_data)
        val link = data.link
        if (link.isNullOrEmpty()) return
        val web = WebViewModel().apply { url = link }
        val intent = Intent(context, WebActivity::class.java).putExtra("web_view_model", web)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun getTag(): IExhibit.Tag = IExhibit.Tag.OperatingResource

    override fun getView(): View = root

    /** Same as [getView], for callers that take the view with view(). */
    fun view(): View = root

    override fun getPayload(): LorreTroResExtendModel? = model as? LorreTroResExtendModel
}
