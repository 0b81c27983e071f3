/*
 * Keeps one FragmentManager lifecycle callback inside a ViewModel, so it lasts across
 * configuration changes, with a registered flag the owner can use to avoid registering it twice.
 * On each pause and resume it compares the fragment with the last fragment in the manager's list,
 * which it treats as the top. It then sends onAppHide or onAppShow to DRNFragments whose config
 * has mUseNewRouter equal to "1". When a visible top fragment resumes, it also emits app-hide
 * events to pooled engines. Every Exception is caught in both callbacks; pause logs it and resume
 * drops it.
 */
package com.didi.drn.container

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import com.didi.drn.DRNEngine
import com.didi.drn.util.Logger

class FragLifecycleCallbacksHolder : ViewModel() {
    /**
     * Not changed in this class; the code that registers the callbacks is expected to set and
     * check it.
     */
    var registered: Boolean = false;

    val callbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)
            try {
                // The last fragment added to the manager counts as the top; it is null when the
                // list is empty.
                val topFragment = fm.fragments.lastOrNull()
                // Another fragment is on top and already resumed, so the paused fragment f is
                // being covered.
                if (topFragment != f && topFragment != null && topFragment.isResumed) {
                    if (f is DRNFragment) {
                        // Example: f from bundle A and a resumed top from bundle B, both with "1",
                        // shows B and then hides A. If both are from the same bundle, nothing is
                        // sent.
                        if (f.drnInstanceConfig?.mUseNewRouter == "1") {
                            if (topFragment.isResumed && topFragment is DRNFragment) {
                                if (topFragment.drnInstanceConfig?.mBundleName != f.drnInstanceConfig?.mBundleName) {
                                    if (topFragment.drnInstanceConfig?.mUseNewRouter == "1") {
                                        try {
                                            topFragment.onAppShow()
                                        } finally {
                                            f.onAppHide()
                                        }
                                    }
                                }
                            }
                            // A non-DRN fragment on top shows nothing, but f is still hidden.
                            if (topFragment !is DRNFragment) {
                                f.onAppHide()
                            }
                        }
                    }
                    // A non-DRN fragment paused under a DRN top shows the top without checking the
                    // top's mUseNewRouter.
                    if (f !is DRNFragment && topFragment is DRNFragment) {
                        topFragment.onAppShow()
                    }
                }

                // When f is itself the top, a new-router DRNFragment is hidden and no other
                // fragment is shown.
                if (topFragment == f) {
                    if (f is DRNFragment) {
                        if (f.drnInstanceConfig?.mUseNewRouter == "1") {
                            f.onAppHide()
                        }
                    }
                }
                Logger.log(
                    "FragmentLifecycleCallbacks",
                    "onFragmentPaused() called with: f = $f ,this =${fm.fragments} "
                );
                Logger.log(
                    "FragmentLifecycleCallbacks",
                    "onFragmentPaused() called with: f isResumed= ${f.isResumed} ,isAdded= ${f.isAdded} ,isVisible= ${f.isVisible} ,isDetached= ${f.isDetached},isRemoving= ${f.isRemoving},isHidden= ${f.isHidden}"
                );

                // These use safe calls because topFragment may be null; they are only used in the
                // log line.
                val topRes = topFragment?.isResumed
                val topAdd = topFragment?.isAdded
                val topVisible = topFragment?.isVisible
                val topDetached = topFragment?.isDetached
                val topRemoving = topFragment?.isRemoving
                val topHidden = topFragment?.isHidden
                Logger.log(
                    "FragmentLifecycleCallbacks",
                    "onFragmentPaused() called with: topFragment isResumed= $topRes ,isAdded= $topAdd ,isVisible= ${topVisible} ,isDetached= ${topDetached},isRemoving= ${topRemoving},isHidden= ${topHidden}"
                );
            } catch (e: Exception) {
                // The exception is logged and not rethrown, so the FragmentManager keeps
                // dispatching to other callbacks.
                Logger.log("FragmentLifecycleCallbacks", "onFragmentPaused() failed: $e")

            }
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            try {
                val topFragment = fm.fragments.lastOrNull()
                Logger.log(
                    "FragmentLifecycleCallbacks",
                    "onFragmentResumed() called with: f = $f ,this = ${fm.fragments}"
                );
                Logger.log(
                    "FragmentLifecycleCallbacks",
                    "onFragmentResumed() called with: f isResumed= ${f.isResumed} ,isAdded= ${f.isAdded} ,isVisible= ${f.isVisible} ,isDetached= ${f.isDetached},isRemoving= ${f.isRemoving},isHidden= ${f.isHidden}"
                );
                val topRes = topFragment?.isResumed
                val topAdd = topFragment?.isAdded
                val topVisible = topFragment?.isVisible
                val topDetached = topFragment?.isDetached
                val topRemoving = topFragment?.isRemoving
                val topHidden = topFragment?.isHidden
                Logger.log(
                    "FragmentLifecycleCallbacks",
                    "onFragmentResumed() called with: topFragment isResumed= $topRes ,isAdded= $topAdd ,isVisible= ${topVisible} ,isDetached= ${topDetached},isRemoving= ${topRemoving},isHidden= ${topHidden}"
                )
                // Acts only when f is the top, resumed and visible. Fragment.isVisible also
                // requires it to be added, not hidden and attached to a window.
                if (topFragment == f && f.isResumed && f.isVisible) {
                    if (f is DRNFragment) {
                        if (f.drnInstanceConfig?.mUseNewRouter == "1") {
                            f.onAppShow()
                            // Example: f from bundle A with pooled engines for A and B sends
                            // emitAppHideEvent only to B. The engine for f's own bundle gets no
                            // event here.
                            DRNEngine.sReactHostPool.enginePool.forEach {
                                Logger.log(
                                    "FragmentLifecycleCallbacks",
                                    "getEnginePool() called emitAppHideEvent " + it.key.bundleName
                                )
                                if (f.drnInstanceConfig?.mBundleName != it.key.bundleName) {
                                    Logger.log(
                                        "FragmentLifecycleCallbacks",
                                        "getEnginePool() called emitAppHideEvent " + it.key.bundleName
                                    )
                                    it.value.emitAppHideEvent()
                                }
                            }
                        }
                    }

                    // A non-DRN fragment on top sends the hide event to every pooled engine,
                    // whatever its bundle.
                    if (f !is DRNFragment) {
                        DRNEngine.sReactHostPool.enginePool.forEach {
                            it.value.emitAppHideEvent()
                        }

                    }
                }
            } catch (e: Exception) {

            }
        }
    }
}
