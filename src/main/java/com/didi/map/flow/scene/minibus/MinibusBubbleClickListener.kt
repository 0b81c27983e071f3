/*
 * Handles taps on the explanation bubble. It opens the curve info's jumpUrl in a web page, using
 * the activity the curve component currently holds, and then reports a bubble click event.
 */
package com.didi.map.flow.scene.minibus

import android.net.Uri
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.scene.order.confirm.compose.model.CurveInfo
import com.didi.sdk.keyreport.tools.KeyReportWebUtil
import com.sdk.poibase.L

class MinibusBubbleClickListener(private val bezierCurve: MinibusBezierCurve,
                                 private val curveInfo: CurveInfo) : CollisionMarker.OnCollisionMarkerClickListener {
    /**
     * The offset variant does nothing and returns false.
     */
    override fun onMarkerClick(offsetX: Float, offsetY: Float): Boolean {
        return false
    }

    override fun onMarkerClick(): Boolean {
        L.i("MinibusBezierCurve", "onMarkerClick()")

        // bezierCurve.activity is read at click time, so it is the activity stored by the last
        // draw, or null once the curves were removed.
        KeyReportWebUtil.goToWeb(bezierCurve.activity, Uri.parse(curveInfo.jumpUrl))

        MinibusOmegaUtils.trackMinibusBubbleClickEvent(MinibusOmegaUtils.CLICK_TYPE_EXPLAIN_BUBBLE)

        return false
    }

}
