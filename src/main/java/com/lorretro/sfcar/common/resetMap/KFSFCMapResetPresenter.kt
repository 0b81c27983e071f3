/*
 * Inflates one reset view when the presenter is constructed and hands that same view out. Each
 * call sets its icon and click handler, and every click is forwarded to the listener as it stands
 * at click time.
 */
package com.lorretro.sfcar.common.resetMap

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.util.getContext

class KFSFCMapResetPresenter : KFSFCMapResetPresentable {

    override var listener: KFSFCMapResetPresentableListener? = null

    override val views: List<View>
        get() = listOf(resetView)

    private val resetView =
        LayoutInflater.from(getContext())
            .inflate(R.layout.kf_sfc_map_reset_view, null)

    private val resetImage by lazy {
        resetView.findViewById<ImageView>(R.id.sfc_map_reset_image)
    }

    override fun getMapResetView(): View {
        resetImage.setImageResource(R.drawable.kf_sfc_map_reset_icon)
        // The listener is read only when a click happens, so one assigned after this call still
        // receives clicks.
        resetView.setOnClickListener {
            listener?.onMapResetClick()
        }
        return resetView
    }
}
