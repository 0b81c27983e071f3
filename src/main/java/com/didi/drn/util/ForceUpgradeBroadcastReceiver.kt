/*
 * Receiver bound to one bundle name that, on the bundle-manager action, asks the held React host
 * delegate to upgrade its container when the broadcast's bundleName extra equals its own; the
 * status extra is only logged.
 */
package com.didi.drn.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.facebook.react.runtime.DRNReactHostDelegate
import java.lang.ref.WeakReference

class ForceUpgradeBroadcastReceiver(
    private val bundleName: String,
    private val rnInstance: WeakReference<DRNReactHostDelegate>
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // 确认收到的是我们关心的广播
        if ("com.didi.drn.DRN_BUNDLE_MANAGER" == intent.action) {
            // 提取 "status" 参数
            val status = intent.getIntExtra("status", 0)
            Logger.log("DRN, LocalBroadcast", "Received status: $status")

            // 提取 "bundleName" 参数
            val receivedBundleName = intent.getStringExtra("bundleName") ?: ""
            Logger.log("DRN, LocalBroadcast", "Received bundleName: $receivedBundleName ,cur bundleName is $bundleName")

            // bundleName 匹配时通知容器升级
            if (bundleName == receivedBundleName) {
                // The delegate is held weakly, so once it has been collected get() returns null
                // and the broadcast is ignored.
                rnInstance.get()?.notifyContainerUpgrade()
            }
        }
    }
}
