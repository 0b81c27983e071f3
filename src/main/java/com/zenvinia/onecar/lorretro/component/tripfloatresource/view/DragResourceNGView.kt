/*
 * Shows one operation resource as an image and wires up its tracking: setDragData loads the image
 * at the given size, installs the click handler and reports an exposure right away. Each call
 * replaces the click listener and reports the exposure again, so updating an existing view counts
 * as a new impression.
 */
package com.zenvinia.onecar.lorretro.component.tripfloatresource.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.OperationUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.webx.WebxUtils
import kotlin.jvm.JvmOverloads

class DragResourceNGView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(
    context, attributeSet, defStyleAttr
) {

    companion object{
        private const val UNSET_VALUE = 0
    }

    fun setDragData(resModel: LorreTroResExtendModel, containerWidth : Int, containerHeight: Int) {
        // Without an image, nothing is loaded, no click handler is set and no exposure is
        // reported.
        if (resModel.image == null) return
        val requestBuilder = KotlinUtils.validGlide(context)?.load(resModel.image)
            ?.override(containerWidth, containerHeight)
        requestBuilder?.into(this)
        setOnClickListener {
            // Click: open the resource through the operator service, then report the click.
            WebxUtils.clickOperator(resModel.resName, resModel.link, null, context)
            LorreTroOmegaHelper.trackResourceClick(resModel.log_data)
            OperationUtils.requestAll(context, resModel.click_tracks)
        }
        OperationUtils.adTrackRequest(context, resModel.imp_tracks)
        LorreTroOmegaHelper.trackEventSW(resModel.log_data)
        WebxUtils.operatorExpose(resModel.resName)
    }

}
