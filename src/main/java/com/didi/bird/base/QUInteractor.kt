/*
 * Base interactor that ties a presentable, its router and a parent listener together and turns
 * presenter view callbacks into lifecycle hooks. On construction it makes itself the presentable's
 * listener. For page fragments it also observes the fragment lifecycle, so page destruction
 * reaches the router. Active, loaded and appeared flags make activate/deactivate and
 * appear/disappear idempotent, and each accepted transition runs the overridable hook and forwards
 * to the router. Parameter and page lookups fall back up the listener chain, and the router must
 * be injected before any method that reads it runs.
 */
package com.didi.bird.base

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.didi.sdk.app.ActivityLifecycleManager
import com.didichuxing.omega.sdk.Omega
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The unchecked casts are on the presentable's listener setter in didCreate and on the router
 * passed to injectRouter.
 */
@Suppress("UNCHECKED_CAST")
open class QUInteractor<P : QUPresentable<*>, R : QURoutable, L : QUListener, D : QUDependency>(
    val listener: L?,
    val presentable: P?,
    val dependency: D?
) : QUInteractable, QUPresentableListener, LifecycleEventObserver {

    /**
     * Guards activate and deactivate so each hook runs once per transition.
     */
    private var active = false

    private var params: QUContext? = null

    /**
     * Set to true by viewDidLoad and read through getViewLoaded.
     */
    private var viewLoaded = false

    /**
     * True between an accepted appear and the next disappear; repeated appear or disappear calls
     * are dropped while it already holds the target value.
     */
    private var viewAppeared = false

    val mainCoroutineScope = MainScope()

    /**
     * Uses the IO dispatcher under a SupervisorJob, so one failing child coroutine does not cancel
     * its siblings; both scopes are cancelled in destroy.
     */
    val defaultCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Set through injectRouter; the lifecycle, view, back and birdCall methods read it, so reading
     * it before injection throws UninitializedPropertyAccessException.
     */
    lateinit var router: R

    val expandValues = mutableMapOf<String, Any?>()

    init {
        // Runs during base construction, before any subclass property initializers have run.
        didCreate()
    }

    open fun didCreate() {
        // Makes this interactor the target of the presentable's view callbacks; the star-projected
        // presentable is cast so its listener setter accepts this.
        presentable?.let {
            (it as QUPresentable<QUPresentableListener>).listener = this
        }
        // Only page fragments get an observed lifecycle here, so onStateChanged fires only for
        // page-level interactors.
        if (presentable is QUPageFragment<*>) {
            (presentable as LifecycleOwner).lifecycle.addObserver(this)
        }
    }

    fun reportPageEvent(message: String, eventId: String) {
        // Non-page presentables report nothing; the scheme is read from the injected or inherited
        // parameters under qu_scheme, and is_bg is true when the app is not active.
        if (presentable !is QUPageFragment<*>) return
        val scheme = params?.parameters?.getString("qu_scheme")
        log(this, "$message for omega ----> schemeForOmega=$scheme, is_bg=${!ActivityLifecycleManager.getInstance().isAppActive}")
        Omega.trackEvent(
            eventId, mapOf(
                "scheme" to scheme,
                "is_bg" to !ActivityLifecycleManager.getInstance().isAppActive
            )
        )
    }

    override fun getPageFragment(): QUPageFragment<*>? {
        return if (presentable is QUPageFragment<*>) {
            presentable
        } else {
            var temListener: QUListener? = listener
            // Climbs through parent interactors until one presents a page fragment, stopping at
            // the first listener that is not an interactor. Example: a card interactor whose
            // parent presents a page fragment returns that fragment; if no ancestor does, the
            // result is null.
            while (temListener != null && temListener is QUInteractor<*, *, *, *>) {
                if (temListener.presentable is QUPageFragment<*>) {
                    break
                }
                temListener = temListener.listener
            }
            (temListener as? QUInteractor<*, *, *, *>)?.presentable as? QUPageFragment<*>
        }
    }

    override fun getViewLoaded() = viewLoaded

    override fun getViewAppeared() = viewAppeared

    override fun setViewAppeared(viewAppeared: Boolean) {
        this.viewAppeared = viewAppeared
    }

    override fun setViewLoaded(viewLoaded: Boolean) {
        this.viewLoaded = viewLoaded
    }

    override fun injectParams(quContext: QUContext?) {
        this.params = quContext
    }

    override fun getParams(): QUContext? {
        // Own parameters win; otherwise the lookup recurses through the listener, so a child
        // without injected parameters reads those of its nearest ancestor that has them.
        return params ?: (listener as? QUPresentableListener)?.getParams()
    }

    val arguments: Bundle?
        get() {
            // Null when no interactor in the listener chain holds parameters.
            return getParams()?.parameters
        }

    override fun injectRouter(router: QURoutable) {
        this.router = router as R
    }

    val isActive: Boolean
        get() = active

    final override fun activate() {
        if (active) {
            return
        }
        // The flag is set before the hook, so a reentrant activate from didBecomeActive returns
        // early.
        active = true
        didBecomeActive()
    }

    final override fun deactivate() {
        if (!active) {
            return
        }
        // The flag is cleared before the hook, so a reentrant deactivate from willResignActive
        // returns early.
        active = false
        willResignActive()
    }

    /**
     * Called when the interactor becomes active after initialization or after a preceding call to
     * [willResignActive]. Override this method to perform additional configurations related to
     * being active, such as subscribing to streams and updating views.
     */
    @CallSuper
    open fun didBecomeActive() {
        log(this, "Lifecycle:::didBecomeActive")
        router.didLoad()
    }

    /**
     * Called when the interactor will be deactivated after a preceding call to [didBecomeActive].
     * Override this method to perform any cleanup related to being active,
     * such as unsubscribing from streams and removing views.
     */
    @CallSuper
    open fun willResignActive() {
        log(this, "Lifecycle:::willResignActive")
        router.didUnload()
    }

    final override fun onActivityResultWrapper(requestCode: Int, resultCode: Int, data: Intent?) {
        // Final, so results always go to the router; onActivityResult below is a separate hook
        // that does nothing by default.
        router.onActivityResultWrapper(requestCode, resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        log(this, "LifecycleEventObserver:: source=$source, event=$event")
        // Only ON_DESTROY acts; every other event is just logged.
        if (event == Lifecycle.Event.ON_DESTROY) {
            router.onPageDestroyed()
        }
    }

    open fun onBackPress(): Boolean {
        return false
    }

    open fun onBack() {

    }

    final override fun presenterViewDidLoad(isRecover: Boolean) {
        // The interactor hook runs first, so the router is called after viewLoaded is already
        // true.
        viewDidLoad(isRecover)
        router.viewDidLoad(isRecover)
    }

    /**
     * Called when view of presenter loaded in interactor.
     */
    @CallSuper
    open fun viewDidLoad(isRecover: Boolean) {
        log(this, "viewDidLoad")
        setViewLoaded(true)
        reportPageEvent("viewDidLoad", "tech_wyc_page_sw")
    }

    final override fun presenterViewDidAppear() {
        // A repeated appear with no disappear in between is ignored, so the appear event is
        // reported once per visible period.
        if (getViewAppeared()) {
            return
        }
        
        setViewAppeared(true)
        viewDidAppear()
        router.viewDidAppear()
        reportPageEvent("viewDidAppear", "tech_wyc_page_appear")
    }

    @CallSuper
    open fun viewDidAppear() {
        log(this, "Lifecycle:::viewDidAppear()")
    }

    final override fun presenterViewDidDisappear() {
        if (!getViewAppeared()) {
            return
        }

        // The order is the reverse of appear: the router is told first, then this interactor's
        // hook runs, then the event is reported.
        setViewAppeared(false)
        router.viewDidDisappear()
        viewDidDisappear()
        reportPageEvent("viewDidDisappear", "tech_wyc_page_disappear")
    }
    
    @CallSuper
    open fun viewDidDisappear() {
        log(this, "Lifecycle:::viewDidDisappear()")
    }

    final override fun birdCall(url: String, quContext: QUContext?) {
        // Empty URLs are ignored.
        if (url.isEmpty()) {
            return
        }
        val pf = getPageFragment()
        var pl = pf?.listener
        // Forwards to the page-level interactor when this one is not it. That interactor finds
        // itself as the fragment's listener and routes with its own router. Example: a child under
        // a page whose listener is its parent delegates once, and the parent's router handles the
        // URL.
        if (pf != null && pl != this && pl is QUInteractor<*, *, *, *>) {
            (pl as? QUInteractor<*, *, *, *>)?.birdCall(url, quContext)
            return
        }
        router.birdCall(url, quContext)
    }

    /**
     * Calls onBack on each direct child interactor of the router; this interactor's own onBack is
     * not called here, and this code goes one level deep.
     */
    final override fun presenterViewOnBack() {
        (router as? QURouter<*>)?.children?.forEach {
            ((it as? QURouter<*>)?.interactor as? QUInteractor<*, *, *, *>)?.onBack()
        }
    }

    final override fun presenterViewOnBackPress(): Boolean {
        return onBackPress()
    }

    @CallSuper
    override fun destroy(isManualRemoveView: Boolean) {
        log(this, "Lifecycle:::destroy() isManualRemoveView:$isManualRemoveView")
        // Cancelling both scopes stops their running coroutines, and anything launched into them
        // afterwards starts cancelled.
        mainCoroutineScope.cancel()
        defaultCoroutineScope.cancel()
        // Only when asked, each presentable view is detached from the ViewGroup that currently
        // holds it; views without such a parent are skipped.
        if (isManualRemoveView) {
            // destroy view;
            presentable?.views?.forEach {
                (it.parent as? ViewGroup)?.removeView(it)
            }
        }
    }
}
