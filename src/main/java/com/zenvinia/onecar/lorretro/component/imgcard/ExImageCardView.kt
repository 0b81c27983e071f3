/*
 * Shows a back-seat reminder image card driven by the ActivityInfoViewModel scoped to the
 * fragment. Construction inflates the layout, then subscribes to the activity info. Each update
 * either loads the reminder image and reports true to the result listener, or reports false. A
 * click opens the link of the most recently shown reminder.
 */
package com.zenvinia.onecar.lorretro.component.imgcard

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.widget.RoundImageView

class ExImageCardView(val fragment: Fragment?) : IView {
    /**
     * Set after construction through setOnResultListener; while it is null, results are not
     * reported to anyone.
     */
    private var resultListener: ((Boolean) -> Unit)? = null
    override fun getView(): View? = rootView
    @SuppressLint("InflateParams")
    val rootView: View

    private fun bindActivityInfo() {
        if (fragment == null) {
            return
        }

        // Captured by the click listener and overwritten by each shown reminder, so a click uses
        // the newest link; until a reminder arrives it keeps its initial value.
        var link = ""
        ViewModelProviders.of(fragment).get(ActivityInfoViewModel::class.java).run {
            responseData.observe(fragment, Observer<ActivityInfoResponse.ActivityInfoData?> { data ->
                LogUtil.logDebugRemote("BackSeatRemind observe ActivityInfo")
                data?.backSeatRemind?.let {
                    if (!it.image.isNullOrBlank()) {
                        calculateWidthHeight(rootView.findViewById(R.id.img_card_hint), it.width,
                                it.height)
                        link = it.link
                        Glide.with(fragment).load(it.image).into(rootView.findViewById<View>(R.id.img_card_view) as RoundImageView)
                        resultListener?.invoke(true)
                        return@Observer
                    }
                }
                resultListener?.invoke(false)
                LogUtil.logDebugRemote("BackSeatRemind model null")

            })
        }

        // Attached only when a fragment exists; the link is read at click time, not when the
        // listener is attached.
        rootView.setOnClickListener { LogicUtils.openWebPage(fragment.context, link) }
    }

    /**
     * Sizes the view from the given ratio. For example, width 750, height 300 and a laid-out view
     * 1000 wide give 1000*300/750 = 400; sizes that are not positive leave the view as laid out.
     */
    private fun calculateWidthHeight(view: ImageView, width: Int, height: Int) {
        if (width > 0 && height > 0) {
            // Keeps the image's aspect ratio once its width is known
            view.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int,
                                            right: Int, bottom: Int, oldLeft: Int, oldTop: Int,
                                            oldRight: Int, oldBottom: Int) {
                    // Removed at once so that setting the new height does not start another pass.
                    view.removeOnLayoutChangeListener(this)
                    if (view.width > 0) {
                        val params = view.layoutParams
                        params.height = view.width * height / width
                        view.layoutParams = params
                    }
                }
            })
        }
    }

    fun setOnResultListener(listener: (Boolean) -> Unit) {
        resultListener = listener
    }

    init {
        // rootView must be assigned before bindActivityInfo, because both the observer and the
        // click listener use it.
        rootView = LayoutInflater.from(fragment?.context).inflate(R.layout.c_ex_image_card, null)
        bindActivityInfo()
    }
}
