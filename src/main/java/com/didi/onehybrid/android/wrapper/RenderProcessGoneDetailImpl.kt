/*
 * Adapts RenderProcessGoneDetail, API 26 and up, to IRenderProcessGoneDetail.
 */
package com.didi.onehybrid.android.wrapper

import android.os.Build
import android.webkit.RenderProcessGoneDetail
import androidx.annotation.RequiresApi
import com.didi.onehybrid.api.wrapper.IRenderProcessGoneDetail

@RequiresApi(Build.VERSION_CODES.O)
class RenderProcessGoneDetailImpl(val origin: RenderProcessGoneDetail?):IRenderProcessGoneDetail {
    override fun didCrash(): Boolean {
        // With no detail wrapped, didCrash reports false and rendererPriorityAtExit reports -1, so
        // a missing detail reads as an exit without a crash.
        return origin?.didCrash() ?: false
    }

    override fun getOriginEntity(): Any? {
        return origin
    }

    override fun rendererPriorityAtExit(): Int {
        return origin?.rendererPriorityAtExit() ?: -1
    }

}
