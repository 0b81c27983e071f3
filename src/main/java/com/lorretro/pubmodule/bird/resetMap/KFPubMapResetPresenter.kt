/*
 * Owns one ImageView, built at construction with the context from getContext(), that serves as the
 * reset button. getMapResetView reapplies the icon and centred scaling on each call and returns
 * that same instance. setResetClick replaces its click listener.
 */
package com.lorretro.pubmodule.bird.resetMap

import android.view.View
import android.widget.ImageView

import com.lorretro.pubmodule.R
import com.lorretro.pubmodule.utils.getContext

class KFPubMapResetPresenter : KFPubMapResetPresentable {
    override var listener: KFPubMapResetPresentableListener? = null
    private val mapResetImageView: ImageView = ImageView(getContext())
    override fun getMapResetView(): View {
        return mapResetImageView.apply {
            setImageResource(R.drawable.kf_pub_map_reset_icon)
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    override fun setResetClick(listener: View.OnClickListener) {
        mapResetImageView.setOnClickListener { listener.onClick(it) }
    }

}
