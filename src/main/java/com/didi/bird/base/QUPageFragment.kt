/*
 * Base page fragment that turns navigation callbacks into view appear and disappear dispatches and
 * reports pause and resume to Omega. Key events go first to the key dispatcher interceptor and
 * then, for back, to the listener. Back and back-to-home both dispatch appear, while leave and
 * leave-home dispatch disappear; the home pair also toggles isLeaveBigHome. In debug builds it can
 * stamp a visible label on its root view.
 */
package com.didi.bird.base

import android.graphics.Color
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.util.Utils
import com.didichuxing.omega.sdk.Omega
import com.zenvinia.sdk.app.INavigationListener
import com.zenvinia.sdk.app.navigation.INavigationListenerLight
import com.zenvinia.sdk.util.KotlinUtils

abstract class QUPageFragment<L : QUPresentableListener> : QUFragment<L>(),
    KeyEvent.Callback, INavigationListener, INavigationListenerLight {

    final override fun debugMark() {
        // A global switch turns the mark off entirely.
        if (DebugUtils.removeDebugMark) {
            return
        }
        if (Utils.isDebug(KotlinUtils.getApplicationContext()) && rootView != null) {
            val textView = TextView(context)
            textView.setBackgroundColor(Color.RED)
            textView.text = "QU"
            textView.setTextColor(Color.WHITE)
            textView.setPadding(KotlinUtils.getDp(3), KotlinUtils.getDp(1), KotlinUtils.getDp(3), KotlinUtils.getDp(1))
            // ConstraintLayout children need parent constraints to be positioned; both branches
            // place the label 120dp from the start and 50dp from the top.
            val params: ViewGroup.MarginLayoutParams = if (rootView is ConstraintLayout) {
                val layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.marginStart = KotlinUtils.getDp(120)
                layoutParams.topMargin = KotlinUtils.getDp(50)
                layoutParams
            } else {
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = KotlinUtils.getDp(120)
                    topMargin = KotlinUtils.getDp(50)
                }
            }

            rootView?.addView(textView, params)
            // Raises the label above siblings added earlier so it stays visible.
            textView.bringToFront()
        } else {
            // Non-debug builds, or a missing root view, only print the class name.
            val content = "Quattro Page: " + javaClass.simpleName
            println(content)
        }
    }

    override fun onEntranceVisible(visible: Boolean) {

    }

    override fun onBack() {
        log(this, "QUPageFragment::onBack()")
        // Coming back to this page counts as reappearing; the listener then passes the back
        // navigation on to child interactors.
        dispatchViewDidAppear()
        listener?.presenterViewOnBack()
    }

    override fun onLeave() {
        log(this, "QUPageFragment::onLeave()")
        dispatchViewDidDisappear()
    }

    @CallSuper
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // view is the fragment's root view; when it is null the interceptor returns false.
        return QUKeyDispatcherInterceptor.onKeyDown(view, keyCode, event)
    }

    @CallSuper
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return QUKeyDispatcherInterceptor.onKeyLongPress(view, keyCode, event)
    }

    @CallSuper
    override fun onKeyMultiple(keyCode: Int, count: Int, event: KeyEvent?): Boolean {
        return QUKeyDispatcherInterceptor.onKeyMultiple(view, keyCode, count, event)
    }

    @CallSuper
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // A child dispatcher takes precedence; only when none exists does KEYCODE_BACK fall
        // through to the listener's back press, and a null listener yields false.
        if (QUKeyDispatcherInterceptor.onKeyUp(view, keyCode, event)) {
            return true
        }
        return when(keyCode) {
            KeyEvent.KEYCODE_BACK -> listener?.presenterViewOnBackPress() ?: false
            else -> false
        }
    }

    override fun onBackToHome() {
        log(this, "maincard::log onBackToHome()")
        // The flag is updated before dispatching, so code run by the dispatch already sees it.
        isLeaveBigHome = false
        dispatchViewDidAppear()
    }

    override fun onLeaveHome() {
        log(this, "maincard::log onLeaveHome()")
        isLeaveBigHome = true
        dispatchViewDidDisappear()
    }

    override fun preLeaveHome() {

    }

    open fun onShowLight() {

    }

    open fun onHideLight() {

    }

    override fun onHiddenChanged(hidden: Boolean) {
        log(this, "QUPageFragment::onHiddenChanged, hidden=$hidden")
    }

    override fun onPause() {
        super.onPause()
        // Omega is notified after the superclass pause step; onResume below does the same for
        // resume.
        Omega.fireFragmentPaused(this)
    }

    override fun onResume() {
        super.onResume()
        Omega.fireFragmentResumed(this)
    }

}
