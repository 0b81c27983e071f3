/*
 * Implements fragment navigation on one FragmentManager and container view. Each page is added
 * under a tag from getFragmentName and, when asked, pushed on the back stack under that same
 * string, so entry names are how pages are found, popped and counted. Most transactions are queued
 * through safePost on a PauseHandler, so work requested while the host is paused runs after
 * onResume. transition resolves an intent to a fragment through Router or falls back to starting
 * an activity. transitionImpl then picks soft replace, add or replace and ends in notifyAndCommit,
 * which notifies listeners and commits. performBackStackChanged reacts to stack changes by
 * reshowing the top page, firing onBack and toggling the home fragments.
 */
package com.zenvinia.sdk.app.navigation

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.didi.drn.api.core.IDRNFragmentExtListener
import com.didi.sdk.view.BaseDialogFragment
import com.zenvinia.onecar.base.IActivePageScopeProtocol
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.IGetHomeVisiblePageListener
import com.zenvinia.sdk.app.INavigation
import com.zenvinia.sdk.app.INavigationListener
import com.zenvinia.sdk.app.INewTopFragmentChangeListener
import com.zenvinia.sdk.app.ITopFragmentChangeListener
import com.zenvinia.sdk.app.MainActivity
import com.zenvinia.sdk.app.OnBackResultListener
import com.zenvinia.sdk.app.delegate.Router
import com.zenvinia.sdk.split.WindowSplitManager
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import kotlin.system.exitProcess

const val OP_SOFT_REPLACE = 0x01
const val OP_ADD = 0x02
const val OP_REPLACE = 0x03
const val DO_NOT_HIDE = 0x04

/**
 * Fragment Navigation Impl
 */
class NavigationNew(private val mFragmentManager: FragmentManager, private val mContainerViewId: Int) :
    INavigationSum {
    private val TAG = "NavigationNew"

    /**
     * Created in init on the main looper; safePost sends every posted block through it.
     */
    private var mPauseHandler : INavigationSum.PauseHandler?

    private var mTopFragmentChangeListener: ITopFragmentChangeListener? = null
    private var mNavigationListener: INavigationListener? = null
    private var mGetHomeVisiblePageListener: IGetHomeVisiblePageListener? = null
    private var mNewTopFragmentChangeListener: INewTopFragmentChangeListener? = null

    private val mFragmentPreChangeListeners = ArrayList<INavigation.IFragmentPreChangeListener>()

    private var mRouter: Router?

    private var onBackResultListener: OnBackResultListener? = null

    /**
     * Page list captured at the previous back-stack change; performBackStackChanged uses it to
     * tell whether the new top page was already stacked and is being returned to.
     */
    private var lastStackFragments: List<Fragment>? = null

    init {
        // Registered here and removed only in destroy, so without destroy the manager keeps
        // calling this instance.
        mFragmentManager.addOnBackStackChangedListener(this)
        mRouter = Router.getInstance()
        val looper = Looper.getMainLooper()
        mPauseHandler = INavigationSum.PauseHandler(looper, mFragmentManager)
    }

    override fun dismissDialog(dialog: DialogFragment?) {
        dialog?.let {
            safePost {
                // The check runs when the posted block executes, not at the call. A dialog that
                // has lost its manager by then is skipped unless it is a BaseDialogFragment.
                if (dialog is BaseDialogFragment || dialog.fragmentManager != null) {
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Key events go to the top back-stack page only if it implements KeyEvent.Callback; otherwise
     * they are reported unhandled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val currentFragment = getCurrentFragment()
        return if (currentFragment is KeyEvent.Callback) {
            currentFragment.onKeyDown(keyCode, event)
        } else {
            false
        }
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        val currentFragment = getCurrentFragment()
        return if (currentFragment is KeyEvent.Callback) {
            currentFragment.onKeyLongPress(keyCode, event)
        } else {
            false
        }
    }

    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean {
        val currentFragment = getCurrentFragment()
        return if (currentFragment is KeyEvent.Callback) {
            currentFragment.onKeyMultiple(keyCode, repeatCount, event)
        } else {
            false
        }
    }

    /**
     * A back key the top page does not consume is treated as the start of a pop. The page loses
     * its visible hint, and pre-change listeners hear of a move to the entry below it (index 2
     * from the top) with isPopBack true. Returning false leaves the actual pop to the caller.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val currentFragment = getCurrentFragment()
        if (currentFragment is KeyEvent.Callback) {
            val keyEventCallback = currentFragment
            val handle = keyEventCallback.onKeyUp(keyCode, event)
            if (handle) {
                OneNavigation.log.info("${keyEventCallback::class.java.simpleName}, 拦截了返回键")
                return true
            } else if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
                setUserVisibleHint(currentFragment, false)
                notifyFragmentPreChange(currentFragment, getLastIndexFragment(mFragmentManager, 2),
                    true, false)
            }
        } else if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment != null) {
                setUserVisibleHint(currentFragment, false)
            }
            notifyFragmentPreChange(currentFragment, getLastIndexFragment(mFragmentManager, 2),
                true, false)
        }
        return false
    }

    /**
     * Pairs with onResume; between the two calls, safePost work is queued instead of run.
     */
    override fun onPause() {
        mPauseHandler?.pause()
    }

    override fun onResume() {
        mPauseHandler?.resume()
    }

    override fun setContainerFragmentListener(listener: INavigation.ContainerFragmentListener?) {}

    override fun setNavigationListener(listener: INavigationListener) {
        mNavigationListener = listener
    }

    override fun setOnBackResultListener(listener: OnBackResultListener) {
        onBackResultListener = listener
    }

    override fun setTopFragmentChangeListener(listener: ITopFragmentChangeListener) {
        mTopFragmentChangeListener = listener
    }

    override fun setNewTopFragmentChangeListener(listener: INewTopFragmentChangeListener) {
        mNewTopFragmentChangeListener = listener
    }

    override fun setGetHomeVisiblePageListener(listener: IGetHomeVisiblePageListener) {
        mGetHomeVisiblePageListener = listener
    }

    override fun destroy() {
        mFragmentManager.removeOnBackStackChangedListener(this)
    }

    /**
     * Walks entries from bottom to top, so index 0 is the oldest page. Entries whose tag finds no
     * fragment are skipped, so the list can be shorter than backStackEntryCount.
     */
    override fun getPageStack(): List<Fragment> {
        val count = mFragmentManager.backStackEntryCount
        val pageList = ArrayList<Fragment>()
        for (i in 0 until count) {
            val backStackEntry = mFragmentManager.getBackStackEntryAt(i)
            val fragment = mFragmentManager.findFragmentByTag(backStackEntry.name)
            fragment?.let {
                pageList.add(fragment)
            }
        }
        return pageList
    }

    override fun getStackLinks(): List<String> {
        val count: Int = mFragmentManager.backStackEntryCount
        val stackLinkList = ArrayList<String>()
        for (i in 0 until count) {
            val backStackEntryAt = mFragmentManager.getBackStackEntryAt(i)
            // Unlike getPageStack, every entry yields a string, with a null name mapped to an
            // empty string, so each position matches its back-stack index.
            val fragmentName = backStackEntryAt.name ?: ""
            stackLinkList.add(i, fragmentName)
        }
        return stackLinkList
    }

    /**
     * Exact match on the entry name. For pages added here that name is the full tag from
     * getFragmentName, so a bare class name does not match.
     */
    override fun pageExistInStack(fragmentName: String): Boolean {
        if (TextUtils.isEmpty(fragmentName)) {
            return false
        }
        val backStackRecordCount = mFragmentManager.backStackEntryCount
        if (backStackRecordCount <= 0) return false
        var i = backStackRecordCount - 1
        while (i >= 0) {
            val backStackEntry = mFragmentManager.getBackStackEntryAt(i)
            if (fragmentName == backStackEntry.name) {
                return true
            }
            i--
        }
        return false
    }

    override fun getCurrentFragment(): Fragment? {
        // Any exception from the lookup is swallowed and reported as no current fragment.
        return try {
            getLastIndexFragment(mFragmentManager, 1)
        } catch (e: Exception) {
            null
        }
    }

    override fun getTopFragment(): Fragment? {
        return getCurrentFragment()
    }

    /**
     * Uses the simple class name, not the tag, so two instances of one class give the same result;
     * empty when the stack is empty.
     */
    override fun getTopFragmentName(): String {
        return getCurrentFragment()?.javaClass?.simpleName ?: ""
    }

    override fun getTopFragmentFullName(): String {
        return getCurrentFragment()?.javaClass?.canonicalName ?: ""
    }

    override fun registerFilter(intentFilter: IntentFilter?, pageClass: Class<out Fragment>?) {}

    /**
     * Set only around the synchronous popBackStackImmediate in the replace path, so the pop that
     * removes the replaced page does not schedule performBackStackChanged.
     */
    private var specialPop = false
    override fun onBackStackChanged() {
        if (specialPop) {
            OneNavigation.log.info("$TAG replace, no need to trigger onBackStackChanged")
            return
        }
        // Posted, so the handling runs after the manager has finished the change and waits while
        // the handler is paused.
        safePost {
            performBackStackChanged()
        }
    }

    override fun transition(context: BusinessContext, intent: Intent) {
        transition(context, intent, INavigation.TransactionAnimation.DEFAULT)
    }

    override fun transition(
        context: BusinessContext,
        intent: Intent,
        transAnim: INavigation.TransactionAnimation?
    ) {
        // A matched fragment is shown in the app; with no router or no matching page, the intent
        // is started as an activity.
        val page = mRouter?.matchPage(context, intent)
        if (page != null) {
            startPage(intent, page, transAnim)
        } else {
            startActivity(context, intent, transAnim)
        }
    }

    override fun startActivity(
        context: BusinessContext,
        intent: Intent,
        transAnim: INavigation.TransactionAnimation?
    ) {
        val aComponent = intent.component
        // Intents aimed at MainActivity are ignored, so this path never starts the host activity
        // again.
        if (aComponent != null
            && MainActivity::class.java.name == aComponent.className
        ) {
            return
        }
        val businessS = context.context
        val isActivity = businessS is Activity
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, and such a context gets no transition override.
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        businessS.startActivity(intent)
        if (isActivity) {
            var enter = transAnim?.enter ?: INavigation.TransactionAnimation.DEFAULT.enter
            // Resource ids of 0 or less fall back to the default; for example, a
            // TransactionAnimation with enter 0 still animates with DEFAULT.enter.
            if (enter <= 0) {
                enter = INavigation.TransactionAnimation.DEFAULT.enter
            }
            var exit = transAnim?.exit ?: INavigation.TransactionAnimation.DEFAULT.exit
            if (exit <= 0) {
                exit = INavigation.TransactionAnimation.DEFAULT.exit
            }
            (businessS as Activity).overridePendingTransition(enter, exit)
        }
    }

    override fun showDialog(dialog: DialogFragment?) {
        safePost {
            // The dialog must be non-null; it is shown with a null tag on this navigation's
            // manager only if it is not already added.
            if (!dialog!!.isAdded) {
                dialog.show(mFragmentManager, null)
            }
        }
    }

    override fun showPopupWindow(viewType: Int, popupWindow: PopupWindow?, gravity: Int, x: Int, y: Int) {
        popupWindow?.let {
            OneNavigation.log.info("$TAG showPopupWindow -> viewType = $viewType, x = $x, y = $y")
            val homeTopFragment = mFragmentManager.findFragmentById(R.id.home_top_fragment)
            // viewType 1 anchors to the title bar inside the home top fragment and 2 to that
            // fragment's root view. Any other value, or a missing fragment or view, means the
            // popup is not shown.
            val parentView = when (viewType) {
                1 -> homeTopFragment?.view?.findViewById<View>(R.id.home_top_title_bar)
                2 -> homeTopFragment?.view
                else -> null
            }
            if (parentView != null) {
                OneNavigation.log.info("showPopupWindow -> showAtLocation")
                popupWindow.showAtLocation(parentView, gravity, x, y)
            }
        }
    }

    override fun matchPage(
        context: BusinessContext,
        intent: Intent
    ): Fragment? {
        return mRouter?.matchPage(context, intent)
    }

    override fun matchPage(intentStr: String): Boolean {
        return mRouter!!.matchPage(intentStr)
    }

    override fun startPage(intent: Intent, page: Fragment, transAnim: INavigation.TransactionAnimation?) {
        var mTransAnim = transAnim
        // A page that is already added is ignored, so starting the same instance twice does
        // nothing; a null animation becomes DEFAULT.
        if (!page.isAdded) {
            OneNavigation.log.info("$TAG startPage -> page ${page.javaClass.name}")
            if (mTransAnim == null) {
                mTransAnim = INavigation.TransactionAnimation.DEFAULT
            }
            transitionImpl(page, intent, mTransAnim!!)
        }
    }

    override fun safePost(runnable: Runnable) {
        // what is 0 and obj is the Runnable, the shape that PauseHandler.processMessage expects.
        val message = Message.obtain(mPauseHandler, 0, runnable)
        mPauseHandler?.sendMessage(message)
    }

    override fun registerFragmentPreChangeListener(listener: INavigation.IFragmentPreChangeListener) {
        // Duplicates are ignored, so a listener is called at most once per change.
        if (!mFragmentPreChangeListeners.contains(listener)) {
            mFragmentPreChangeListeners.add(listener)
        }
    }

    override fun unregisterFragmentPreChangeListener(listener: INavigation.IFragmentPreChangeListener) {
        if (mFragmentPreChangeListeners.contains(listener)) {
            mFragmentPreChangeListeners.remove(listener)
        }
    }

    override fun popBackStack(bundle: Bundle?) {
        safePost {
            // Result delivery and the pre-change notice happen before the pop, while the page
            // being left is still current.
            onPopBackStackResult(null, 0, bundle);
            val currentFragment = getCurrentFragment()
            if (currentFragment != null) {
                setUserVisibleHint(currentFragment, false)
            }
            mFragmentManager.popBackStack()
        }
    }

    override fun popBackStack() {
        // Clears the hint right away; the posted pop clears it again when it runs.
        val currentFragment = getCurrentFragment()
        if (currentFragment != null) {
            setUserVisibleHint(currentFragment, false)
        }
        popBackStack(null as Bundle?)
    }

    override fun popBackStack(flags: Int) {
        popBackStack(flags, null)
    }

    override fun popBackStack(flags: Int, bundle: Bundle?) {
        // flags pick a strategy: 0 pops one page, 1 pops back to the root page, 2 and 5 clear the
        // whole stack, 3 finishes the activity and 4 exits the process. Any other value pops one
        // page.
        when (flags) {
            2 -> popBackClearStack(bundle)
            3 -> popBackFinishActivity()
            0 -> popBackExclusive(bundle)
            1 -> popBackOnRoot(bundle)
            4 -> popBackExitApp()
            5 -> popBackStackOnMainEntrance()
            else -> popBackStack(bundle)
        }
    }

    override fun popBackStack(fragmentName: String?, flags: Int) {
        popBackStack(fragmentName, flags, null)
    }

    override fun popBackStack(fragmentName: String?, flags: Int, bundle: Bundle?) {
        OneNavigation.log.info("$TAG, popBackStack before safePost, name is $fragmentName, flags is $flags")
        safePost {
            // A name that is not on the stack is not popped by name. popBackWithClearStack instead
            // chooses, from the bundle's BUNDLE_KEY_REPLACE_PAGE, between clearing the stack and
            // popping one page.
            if (fragmentName != null && !isFragmentInStack(fragmentName)) {
                popBackWithClearStack(flags, bundle)
            } else {
                OneNavigation.log.info("$TAG, before popBackStack, name is $fragmentName, flags is $flags")
                val currentFragment = getCurrentFragment()
                if (currentFragment != null) {
                    setUserVisibleHint(currentFragment, false)
                }
                onPopBackStackResult(fragmentName, flags, bundle)
                // flags go straight to FragmentManager, so POP_BACK_STACK_INCLUSIVE removes the
                // named entry as well.
                mFragmentManager.popBackStack(fragmentName, flags)
                OneNavigation.log.info("$TAG, after popBackStack, name is $fragmentName, flags is $flags")
            }
        }
    }

    override fun popBackStack(targetPageTags: ArrayList<String>?, flags: Int, bundle: Bundle?) {
        safePost {
            if (targetPageTags.isNullOrEmpty()) {
                popBackWithClearStack(flags, bundle);
            } else {
                var stackName: String? = ""
                // Tags are tried in order and the first one found on the stack wins; for example,
                // [A, B] with only B stacked pops to B.
                for (pageTag in targetPageTags) {
                    stackName = findStackName(pageTag)
                    if (stackName.isNullOrEmpty() || stackName == "null") {
                        continue
                    }
                    break
                }
                // none of the tags is in the back stack
                if (stackName.isNullOrEmpty() || stackName == "null") {
                    popBackWithClearStack(flags, bundle)
                    return@safePost
                }
                val currentFragment = getCurrentFragment()
                if (currentFragment != null) {
                    setUserVisibleHint(currentFragment, false)
                }
                stackName?.let {
                    onPopBackStackResult(stackName, flags, bundle);
                    mFragmentManager.popBackStack(stackName, flags)
                }
            }
        }
    }

    override fun getFragmentName(fragment: Fragment): String? {
        return getFragmentName(fragment, null)
    }

    override fun notifyFragmentPreChange(
        curFragment: Fragment?,
        targetFragment: Fragment?,
        isPopBack: Boolean,
        isAddOperation: Boolean
    ) {
        // When the target is an active-page scope, every other stacked page of that kind is marked
        // inactive before the target is marked active.
        if (targetFragment is IActivePageScopeProtocol && targetFragment.isActivePage) {
            getPageStack().forEach {
                if (it != targetFragment) {
                    (it as? IActivePageScopeProtocol)?.setActive(false)
                }
            }
            targetFragment.setActive(true)
        }

        // A page that is being popped or replaced, rather than covered by an add, gets
        // onPreDestroyView before the listeners run.
        if ((isPopBack || !isAddOperation) && curFragment is INavigation.IFragmentPreDestroyListener) {
            OneNavigation.log.info("$TAG fragment onPreDestroyView $curFragment")
            curFragment.onPreDestroyView()
        }
        if (mFragmentPreChangeListeners.isEmpty()) {
            return
        }
        mFragmentPreChangeListeners.forEach {
            it.onPreChange(curFragment, targetFragment, isPopBack)
        }
    }

    private fun transitionImpl(
        page: Fragment,
        intent: Intent,
        transAnim: INavigation.TransactionAnimation
    ) {
        // Extras pick the operation: soft replace wins over add, add is the default, and only an
        // explicit add of false gives replace. Pushing onto the back stack defaults to true.
        val isSoftReplace = intent.getBooleanExtra("bundle_key_transaction_soft_replace", false)
        val isAdd = intent.getBooleanExtra("BUNDLE_KEY_TRASACTION_ADD", true)
        val isNotHide = intent.getBooleanExtra("BUNDLE_KEY_TRASACTION_NOT_HIDE", false)
        val isBackStackNew = intent.getBooleanExtra("BUNDLE_KEY_BACKSTACK_NEW", true)

        when {
            isSoftReplace -> {
                // clearStack runs before this post, so the pop it posts is queued first and runs
                // before the new page is added.
                clearStack(intent)
                safePost {
                    val last = getCurrentFragment()
                    val ft = getTransaction(transAnim)
                    val op = "SOFT_REPLACE"
                    val pageTag = getFragmentName(page, intent)
                    OneNavigation.log.info(
                        String.format(
                            "$TAG, op is %s, topFragment is %s, page is %s, fragmentName is %s",
                            op, getCurrentFragment().toString(), page.toString(), pageTag
                        )
                    )
                    if (last != null) {
                        // The old top is removed in the same transaction that adds the new page;
                        // its back-stack entry is not popped here.
                        ft.remove(last)
                    }
                    notifyAndCommit(last, page, ft, pageTag, isBackStackNew, intent = intent)
                }
            }
            isAdd -> {
                val op = "ADD"
                val pageTag = getFragmentName(page, intent)
                clearStack(intent)
                OneNavigation.log.info(
                    String.format(
                        "$TAG, op is %s, topFragment is %s, page is %s, fragmentName is %s",
                        op, getCurrentFragment().toString(), page.toString(), pageTag
                    )
                )
                // Hiding the old top and adding the page are two separate posts, queued in that
                // order. With BUNDLE_KEY_TRASACTION_NOT_HIDE the old top stays visible under the
                // new page.
                if (!isNotHide) {
                    hideTop(transAnim, intent)
                }
                addTarget(page, pageTag, transAnim, isBackStackNew, intent = intent)
            }
            else -> {
                clearStack(intent)
                safePost {
                    val last = getCurrentFragment()
                    val op = "REPLACE"
                    val pageTag = getFragmentName(page, intent)
                    val ft = getTransaction(transAnim)
                    OneNavigation.log.info(
                        String.format(
                            "$TAG, op is %s, topFragment is %s, page is %s, fragmentName is %s",
                            op, getCurrentFragment().toString(), page.toString(), pageTag
                        )
                    )
                    if (last != null) {
                        // pop the replaced page without triggering onBackStackChanged
                        specialPop = true
                        mFragmentManager.popBackStackImmediate()
                        specialPop = false
                    }
                    // Reads the entry second from the top after the pop. For example, replacing at
                    // C in stack A, B, C leaves A, B and picks A, which is hidden if still
                    // showing.
                    val fragmentByBefore = getLastIndexFragment(mFragmentManager, 2)
                    if (fragmentByBefore != null && !fragmentByBefore.isHidden) {
                        ft.hide(fragmentByBefore)
                    }
                    notifyAndCommit(last, page, ft, pageTag, isBackStackNew, intent = intent)
                }
            }
        }
    }

    private fun addTarget(
        page: Fragment,
        fragmentName: String,
        transAnim: INavigation.TransactionAnimation,
        addToBack: Boolean,
        intent: Intent
    ) {
        // The current top is read when the post runs, so it reflects any hideTop or clearStack
        // work queued before it; isAddOperation is true here.
        safePost {
            val ft = getTransaction(transAnim)
            notifyAndCommit(getCurrentFragment(), page, ft, fragmentName, addToBack, true, intent)
        }
    }

    private fun hideTop(transAnim: INavigation.TransactionAnimation, intent: Intent) {
        safePost {
            val last = getCurrentFragment()
            // Hiding is skipped when the navigation will be cancelled, so the current page is not
            // hidden for a page that never appears; commitNow applies the hide synchronously.
            if (!interceptNavigation(intent) && last != null && !last.isDetached && !last.isRemoving) {
                val ft = getTransaction(transAnim)
                ft.hide(last)
                ft.commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * index counts from the top, 1 being the top entry; with 3 entries, index 2 reads entry 1.
     * Returns null when there are fewer than index entries or when the entry's tag finds no
     * fragment.
     */
    private fun getLastIndexFragment(fm: FragmentManager, index: Int): Fragment? {
        val count = fm.backStackEntryCount
        if (count <= index - 1) return null
        val backStackEntry = fm.getBackStackEntryAt(
            count - index
        )
        return fm.findFragmentByTag(backStackEntry.name)
    }

    private fun getTransaction(transAnim: INavigation.TransactionAnimation): FragmentTransaction {
        val transaction = mFragmentManager.beginTransaction()
        // All four animations come from the same object, so this transaction's pop animations are
        // fixed when it is built.
        transaction.setCustomAnimations(
            transAnim.enter,
            transAnim.exit,
            transAnim.popEnter,
            transAnim.popExit
        )
        return transaction
    }

    private fun clearStack(intent: Intent) {
        // With BUNDLE_KEY_REPLACE_PAGE every entry down to and including the root is popped before
        // the new page is added.
        if (intent.getBooleanExtra("BUNDLE_KEY_REPLACE_PAGE", false)) {
            popBackClearStack(null)
        }
    }

    private fun notifyAndCommit(
        last: Fragment?,
        page: Fragment,
        ft: FragmentTransaction,
        fragmentName: String,
        addToBack: Boolean,
        isAddOperation: Boolean = false,
        intent: Intent
    ) {
        LogUtil.d("$TAG notifyAndCommit > page.view= " + page.view + ", isAdded= " + page.isAdded);
        // A cancelled navigation returns before anything is added or any listener runs.
        if (interceptNavigation(intent)) return
        // The tag and the back-stack name are the same string; getPageStack and the pop methods
        // rely on this to map entries back to fragments.
        ft.add(mContainerViewId, page, fragmentName)
        if (addToBack) {
            ft.addToBackStack(fragmentName)
        }
        mNewTopFragmentChangeListener?.onNewTopFragmentChanged(page)
        if (page is IDRNFragmentExtListener) {
            page.preRouter(true)
        }
        if (last is IDRNFragmentExtListener) {
            last.preRouter(false)
        }
        // A null last means the stack was empty, so home-leave callbacks fire and the home flag is
        // cleared. Otherwise only pages with the light listener or the extension listener get
        // onLeave and lose their hint.
        if (last == null && mNavigationListener != null) {
            mNavigationListener?.preLeaveHome();
            OneNavigation.log.info("$TAG onBackStackChanged is preLeaveHome");
            BusinessContextManager.getInstance().setInHomePage(false);
            mNavigationListener?.onLeaveHome()
            OneNavigation.log.info("$TAG onBackStackChanged is onLeaveHome");
        } else if(last is INavigationListenerLight || last is IDRNFragmentExtListener) {
            if (last is INavigationListenerLight) {
                last.onLeave()
            } else if (last is IDRNFragmentExtListener) {
                last.onLeave()
            }
            setUserVisibleHint(last, false)
        }
        notifyFragmentPreChange(last, page, false, isAddOperation);
        OneNavigation.log.info("$TAG notifyAndCommit > $last");
        // Committing and then running executePendingTransactions applies the add synchronously, so
        // the page is attached before it gets its visible hint.
        ft.commitAllowingStateLoss()
        mFragmentManager.executePendingTransactions()
        setUserVisibleHint(page, true)
    }

    private fun isFragmentInStack(fragmentTag : String?) : Boolean {
        if (TextUtils.isEmpty(fragmentTag)) {
            return false
        }
        val backStackRecordCount = mFragmentManager.backStackEntryCount
        var i = backStackRecordCount - 1
        while (i >= 0) {
            val backStackEntry = mFragmentManager.getBackStackEntryAt(i)
            if (fragmentTag == backStackEntry.name) {
                return true
            }
            i--
        }
        return false
    }

    fun getFragmentName(fragment: Fragment, intent: Intent?): String {
        val identifier =  fragment.javaClass.name + "@" + System.identityHashCode(fragment)
        val fragmentNamePrefix : String? = fragment.arguments?.getString("BUNDLE_KEY_FRAGMENT_NAME")
        // The literal text "null" counts as no prefix.
        if (!fragmentNamePrefix.isNullOrEmpty() && "null" != fragmentNamePrefix) {
            return "$fragmentNamePrefix@$identifier"
        }
        val intentNamePrefix : String? = intent?.getStringExtra("BUNDLE_KEY_FRAGMENT_NAME")
        if (!intentNamePrefix.isNullOrEmpty() && "null" != intentNamePrefix) {
            return "$intentNamePrefix@$identifier"
        }
        return identifier
    }

    /**
     * Returns true, cancelling the navigation, only when the switch is set with a non-empty
     * previous name and the top page is missing or has a different tag. For example, page X sets
     * the switch and is popped before the post runs, so the add is dropped.
     */
    private fun interceptNavigation(intent: Intent) : Boolean{
        LogUtil.d("$TAG interceptNavigation intentExtras=${intent.extras}")
        if (!intent.getBooleanExtra("BUNDLE_KEY_CANCEL_NAVIGATION_WHEN_PREV_FRAGMENT_DESTROY", false)) return false
        val prevFragmentName = intent.getStringExtra("BUNDLE_KEY_PREV_FRAGMENT_NAME")
        if (prevFragmentName.isNullOrEmpty()) return false
        val topFragment = getTopFragment() ?: return true
        val topFragmentName = getFragmentName(topFragment)
        LogUtil.d("interceptNavigation prevFragmentName=$prevFragmentName topFragmentName=$topFragmentName")
        if (prevFragmentName == topFragmentName) {
            return false
        }
        return true
    }

    private fun performBackStackChanged() {
        val topFragment = getCurrentFragment()
        // The new top may have been hidden when a page was added over it, so it is shown again
        // here.
        if (topFragment != null && topFragment.isHidden) {
            val ft = mFragmentManager.beginTransaction()
            ft.show(topFragment)
            ft.commitAllowingStateLoss()
        }
        val currentPageList = getPageStack()
        // A top page counts as returned to only if the previous snapshot holds the same instance;
        // a freshly added top page gets no onBack.
        lastStackFragments?.firstOrNull { it === topFragment }?.let {
            if(it is INavigationListenerLight) {
                it.onBack()
            }
            if(it is IDRNFragmentExtListener) {
                it.preRouter(true)
                it.onBack()
            }
        }
        lastStackFragments = currentPageList
        // sync is false, so the home fragments change on a later post, after this pass.
        hideHomeFragments(mFragmentManager, topFragment, false);
        mTopFragmentChangeListener?.onTopFragmentChanged(topFragment)
        if (topFragment == null) { // 返回首页
            BusinessContextManager.getInstance().setInHomePage(true)
            OneNavigation.log.info("$TAG onBackStackChanged is popBackStack to home");
            if (mNavigationListener != null) {
                mNavigationListener?.onBackToHome()
            }
        }
        mNewTopFragmentChangeListener?.onNewTopFragmentChanged(topFragment)
    }

    private fun findStackName(fragmentName: String): String? {
        // Searches from newest to oldest. An absent name gives an empty string, which callers
        // treat as not found.
        for (i in mFragmentManager.backStackEntryCount - 1 downTo 0) {
            val entry = mFragmentManager.getBackStackEntryAt(i)
            if (fragmentName.contentEquals(entry.name)) {
                return entry.name
            }
        }
        return ""
    }

    /**
     * Works out which page a pop will land on before popping. It then merges data into that page's
     * arguments, or reports a return to home. With one entry, any pop lands home. With a name and
     * the inclusive flag the landing page is the entry below the named one: in stack A, B, C,
     * popping B lands on A and popping A lands home. Without inclusive it is the named page
     * itself. With no name it is the entry second from the top.
     */
    private fun onPopBackStackResult(fragmentName: String?, flags: Int, data: Bundle?) {
        var resultIsHome = false
        var resultFragment: Fragment? = null
        when(mFragmentManager.backStackEntryCount) {
            1 -> {
                resultIsHome = true
            }
            else -> {
                if (fragmentName != null) {
                    for (i in mFragmentManager.backStackEntryCount - 1 downTo 0) {
                        val entry = mFragmentManager.getBackStackEntryAt(i)
                        if (fragmentName == entry.name) {
                            if (flags == FragmentManager.POP_BACK_STACK_INCLUSIVE) {
                                val index = i - 1
                                if (index < 0) {
                                    resultIsHome = true
                                } else {
                                    val rootFragmentName = mFragmentManager.getBackStackEntryAt(index)
                                    resultFragment = mFragmentManager.findFragmentByTag(rootFragmentName.name)
                                }
                            } else {
                                resultFragment = mFragmentManager.findFragmentByTag(fragmentName)
                            }
                            break
                        }
                    }
                } else {
                    resultFragment = getLastIndexFragment(mFragmentManager, 2)
                }
            }
        }
        if (resultFragment != null) {
            val arguments = resultFragment.arguments
            // Data is merged only into an existing arguments Bundle, and keys in data overwrite
            // keys already there.
            if (arguments != null && data != null) {
                arguments.putAll(data)
            }
        } else if (resultIsHome) {
            onBackResultListener?.onPopBackToHome(data)
        }
        notifyFragmentPreChange(getCurrentFragment(), resultFragment, true, false)
    }
    private fun popBackClearStack(data: Bundle?) {
        // Does nothing on an empty stack; otherwise a posted inclusive pop to the root empties the
        // stack, and the result listener sees a return to home.
        if (mFragmentManager.backStackEntryCount <= 0) return
        val rootFragmentName = mFragmentManager.getBackStackEntryAt(0)
        rootFragmentName?.name?.let {
            popBackStack(it, FragmentManager.POP_BACK_STACK_INCLUSIVE, data)
            OneNavigation.log.info("$TAG popBackClearStack -> root Page $it")
        }
    }

    private fun popBackFinishActivity() {
        val currentFragment = getCurrentFragment()
        if (currentFragment != null) {
            val activity = currentFragment.activity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                OneNavigation.log.info("${KotlinUtils.getTAG(currentFragment)} popBackFinishActivity -> activity ${activity.javaClass.name}")
                activity.finish()
            }
        }
    }

    private fun popBackExclusive(data: Bundle?) {
        OneNavigation.log.info("$TAG popBackExclusive")
        popBackStack(data)
    }

    private fun popBackOnRoot(data: Bundle?) {
        // With one entry or fewer there is no page above the root; otherwise pops non-inclusively
        // to the root entry, keeping the root page.
        if (mFragmentManager.backStackEntryCount <= 1) {
            OneNavigation.log.info("$TAG current is root Page")
            return
        }
        val rootFragmentName = mFragmentManager.getBackStackEntryAt(0)
        val backStackName = rootFragmentName.name
        popBackStack(backStackName, 0, data)
        OneNavigation.log.info("$TAG popBackOnRoot -> root Page $backStackName")
    }

    private fun popBackExitApp() {
        OneNavigation.log.info("$TAG popBackExitApp")
        // Ends the whole process with status 0, and posted work still pending never runs.
        exitProcess(0)
    }

    private fun popBackWithClearStack(flags: Int, data: Bundle?) {
        // data 如果为空或没有replacePage参数
        if (data == null || data.getBoolean("BUNDLE_KEY_REPLACE_PAGE", true)) {
            popBackClearStack(data)
        } else {
            val currentFragment = getCurrentFragment()
            if (currentFragment != null) {
                setUserVisibleHint(currentFragment, false)
            }
            onPopBackStackResult(null, flags, data)
            mFragmentManager.popBackStack()
        }
    }

    private fun popBackStackOnMainEntrance() {
        popBackClearStack(null)
    }

    private fun setUserVisibleHint(fragment: Fragment, visibleHint: Boolean) {
        // Only pages with the light listener receive hints; other fragments are left as they are.
        if (fragment !is INavigationListenerLight) return
        fragment.setUserVisibleHint(visibleHint)
    }

    /**
     * Shows or hides the home top and map fragments and the entrance according to the page's arguments.
     */
    override fun hideHomeFragments(fragmentManager: FragmentManager, fragment: Fragment?, isNow: Boolean) {
        val fragmentById = mFragmentManager.findFragmentById(R.id.home_top_fragment)
        val fragmentById2 = mFragmentManager.findFragmentById(R.id.home_map_fragment)
        var topNeed = true
        var mapNeed = true
        var bottomNeed = true
        val arguments = fragment?.arguments
        if (fragment != null) {
            // With a top page, each flag comes from its arguments, and a missing key reads as
            // false; a page without arguments hides all three. With no top page, meaning home, all
            // three stay shown.
            if (arguments != null) {
                topNeed = arguments.getBoolean("BUNDLE_KEY_TOP_NEED")
                mapNeed = arguments.getBoolean("BUNDLE_KEY_MAP_NEED")
                // In split-window mode the map is always shown; otherwise a string value of "true"
                // under the same key also turns it on.
                if (!mapNeed && WindowSplitManager.isSplit) {
                    mapNeed = true
                }
                if (!mapNeed) {
                    mapNeed = "true" == arguments.getString("BUNDLE_KEY_MAP_NEED")
                }
                bottomNeed = arguments.getBoolean("BUNDLE_KEY_BOTTOM_NEED")
            } else {
                topNeed = false
                mapNeed = false
                bottomNeed = false
            }
        }
        val ft = mFragmentManager.beginTransaction()
        if (fragmentById != null) {
            if (topNeed) {
                ft.show(fragmentById)
            } else {
                ft.hide(fragmentById)
            }
        }
        if (fragmentById2 != null) {
            if (mapNeed) {
                ft.show(fragmentById2)
            } else {
                ft.hide(fragmentById2)
            }
        }
        // isNow commits at once; otherwise the entrance callback and the commit run together in a
        // later post.
        if (isNow) {
            mNavigationListener?.onEntranceVisible(bottomNeed)
            ft.commitAllowingStateLoss()
        } else {
            safePost {
                mNavigationListener?.onEntranceVisible(bottomNeed)
                ft.commitAllowingStateLoss()
            }
        }
    }
}
