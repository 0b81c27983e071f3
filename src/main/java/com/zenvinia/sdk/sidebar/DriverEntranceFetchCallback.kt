/*
 * Applies a driver-entrance fetch result to one side bar. It shows the driver entrance, sets the
 * header's user-management title and URL, and adds, replaces or removes the payment row in the
 * SidebarManager's shared item list. It then merges dynamic menus into a copy of defaultItems.
 * Each list change goes through refreshSideBarList, and a null response or null data changes
 * nothing.
 */
package com.zenvinia.sdk.sidebar

import android.text.TextUtils
import android.view.View
import com.didi.sdk.store.FetchCallback
import com.didichuxing.omega.sdk.Omega
import com.zenvinia.sdk.sidebar.adapter.SideBarItem
import com.zenvinia.sdk.sidebar.business.SidebarManager
import com.zenvinia.sdk.sidebar.commands.SignCommand
import com.zenvinia.sdk.sidebar.coupon.DynamicMenus
import com.zenvinia.sdk.sidebar.http.response.DriverEntranceResponse
import com.zenvinia.sdk.util.KFOmegaHelper
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

class DriverEntranceFetchCallback(private val sideBar: AbsSideBar) : FetchCallback {
    override fun onSuccess(o: Any?) {
        // The result must be a DriverEntranceResponse or null; anything else makes the cast throw.
        val data = o as DriverEntranceResponse?
        if (data != null && data.data != null) {
            // 显示司机端入口信息
            if (sideBar.driverEntranceView != null && data.data!!.response != null) {
                sideBar.driverEntranceView!!.visibility = View.VISIBLE
                sideBar.driverEntranceView!!.setData(data)
            }
            if (sideBar.userInfoView != null) {
                // With no title, the header keeps its previous text and URL.
                if (data.data!!.userManage != null && !TextUtils.isEmpty(data.data!!.userManage!!.title)) {
                    val userManage = data.data!!.userManage!!
                    sideBar.userInfoView!!.userManageView.text = userManage.title
                    sideBar.userInfoView!!.userManageUrl = userManage.url
                }
            }
            val payment = data.data!!.payment
            var freeCodeIndex = -1
            val sidebarManager: SidebarManager = sideBar.sidebarManager!!
            // Searches from the end, so the last matching row wins. For example, rows with what()
            // 2 at positions 3 and 5 give 5. The 2 is the same value the payment row is built with
            // below.
            for (i in sidebarManager.sideBarItems.size - 1 downTo 0) {
                if ((sidebarManager.sideBarItems.get(i) as SideBarItem).what() == 2) {
                    freeCodeIndex = i
                    break
                }
            }
            if (payment != null) {
                val item = SideBarItem(2, payment.title, SignCommand::class.java)
                val isBubble = !TextUtils.isEmpty(payment.bubbleText)
                if (isBubble) {
                    item.setData(payment.bubbleText)
                }
                // With no existing row the new one is appended. Otherwise, since item was just
                // created, the identity check holds and the existing row is replaced; both paths
                // refresh.
                if (freeCodeIndex < 0) {
                    sidebarManager.sideBarItems.add(item)
                    sidebarManager.sideBar!!.refreshSideBarList(sidebarManager.sideBarItems)
                } else if (sidebarManager.sideBarItems.get(freeCodeIndex) !== item) {
                    sidebarManager.sideBarItems[freeCodeIndex] = item
                    sidebarManager.sideBar!!.refreshSideBarList(sidebarManager.sideBarItems)
                }
                KFOmegaHelper.trackEventWithKey(
                    "kf_personal_free_code_sw",
                    "is_bubble",
                    if (isBubble) 1 else 0
                )
            } else {
                // Without payment data, the row is removed if present, and the list is refreshed
                // either way.
                if (freeCodeIndex >= 0) {
                    sidebarManager.sideBarItems.removeAt(freeCodeIndex)
                }
                sidebarManager.sideBar!!.refreshSideBarList(sidebarManager.sideBarItems)
            }

            // dynamicMenu 请求成功回调
            if (sideBar.sidebarManager != null && data.data!!.sidebarData != null) {
                val sidebarData: ArrayList<DynamicMenus> = data.data!!.sidebarData!!
                val sidebarManager: SidebarManager = sideBar.sidebarManager!!
                if (null != sidebarManager.sideBarCompact) {
                    sidebarManager.items = sidebarManager.sideBarCompact!!.buildDynamicMenuItems(sidebarData)
                }
                val bar = sidebarManager.sideBar
                if (null != bar) {
                    val menus = sidebarManager.items as MutableList<SideBarItem>?
                    if (bar.sideBarAdapter == null) {
                        // Without an adapter, the whole merge and its tracking are skipped.
                        return
                    }
                    val list = ArrayList<SideBarItem>(bar.defaultItems)
                    if (menus != null && !menus.isEmpty()) {
                        if (menus.size > 1) {
                            Collections.sort(menus, androidx.camera.core.internal.compat.workaround.a_2(bar, 1))
                        }
                        for (item in menus) {
                            // 默认菜单中已有相同id的项不再插入，按index插入其余项
                            val exists = bar.defaultItems.any { !TextUtils.isEmpty(item.id) && item.id == it.id }
                            if (!exists) {
                                // index is 1-based and out-of-range values append. On a five-row
                                // list, index 3 inserts at 2, while 0 or 9 go to the end. Menus
                                // are sorted first, so each insert shifts the positions of later
                                // ones.
                                var position = item.index - 1
                                if (position < 0 || position > list.size) {
                                    position = list.size
                                }
                                list.add(position, item)
                            }
                            val params = HashMap<String, Any?>()
                            params["type"] = item.id
                            params["url"] = item.url
                            params["function_name"] = item.label
                            // Every dynamic menu is tracked, including ones skipped as duplicates
                            // of a default row.
                            Omega.trackEvent(item.eventId, params)
                        }
                    }
                    bar.refreshSideBarList(list)
                }
            }
        }
    }
}
