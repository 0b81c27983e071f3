/*
 * A base page fragment that applies status-bar lightness and color from two overridable hooks.
 * They are applied when the view is created and again on back. The defaults are a light status bar
 * over a transparent color.
 */
package com.lorretro.commonbiz.bird

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.didi.bird.base.QUPageFragment
import com.didi.bird.base.QUPresentableListener
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat

abstract class KFBaseQUPageFragment<L : QUPresentableListener> : QUPageFragment<L>() {

    override fun onBack() {
        // Runs first, so the style is applied after the base back handling finishes.
        super.onBack()
        StatusBarLightingCompat.setStatusBarBgLightning(
            activity,
            isLightStatusBar(),
            statusBarColor()
        )
    }

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        StatusBarLightingCompat.setStatusBarBgLightning(
            activity,
            isLightStatusBar(),
            statusBarColor()
        )
    }

    open fun isLightStatusBar(): Boolean {
        return true
    }

    open fun statusBarColor(): Int {
        return Color.TRANSPARENT
    }
}
