package com.zenvinia.onecar.lorretro.component.waitrspcard.presenter

import android.util.Log
import com.airbnb.lottie.LottieListener

/**
 * Stands in for the missing listener the waiting card gives its lottie views ([type] says which
 * view, 1 = the accelerate animation's background): a failed animation download is logged and
 * the view simply shows nothing, instead of lottie's default of throwing.
 */
class AppStateListener(private val type: Int) : LottieListener<Throwable> {
    override fun onResult(result: Throwable?) {
        Log.w("WaitRspLottie", "animation $type failed to load", result)
    }
}
