/*
 * Narrows full-width dialogs to the main split container's width and pins them to the start edge.
 * init() hooks activity lifecycle events on the application once. The first resume of MainActivity
 * then registers recursive fragment callbacks on its fragment manager, so every started
 * DialogFragment passes through applyDialogSplitWidth. That method checks split support, the two
 * class-name sets and a per-dialog cached size decision before it rewrites the window attributes.
 * reapplyToVisibleDialogs runs the same path on demand for dialogs already on screen.
 */
package com.zenvinia.sdk.app.navigation

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.app.MainActivity
import com.zenvinia.sdk.split.WindowSplitManager
import com.zenvinia.sdk.util.KotlinUtils
import java.util.WeakHashMap

/**
 * 弹窗在 Fragment started 时适配分栏主容器宽度
 */
object DialogSplitProxy {

    /**
     * Guards init() so the activity callbacks are registered on the application only once.
     */
    private var initialized = false
    /**
     * Stops repeated resumes from registering the fragment callbacks again. It is cleared when a
     * MainActivity is destroyed, so the next instance registers its own.
     */
    private var mainActivityResumed = false
    /**
     * Remembers the first size decision for each dialog. Without it, a reapply would see the width
     * already set to the container width and skip the dialog. Weak keys let entries go away with
     * their dialogs.
     */
    private val dialogWidthCache = WeakHashMap<DialogFragment, Boolean>()

    /**
     * 不做分栏宽度处理的弹窗
     */
    private val excludedDialogNames = setOf(
        "com.didichuxing.publicservice.resourcecontrol.dialogfragments.AssetSplashViewDialogFragment",
        "com.didichuxing.publicservice.kingflower.fragment.LorreTroFireworksMultiFragment",
        "com.didichuxing.publicservice.kingflower.fragment.LorreTroFullWebFragment",
        "com.didichuxing.publicservice.kingflower.fragment.LorreTroImgDialogFragment",
        "com.didichuxing.publicservice.kingflower.fragment.LorreTroWebDialogFragment",
        "com.didichuxing.publicservice.kingflower.fragment.PopupDialogFragment",
        "com.zenvinia.sdk.widget.KFreeDialog",
        "com.didi.sdk.view.dialog.FreeDialog",
        "com.didi.sdk.view.dialog.ProgressDialogFragment"
    )

    /**
     * 一级页列表：栈顶存在 Fragment 且不在此列表中时，弹窗不做分栏宽度处理
     */
    private val excludedTopFragmentNames = setOf(
        "com.zenvinia.onecar.lorretro.template.home.BronzeDoorHomeFragment",
        "com.zenvinia.onecar.lorretro.template.confirm.ConfirmFragment",
        "com.zenvinia.onecar.lorretro.template.waitrsp.WaitRspFragment",
        "com.zenvinia.onecar.lorretro.template.onservice.OnServiceFragmentV2",
        "com.zenvinia.onecar.lorretro.template.onserviceng.OnServiceFragmentNG",
        "com.zenvinia.onecar.lorretro.template.endservice.EndServiceFragmentV2",
        "com.zenvinia.onecar.lorretro.template.canceled.CanceledFragmentV2",
        "com.lorretro.sfcar.business.home.page.KFSFCHomeFragment",
        "com.lorretro.sfcar.business.estimate.page.KFSFCEstimateFragment",
        "com.lorretro.sfcar.business.waitservice.page.KFSFCWaitServiceFragment",
        "com.lorretro.sfcar.business.inservice.page.KFSFCInServiceFragment",
        "com.lorretro.sfcar.business.endservice.page.KFSFCEndServiceFragment",
        "com.lorretro.sfcar.business.cancel.page.KFSFCCancelServiceFragment",
        "com.lorretro.sfcar.business.invite.page.KFSFCInviteFragment",
        "com.lorretro.djcar.business.home.page.KFDJHomeFragment",
        "com.lorretro.djcar.business.estimate.page.KFDJEstimateFragment",
        "com.lorretro.djcar.business.waitservice.page.KFDJWaitServiceFragment",
        "com.lorretro.djcar.business.inservice.page.KFDJInServiceFragment",
        "com.lorretro.djcar.business.endservice.page.KFDJEndServiceFragment",
        "com.lorretro.djcar.business.endpay.page.KFDJEndPayFragment",
        "com.lorretro.djcar.business.cancel.page.KFDJCancelServiceFragment"
    )

    /**
     * 把弹窗宽度调整为分栏主容器宽度；
     * 弹窗宽度不是全屏宽度的不进行分屏处理
     */
    @JvmStatic
    private fun applyDialogSplitWidth(dialog: DialogFragment) {
        // Without a created dialog there is no window, so nothing is changed yet.
        val window = dialog.dialog?.window ?: return
        // Proceeds only when splitting is supported, the dialog class is not in
        // excludedDialogNames, and the top fragment is either absent or its class is listed in
        // excludedTopFragmentNames.
        if (!(WindowSplitManager.isSplitSupported
                && !excludedDialogNames.contains(dialog::class.java.name)
                 && (OneNavigation.getTopFragment()?.let { it::class.java.name in excludedTopFragmentNames } ?: true))) {
            return
        }
        val apply =
            dialogWidthCache.getOrPut(dialog) {
                val lp = window.attributes
                // Only apply split-width behavior for "default/normal" sized dialogs:
                // - MATCH_PARENT
                // - display width or screen width
                // Custom sizes (less than screen width but not MATCH_PARENT) should keep original layout.
                !(lp.width != WindowManager.LayoutParams.MATCH_PARENT &&
                        lp.width != dialog.resources.displayMetrics.widthPixels &&
                        lp.width != WsgSecInfo.screenWidth())
            }
        if (!apply) return

        // 主容器没有宽度时不处理
        val containerWidth = WindowSplitManager.mainContainerWidthPixels
        if (containerWidth <= 0) {
            return
        }
        val lp = window.attributes.apply {
            width = containerWidth
            // Keeps the vertical gravity bits and replaces the horizontal ones with START, so
            // CENTER (0x11) becomes CENTER_VERTICAL or START.
            gravity = (gravity and Gravity.VERTICAL_GRAVITY_MASK) or Gravity.START
            // A zero offset and margin place the dialog flush at the start edge of the window.
            x = 0
            horizontalMargin = 0f
        }
        // Assigning the attributes back is what makes the window apply the changed values.
        window.attributes = lp
    }

    @JvmStatic
    fun init() {
        if (initialized) return
        initialized = true
        (KotlinUtils.getApplicationContext() as? Application)?.registerActivityLifecycleCallbacks(activityLifecycle)
    }

    /**
     * 对当前可见的弹窗重新应用分栏宽度。
     */
    @JvmStatic
    fun reapplyToVisibleDialogs(fm: FragmentManager) {
        val fragments = fm.fragments
        for (f in fragments) {
            // Only direct fragments of this manager are checked, and non-dialog or not-visible
            // ones are skipped.
            if (f !is DialogFragment || !f.isVisible) continue
            applyDialogSplitWidth(f)
        }
    }

    private val activityLifecycle = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityResumed(activity: Activity) {
            // Only the first resume of a MainActivity instance registers. The true flag makes the
            // callbacks also cover child fragment managers.
            if (activity !is MainActivity || mainActivityResumed) return
            mainActivityResumed = true
            (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityDestroyed(activity: Activity) {
            if (activity is MainActivity) {
                mainActivityResumed = false
            }
        }
    }

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            // Non-dialog fragments pass through unchanged.
            super.onFragmentStarted(fm, f)
            (f as? DialogFragment)?.let(::applyDialogSplitWidth)
        }
    }
}
