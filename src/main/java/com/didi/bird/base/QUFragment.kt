/*
 * Base fragment for presentable pages. It inflates getLayoutId once and hands back that same root
 * view whenever the view is recreated. It runs onViewCreatedImpl only the first time and forwards
 * lifecycle events to its listener: view loaded, appear on resume, disappear on pause, and
 * activity results. A page-speed monitor is created on attach, marks the start and end of view
 * creation, and is destroyed with the fragment. When isPageShellFragment returns true and
 * isLeaveBigHome is set, resume and pause are not forwarded.
 */
package com.didi.bird.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.didi.tools.performance.annotation.PageSpeedProtocol
import com.didi.tools.performance.pagespeed.PageSpeedMonitor
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.IComponent

@PageSpeedProtocol
abstract class QUFragment<L : QUPresentableListener> : Fragment(), QUPresentable<L>, IComponent {
    /**
     * Set after the first onViewCreatedImpl run and never cleared, so later view recreations skip
     * setup and report recovered as true.
     */
    private var isRecover = false
    override var listener: L? = null
    private var mBusinessContext: BusinessContext? = null
    open var rootView: ViewGroup? = null
    var isLeaveBigHome = false
    @JvmField
    protected var mPageSpeedMonitor: PageSpeedMonitor? = null

    override fun setBusinessContext(ctx: BusinessContext?) {
        mBusinessContext = ctx
    }

    override fun getBusinessContext(): BusinessContext? = mBusinessContext

    /**
     * Exposes the same context under another JVM getter name, avoiding a signature clash with the
     * explicit getBusinessContext method.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getPresentableBusinessContext")
    override val businessContext: BusinessContext?
        get() = mBusinessContext

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        log("QUFragment::onCreateView rootView == null: ${rootView == null}")
        // The first call inflates. Later calls return the kept view after detaching it from its
        // old parent, since Android refuses to add a view that still has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false) as? ViewGroup
            return rootView
        } else {
            (rootView ?: return null).parent?.let { parent ->
                (parent as? ViewGroup)?.removeView(rootView)
            }
            return rootView
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        log("QUFragment::onViewCreated isRecover: $isRecover")
        rootView = view as? ViewGroup
        // the listener is told whether the view was already set up before this call
        val recovered = isRecover
        if (!recovered) {
            isRecover = true
            onViewCreatedImpl(view, savedInstanceState)
        }
        listener?.presenterViewDidLoad(recovered)
        debugMark()
        // Closes the timing that onAttach started.
        mPageSpeedMonitor?.wrapperViewCreateEnd(view)
    }

    /**
     *  业务方注意：
     *  BIRD内部的页面请重写debugMark的方法
     */
    open fun debugMark() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        listener?.onActivityResultWrapper(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        mPageSpeedMonitor?.destroy()
        log("QUFragment::onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        log("QUFragment::onDestroyView()")
    }

    override fun onDetach() {
        log("QUFragment::onDetach")
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        log("QUFragment::onHiddenChanged, hidden=$hidden")
    }

    override fun onPause() {
        super.onPause()
        log("QUFragment::onPause()")
        // Example: a shell fragment with isLeaveBigHome true sends no disappear event when paused;
        // in every other case each pause sends one.
        if (isPageShellFragment() && isLeaveBigHome) {
            log("QUFragment::onPause return out !")
            return
        }
        dispatchViewDidDisappear()
    }

    override fun onResume() {
        super.onResume()
        log("QUFragment::onResume()")
        if (isPageShellFragment() && isLeaveBigHome) {
            log("QUFragment::onResume return out !")
            return
        }
        dispatchViewDidAppear()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        log("QUFragment::setUserVisibleHint, isVisibleToUser=$isVisibleToUser")
    }

    /**
     * 大首页所在fragment return true, 也是PageShell所在的fragment
     */
    open fun isPageShellFragment(): Boolean {
        return false
    }

    abstract fun getLayoutId(): Int
    abstract fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?)

    override fun onAttach(context: Context) {
        // Created before super.onAttach so the measured span includes the attach work; each attach
        // replaces the previous monitor reference.
        mPageSpeedMonitor = PageSpeedMonitor.generateWrapLayout()
        mPageSpeedMonitor?.wrapperViewCreateStart(javaClass.name)
        super.onAttach(context)
    }

    /**
     * Internal visibility limits direct calls to these dispatchers to this module.
     */
    internal fun dispatchViewDidAppear() {
        listener?.presenterViewDidAppear()
    }

    internal fun dispatchViewDidDisappear() {
        listener?.presenterViewDidDisappear()
    }
}
