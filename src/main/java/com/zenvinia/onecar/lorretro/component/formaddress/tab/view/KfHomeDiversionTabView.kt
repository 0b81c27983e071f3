/*
 * Shows a horizontal row of diversion tabs inside a clipping container with 12 dp rounded top
 * corners. bindData drops unnamed tabs, hides the view when fewer than two remain, restores the
 * selection by traffic id from KfHomeDiversionDataStore, and installs an adapter whose click
 * handler restyles refresh-mode tabs before forwarding the click. setIconStyle stores the selected
 * position and marks icon types around it.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.tab.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.formaddress.tab.adapter.KfHomeDiversionTabAdapter
import com.zenvinia.onecar.lorretro.component.formaddress.tab.model.KfHomeDiversionTabData
import com.zenvinia.onecar.lorretro.component.formaddress.tab.store.KfHomeDiversionDataStore
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.util.KotlinUtils

class KfHomeDiversionTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // tab容器
    private val recyclerView: RecyclerView?

    init {
        // This inflates with this view as root, so the layout's views become children and the
        // findViewById lookups below find them.
        inflate(context, R.layout.kf_home_diversion_tab_layout, this)
        val containerLayout = findViewById<KFHomeDiversionTabLayout>(R.id.home_diversion_tab_card_view)
        containerLayout?.let {
            // 设置裁剪模式，INTERSECT表示裁剪区域是绘制区域，DIFFERENCE表示裁剪区域以外的剩余部分
            it.cropMode = false
            // 设置圆角
            it.containerCorner = KotlinUtils.getDp(12)
        }
        recyclerView = findViewById(R.id.home_diversion_tab_recycler)
    }

    /**
     * 数据绑定
     *
     * @param tabListData        tab数据
     * @param onTabClickCallback 响应tab选中的回调
     */
    @SuppressLint("NotifyDataSetChanged")
    fun bindData(
        tabListData: List<KfHomeDiversionTabData>?,
        onTabClickCallback: (KfHomeDiversionTabData, Int) -> Unit
    ) {
        // Tabs with a null or empty tabName are removed first, so every position used later
        // indexes this filtered list.
        val tabList = tabListData?.filter { !TextUtils.isEmpty(it?.tabName) }
        if (tabList.isNullOrEmpty() || tabList.size <= 1) {
            // With zero or one usable tab there is nothing to choose from, so the stored traffic
            // id, link and position are reset before the view is hidden.
            KfHomeDiversionDataStore.clearKfTrafficId()
            KfHomeDiversionDataStore.clearEstimateLinkUrl()
            KfHomeDiversionDataStore.clearSelectTabPosition()
            // tabList数据异常，容错处理
            visibility = View.GONE
            return
        }
        val firstPosition = 0
        visibility = View.VISIBLE
        // Logs the exposure once per binding; the names are sent as a list string such as [A, B].
        LorreTroOmegaHelper.trackEvent("kf_bubble_leadtab_sw", hashMapOf("tab_name" to tabList.mapNotNull { it?.tabName }.toString(), "page" to "home"))
        // 获取选中的position
        var selectTabPosition = tabList.indexOfFirst { it?.kfTrafficId == KfHomeDiversionDataStore.kfTrafficId }
        // A stored traffic id that matches no tab, including the empty one left by clearing, falls
        // back to the first tab.
        if (selectTabPosition < 0) {
            selectTabPosition = firstPosition
        }
        // 更新tab图标状态
        setIconStyle(tabList, selectTabPosition)
        // 判断是否是第一个position
        if (selectTabPosition > firstPosition) {
            // 如果不是第一个position，回调选中的tab
            tabList.getOrNull(selectTabPosition)?.let {
                // At bind time the callback fires only for a restored selection beyond the first
                // tab; position 0 produces no callback here.
                onTabClickCallback.invoke(
                    it, selectTabPosition
                )
            }
        }
        // 设置布局管理器
        recyclerView?.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        // 设置适配器
        recyclerView?.adapter = KfHomeDiversionTabAdapter(tabList) { tabData, position ->
            if (tabData.jumpMode == KfHomeDiversionTabData.KF_HOME_DIVERSION_JUMP_MODE_REFRESH) {
                // 更新选中的tab
                setIconStyle(tabList, position)
                // 刷新tab视图
                recyclerView?.adapter?.notifyDataSetChanged()
            }
            // 回调tab点击
            onTabClickCallback.invoke(tabData, position)
            // Tabs in jump mode keep their icon styles and the stored position, but they still
            // reach the callback and are logged.
            LorreTroOmegaHelper.trackEvent("kf_bubble_leadtab_ck", hashMapOf("tab_name" to tabData.tabName, "page" to "home"))
        }
        // 刷新视图
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * 更新图标类型
     *
     * @param tabList           tab集合
     * @param selectTabPosition tab最新选中的下标
     */
    private fun setIconStyle(tabList: List<KfHomeDiversionTabData>, selectTabPosition: Int) {
        // Recording the position here keeps the store in step with the tab that is drawn as
        // selected.
        KfHomeDiversionDataStore.selectTabPosition = selectTabPosition
        tabList.onEach {
            // 重置为默认icon
            it?.iconType = KfHomeDiversionTabData.KF_HOME_DIVERSION_TAB_DEFAULT_IMAGE
        }
        when {
            // With three tabs, position 0 gives tab0 left-white. Position 1 gives tab0 right-white
            // and tab1 left-white. Position 2 falls to else, so tab1 is right-white and tab2 stays
            // default. With two tabs, position 1 also fails the middle test and takes else.
            selectTabPosition == 0 -> {
                // 选中第一个tab
                tabList.getOrNull(0)?.iconType =
                    KfHomeDiversionTabData.KF_HOME_DIVERSION_TAB_LEFT_WHITE_IMAGE
            }

            selectTabPosition <= tabList.size - 2 -> {
                // 选中中间的tab
                tabList.getOrNull(selectTabPosition - 1)?.iconType =
                    KfHomeDiversionTabData.KF_HOME_DIVERSION_TAB_RIGHT_WHITE_IMAGE
                tabList.getOrNull(selectTabPosition)?.iconType =
                    KfHomeDiversionTabData.KF_HOME_DIVERSION_TAB_LEFT_WHITE_IMAGE
            }

            else -> {
                // 选中最后一个tab
                tabList.getOrNull(selectTabPosition - 1)?.iconType =
                    KfHomeDiversionTabData.KF_HOME_DIVERSION_TAB_RIGHT_WHITE_IMAGE
            }
        }
    }
}
