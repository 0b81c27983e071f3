/*
 * Keeps the end-of-service map scene in end-trip mode and frames the map to fit. A scene object is
 * created on init and switched to end trip. Each time the presenter becomes active it switches
 * that scene again and frames the map with no extra bottom space. Callers can reframe later
 * through doBestView.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import android.content.Context
import android.os.Bundle

import com.didi.common.map.model.Padding
import com.zenvinia.onecar.business.map.impl.KFEndServiceMapSceneImpl
import com.zenvinia.onecar.lorretro.mapscene.BaseMapScenePresenter
import com.zenvinia.sdk.util.KotlinUtils

class EndServiceMapScenePresenter(context: Context) : BaseMapScenePresenter(context) {
    private var endServiceMapScene: KFEndServiceMapSceneImpl? = null
    /**
     * This single Padding object is changed in place by every doBestView call rather than rebuilt,
     * so only its bottom value varies between calls.
     */
    private val bestViewPadding: Padding = Padding(KotlinUtils.getDp(20), KotlinUtils.getDp(50), KotlinUtils.getDp(20), 0)

    override fun onInit(arguments: Bundle?) {
        endServiceMapScene = KFEndServiceMapSceneImpl().apply {
            switch2EndTripScene()
        }
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        endServiceMapScene?.apply {
            switch2EndTripScene()
        }
        // Activation always uses zero, so the bottom padding set by an earlier doBestView call is
        // cleared.
        doBestView(0)
    }

    fun doBestView(bottomPadding: Int) {
        val where = bestViewPadding
        // A positive bottomPadding sets the bottom to 10 dp plus bottomPadding. Zero or negative
        // sets the bottom back to no padding.
        if (bottomPadding > 0) {
            where.bottom = KotlinUtils.getDp(10) + bottomPadding
        } else {
            where.bottom = 0
        }
        endServiceMapScene?.doBestView(where)
    }
}
