/*
 * Renders a fare-bargaining card from a KFChopFareModel into a layout that is inflated once, when
 * the instance is built. setCardData hides the root on null input. Otherwise it shows the root,
 * rebinds the click, loads both icons and passes the title text and amount to the flicker view. It
 * shows the seek bar only while bargaining is in progress. The exposure event fires only on the
 * first non-null bind of each instance, and remove stops the title's size animation.
 */
package com.zenvinia.onecar.lorretro.component.chopfare.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.chopfare.model.KFChopFareModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.KFSafeOperateUtil


class KFChopFareView(context: Context) : IKFChopFareView {

    val context: Context = context

    private var callbackListener: IKFChopFareView.ChopFareViewListener? = null

    /**
     * Inflated with no parent, which is what the suppressed lint check warns about, so the XML
     * root's layout params apply only once a container adds getView().
     */
    @SuppressLint("InflateParams")
    var mRootView: View = LayoutInflater.from(context).inflate(
        R.layout.kf_layout_chop_fare, null)
    private val topIconView: ImageView = mRootView.findViewById(R.id.chop_fare_top_icon_iv)
    private val titleFlicker: KFFlickerTextView = mRootView.findViewById(R.id.chop_fare_title_flicker)
    private val progressBar: SeekBar = mRootView.findViewById(R.id.chop_fare_seekbar)
    private val wxIconView: ImageView = mRootView.findViewById(R.id.chop_fare_wx_icon_iv)
    private val wxTipView: TextView = mRootView.findViewById(R.id.chop_fare_wx_tip_tv)

    override fun getView(): View {
        return mRootView
    }

    override fun remove() {
        titleFlicker.onRemove()
    }

    override fun setCallbackListener(listener: IKFChopFareView.ChopFareViewListener?) {
        callbackListener = listener
    }

    /**
     * Set to false after the first tracked exposure, so later binds with new data log no further
     * event.
     */
    private var firstShow = true

    override fun setCardData(model: KFChopFareModel?) {
        if (model == null) {
            mRootView.visibility = View.GONE
            return
        }

        mRootView.visibility = View.VISIBLE
        // Reattached on every bind because the lambda captures this model, so a click opens the
        // latest model's jumpUrl.
        rootViewClick(model)

        ConstantKit.loadImage(context, model.topIcon, topIconView)
        titleFlicker.setFlickerData(model.topText, model.topAmount)
        ConstantKit.loadImage(context, model.bottomIcon, wxIconView)
        wxTipView.text = model.bottomText
        if (model.showProgressBar == 1) {
            /**砍价中*/
            progressBar.visibility = View.VISIBLE
            val progress = model.progress
            if (progress != null) {
                // The progress string is a fraction scaled to hundredths, and toInt truncates; for
                // example "0.375" gives 37.5, then 37.
                progressBar.progress = (KFSafeOperateUtil.parseDouble(progress) * 100).toInt()
            }
        } else {
            /**已砍价完成*/
            progressBar.visibility = View.GONE
        }

        if (firstShow) {
            LorreTroOmegaHelper.trackEvent("kf_tripdetail_bargain_sw",
                mapOf("order_id" to CarOrderHelper.getOrderId()))
            firstShow = false
        }
    }

    private fun rootViewClick(model: KFChopFareModel) {
        mRootView.setOnClickListener { ConstantKit.openWebPage(mRootView.context, model.jumpUrl) }
    }
}
