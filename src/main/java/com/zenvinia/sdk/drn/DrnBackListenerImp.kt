/*
 * Handles back and destroy events from dynamic-render pages. Gesture back and title-bar back both
 * pop the current business navigation and may ask for the sidebar, while a destruction not caused
 * by user back signals that the sidebar closed. These signals go through the default EventBus as
 * empty-string posts tagged showSidebar or sidebarClosed.
 */
package com.zenvinia.sdk.drn

import com.didi.one.login.CoreLoginFacade
import com.zenvinia.sdk.app.BusinessContextManager
import com.lorretro.libdynamic.KfDynamicRenderHelper

import org.simple.eventbus.EventBus

class DrnBackListenerImp : KfDynamicRenderHelper.DrnGestureBackListener,
    KfDynamicRenderHelper.DrnNavigationBackListener,
    KfDynamicRenderHelper.DrnFragmentDestroyCallback {

    override fun onGestureBack(drnUrl: String?, drnModuleName: String?) {
        handleBackListener(drnUrl, drnModuleName)
    }

    override fun onTitleBarBack(drnUrl: String?, drnModuleName: String?) {
        handleBackListener(drnUrl, drnModuleName)
    }

    override fun onPageDestroy(drnUrl: String?, drnModuleName: String?, isUserBack: Boolean) {
        // A destruction caused by user back is skipped here; only other destructions of the
        // history travel page post sidebarClosed.
        if (isUserBack) {
            return
        }
        if (KfDrnFragmentHelper.isHistoryTravelPage(drnUrl, drnModuleName)) {
            EventBus.getDefault().post("", "sidebarClosed")
        }
    }

    private fun handleBackListener(drnUrl: String?, drnModuleName: String?) {
        val navigation = BusinessContextManager.getInstance().getCurBusinessContext()?.getNavigation()
        navigation?.popBackStack()

        // This is computed after popBackStack, so needOpenSidebar sees the navigation state after
        // the pop; showSidebar is posted only for a logged-in user.
        val isHistoryTravelPage = KfDrnFragmentHelper.isHistoryTravelPage(drnUrl, drnModuleName)
        val needOpenSidebar = KfDrnFragmentHelper.needOpenSidebar(drnModuleName, navigation, isHistoryTravelPage)
        if (needOpenSidebar && CoreLoginFacade.isLoginNow()) {
            EventBus.getDefault().post("", "showSidebar")
        }
    }
}
