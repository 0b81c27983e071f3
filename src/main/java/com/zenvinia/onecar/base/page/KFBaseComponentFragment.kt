package com.zenvinia.onecar.base.page

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.zenvinia.onecar.base.ComponentFragment
import com.zenvinia.onecar.base.IGroupView
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.sdk.app.IFullScreen
import com.zenvinia.sdk.app.navigation.INavigationListenerLight

abstract class KFBaseComponentFragment : ComponentFragment(), IFullScreen, INavigationListenerLight {

    /**
     * Going back restores a light status bar in this fragment's statusBarColor(). Both tell the
     * page's presenters (onBack / onLeave).
     */
    override fun onBack() {
        StatusBarLightingCompat.setStatusBarBgLightning(activity, true, statusBarColor())
        presenterGroup?.dispatchBack()
    }

    override fun onLeave() {
        presenterGroup?.dispatchLeave()
    }

    /** Page id of this page; it is the scene id handed to the components. */
    abstract fun pageId(): Int

    /** Business sid of this page; null keeps the default business name. */
    open fun sid(): String? = null

    abstract fun onCreateTopPresenter(): PresenterGroup<out IGroupView>?

    abstract fun onCreateViewImpl(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?

    /** Runs before the components and presenters are torn down. */
    open fun onPreDestroyViewImpl() {}

    /** Runs after the components and presenters are torn down. */
    open fun onDestroyViewImpl() {}

    open fun onResumeImpl() {}

    open fun onPauseImpl() {}

    /** Back key of the page; true when the page consumed it (asked before the presenters). */
    open fun onBackPressed(): Boolean = false

    /** Extras put into the bundle of the component with this name. */
    open fun prepareExtraForComponent(componentName: String): Bundle? = null

    /** Leaves the page through the presenters' back handling (top-left back icon or back key). */
    fun terminatePage(fromTopLeft: Boolean) {
        dispatchBackPressed(if (fromTopLeft) IPresenter.BackType.TopLeft else IPresenter.BackType.BackKey)
    }

    final override fun getLayoutId(): Int = pageId()

    override fun getBusinessName(): String = sid() ?: super.getBusinessName()

    final override fun createPresenterGroup(): PresenterGroup<out IGroupView>? = onCreateTopPresenter()

    final override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateViewImpl(inflater, container, savedInstanceState)

    override fun getComponentArguments(componentName: String): Bundle? = prepareExtraForComponent(componentName)

    override fun onResume() {
        super.onResume()
        onResumeImpl()
    }

    override fun onPause() {
        super.onPause()
        onPauseImpl()
    }

    override fun onDestroyView() {
        onPreDestroyViewImpl()
        super.onDestroyView()
        onDestroyViewImpl()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (!isViewDestroyed() && event?.keyCode == KeyEvent.KEYCODE_BACK && onBackPressed()) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /** Status bar colour of this page; subclasses override it, the default is transparent. */
    open fun statusBarColor(): Int {
        return Color.TRANSPARENT
    }

}
