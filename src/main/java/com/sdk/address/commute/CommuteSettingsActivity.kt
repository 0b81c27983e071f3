/*
 * Hosts the commute settings screen: it reads an AddressParam from the launching intent and builds
 * three item containers that add their views to one LinearLayout. It then hides the content behind
 * a cancelable loading dialog until every container that started a load has reported back.
 * Containers talk back through ICommuteItemContract.ICommuteActivity, which this activity
 * implements. loadStatusMap holds each loading container's state, and onInitLoadResult picks the
 * content or the empty view once none is pending. Activity results and destruction go to all
 * containers in list order.
 */
package com.sdk.address.commute

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.collection.ArrayMap
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sdk.address.R
import com.sdk.address.address.DidiAddressTheme
import com.sdk.address.commute.container.CommonAddressContainer
import com.sdk.address.commute.container.InfoGatheringExplainContainer
import com.sdk.address.commute.container.TripRemindContainer
import com.sdk.address.fastframe.BaseActivity
import com.sdk.address.util.LogUtils
import com.sdk.address.util.StatusBarUtils
import com.sdk.poibase.AddressParam
import com.sdk.poibase.PoiBaseBamaiLog

/**
 * 我的通勤主页
 * 通勤页面上方是公司家两个地址，中间内容是通勤助手的提醒设置，下方为补充信息引导
 */
class CommuteSettingsActivity : BaseActivity(), ICommuteItemContract.ICommuteActivity {
    companion object {
        private const val TAG = "CommuteSettingsActivity"
    }

    private var rootView: View? = null
    private var addressParam: AddressParam<*, *>? = null
    private val containers = ArrayList<ICommuteItemContract.ICommuteItemContainer>()
    /**
     * Load state for each container whose onLoadData returned true: 0 pending, 1 failed, 2
     * succeeded. Containers that start no load are never entered here.
     */
    private val loadStatusMap = ArrayMap<ICommuteItemContract.ICommuteItemContainer, Int>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarWhite(this)
        setToolbarVisibility(View.VISIBLE)
        setTitle(getString(R.string.poi_one_address_setting))
        setContentView(R.layout.activity_commute_settings)
        // Default background; a theme passed in the intent replaces it below.
        contentLayout?.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.commute_settings_bg_color, null))
        rootView = findViewById(R.id.commute_activity_root_view)
        val container = findViewById<LinearLayout>(R.id.commute_activity_item_container)
        val param = if (intent == null) {
            null
        } else {
            intent.getSerializableExtra("ExtraAddressParam") as AddressParam<*, *>?
        }
        // 拿到theme之后设置背景色
        if (intent != null) {
            val theme = intent.getSerializableExtra("extraTheme") as DidiAddressTheme?
            theme?.let { contentLayout?.setBackgroundColor(it.defaultBackgroundColor) }
        }
        LogUtils.i(TAG, "onCreate() mAddressParam=null? " + (addressParam == null))
        // Without an AddressParam nothing can be built, so the screen closes at once, before any
        // container exists.
        if (param == null) {
            this.finish()
            return
        } else {
            addressParam = param
        }
        // This order is the order the containers' views are appended to the item container, and
        // the order in which results and destroy calls reach them.
        containers.add(CommonAddressContainer(this))
        containers.add(TripRemindContainer(this))
        containers.add(InfoGatheringExplainContainer(this))
        for (item in containers) {
            item.onCreateView(LayoutInflater.from(this), container, param)
        }
        // Runs only after every container has created its view, so each container's load can rely
        // on its own setup.
        loadContentView(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        for (item in containers) {
            item.onDestroyView()
        }
    }

    override fun loadContentView(savedInstanceState: Bundle?) {
        LogUtils.i(TAG, "loadContentView() ")
        showContentView()
        // 不立即显示内容，而是等各个模块初始轮请求结束
        rootView?.visibility = View.GONE
        // Cancelling the loading dialog closes the whole screen rather than leaving a half-loaded
        // page.
        showLoadingView(cancelable = true, listener = DialogInterface.OnCancelListener {
            finish()
        })
        // Cleared so a repeated call starts with no stale results from an earlier round.
        loadStatusMap.clear()
        // 异步出去所有子模块的load数据
        for (item in containers) {
            if (item.onLoadData()) {
                loadStatusMap[item] = 0
            }
        }
    }

    /**
     * 删除家和公司地址操作成功的时候，广播通知外部
     */
    override fun notifyDeleteHomeOrCompanyAddress() {
        val intent = Intent()
        intent.action = "sdk_address_home_and_company_selected_action"
        // -1 is the code sent for a deletion; only receivers registered with LocalBroadcastManager
        // in this process get it.
        intent.putExtra("code", -1)
        LocalBroadcastManager.getInstance(this@CommuteSettingsActivity).sendBroadcast(intent)
        PoiBaseBamaiLog.i(TAG, "setResultBack sendBroadcast homeAndCompany")
    }

    override fun getHostActivity(): Activity {
        return this
    }

    override fun finish() {
        super.finish()
        // No enter animation and a slide-out exit; this also applies when the screen closes from
        // onCreate or from a cancelled loading dialog.
        overridePendingTransition(0, R.anim.poi_one_address_right_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 通知各个容器结果回调
        for (item in containers) {
            item.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showLoadingView(cancelable: Boolean, listener: DialogInterface.OnCancelListener?) {
        showProgressDialog(getString(R.string.poi_one_address_base_activity_waiting), cancelable, listener)
    }

    override fun hideLoadingView() {
        dismissProgressDialog()
    }

    override fun onInitLoadResult(container: ICommuteItemContract.ICommuteItemContainer, success: Boolean) {
        LogUtils.i(TAG, "onInitLoadResult() container== $container  success== $success")
        // Example with two loading containers A and B: A succeeds, giving {A:2, B:0}, which still
        // holds a 0, so the dialog stays. B then fails, giving {A:2, B:1}; no 0 is left, so the
        // dialog is hidden, and because a 1 is present the empty view is shown.
        loadStatusMap[container] = if (success) 2 else 1
        LogUtils.i(TAG, "updateView() mItemsLoadStatus size== ${loadStatusMap.size}")
        if (!loadStatusMap.containsValue(0)) {
            hideLoadingView()
            if (loadStatusMap.containsValue(1)) {
                // 有某个模块加载失败了，展示空页面，可刷新
                showEmptyView()
            } else {
                // Every reported load succeeded, so the root view hidden in loadContentView is
                // revealed.
                showContentView()
                rootView?.visibility = View.VISIBLE
            }
        }
    }

    override fun closeCommuteRemind(onComplete: (ret: Boolean) -> Unit) {
        // Only TripRemindContainer handles this; if there is no such container, onComplete is
        // never called.
        for (item in containers) {
            if (item is TripRemindContainer) {
                item.closeCommuteRemind(onComplete)
            }
        }
    }
}
