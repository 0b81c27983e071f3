/*
 * Hosts the address search screen by adding a SearchAddressFragment to the search_fragment
 * container. On Android 8.0 the orientation is cleared before super.onCreate and set to portrait
 * after it. If the system recreates the activity with saved state and
 * ApolloUtil.isSystemRestoreActivity returns true, the activity finishes at once and builds no
 * fragment. Activity results go to every attached fragment before the base class handles them.
 */
package com.didi.address.search

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle

import com.didi.address.R
import com.didi.address.util.ApolloUtil
import com.didi.address.util.OrientationUtil
import com.didi.map.lib.activity.IDolphinActivity
import com.didi.nav.driving.sdk.base.PageTimeActivity
import com.sdk.poibase.PoiBaseBamaiLog

class SearchAddressActivity: PageTimeActivity(), IDolphinActivity {

    companion object {}

    override fun isReportOmega(): Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        // 8.0 上先取消方向设置，创建后再固定竖屏
        if (Build.VERSION.SDK_INT ==  Build.VERSION_CODES.O) {
            OrientationUtil.setActivityOrientation(this, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT ==  Build.VERSION_CODES.O) {
            OrientationUtil.setActivityOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }

        //系统恢复界面时直接结束页面
        if (savedInstanceState != null && ApolloUtil.isSystemRestoreActivity()) {
            PoiBaseBamaiLog.e("SearchAddressActivity", "onCreate bundle != null, activity finish")
            finish()
            return
        }

        setContentView(R.layout.address_search_fragment)
        var bundle = Bundle()
        bundle.putString("BUNDLE_KEY_FRAGMENT_NAME", "SearchAddressFragment")
        // commitAllowingStateLoss lets the add go through even after state has been saved. The
        // cost is that this transaction may be missing from the saved state.
        supportFragmentManager?.beginTransaction()?.add(R.id.search_fragment, SearchAddressFragment.newInstance(savedInstanceState))?.commitAllowingStateLoss()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //将结果分发给各个 fragment
        supportFragmentManager?.fragments?.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // PageTimeActivity and IDolphinActivity both declare these; the activity's own run.
    public override fun onDestroy() {
        super<PageTimeActivity>.onDestroy()
    }

    override fun finish() {
        super<PageTimeActivity>.finish()
    }

    override fun getPageId(): String {
        return ""
    }

    override fun getReferPageId(): String {
        return ""
    }
}
