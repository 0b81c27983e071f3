/*
 * Turns a TTNativeExpressAd into a panel exhibit: init registers the ad's dislike and click
 * listeners, then wraps its express view in a rounded card inside a framed background. When the
 * user picks a dislike reason, removeSelf lets the owner drop this exhibit, and ad clicks are sent
 * to tracking. The frame built in init is the view returned on each getView call, and there is no
 * payload.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.rider.R

class TtAdExhibit(context: Context, ad: TTNativeExpressAd, removeSelf: () -> Unit) :
    IExhibit<Any> {
    override fun getTag(): IExhibit.Tag = IExhibit.Tag.TtAd

    override fun getPayload(): Any? = null

    private val view: View

    override fun getView(): View = view

    init {
        // as? yields null when the context isn't an Activity, instead of throwing.
        ad.setDislikeCallback(context as? Activity?, object : TTAdDislike.DislikeInteractionCallback{
            override fun onSelected(position: Int, value: String?) {
                // Only a chosen dislike reason removes the exhibit; cancel, refuse and show do
                // nothing.
                removeSelf()
            }

            override fun onCancel() {
            }

            override fun onRefuse() {
            }

            override fun onShow() {
            }
        })
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(adView: View?, type: Int) {
                LorreTroOmegaHelper.trackEvent("kf_common_video_card_ck")
            }

            override fun onAdShow(adView: View?, type: Int) {
            }

            override fun onRenderFail(adView: View?, msg: String?, code: Int) {
            }

            override fun onRenderSuccess(adView: View?, width: Float, height: Float) {
            }

        })
        // Built after the listeners are set; the ad's express view gets this CardView as its
        // parent, so it must not already sit inside another view.
        view = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            this.setBackgroundResource(R.drawable.xpanel_card_bg)
            this.addView(CardView(context).apply {
                this.radius = WindowUtil.a(context, 11f).toFloat()
                this.elevation = 0f
                this.addView(ad.expressAdView)
            })
        }
    }
}
