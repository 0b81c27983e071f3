/*
 * Hosts a web page and tells it the app's notification permission state every time the screen
 * resumes. onCreate keeps the bridge module and builds a JSON object named "notification".
 * onResume adds a status of "1" or "0" and sends the object to the page through
 * onPermissionCallback, so the page also learns of changes made while the screen was in the
 * background.
 */
package com.zenvinia.onecar.lorretro.component.cashback

import android.os.Bundle

import androidx.core.app.NotificationManagerCompat

import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule
import com.zenvinia.sdk.webview.WebActivity
import com.kf.universal.base.log.LogUtil

import org.json.JSONObject

class CashBackWebActivity : WebActivity() {

    private var mBridgeModule: FusionBridgeModule? = null

    /**
     * It is set in onCreate, which the activity lifecycle runs before onResume reads it.
     */
    private lateinit var mJsonObject: JSONObject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBridgeModule = fusionBridgeModule
        mJsonObject = JSONObject().put("name", "notification")
    }

    override fun onResume() {
        super.onResume()
        val status =
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        // put replaces the earlier status, so the one reused object always carries the latest
        // state.
        mJsonObject.put("status", if (status) "1" else "0")
        mBridgeModule?.callH5Method("onPermissionCallback", mJsonObject.toString())

        LogUtil.d("CashBackWebActivity", mJsonObject.toString())
    }

    override fun finish() {
        super.finish()
        // With the reference cleared, the safe call in onResume skips any later call into the
        // page.
        mBridgeModule = null
    }
}
