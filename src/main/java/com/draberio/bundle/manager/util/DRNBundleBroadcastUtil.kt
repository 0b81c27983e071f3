/*
 * Sends and receives in-process broadcasts on one fixed action through LocalBroadcastManager, so a
 * receiver registered here sees only intents sent by sendBroadcast. Callers pass extras as
 * key/value pairs, which are copied into the intent according to their runtime type.
 */
package com.draberio.bundle.manager.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.Serializable

/**
 * DRN bundle 广播， LocalBroadcastUtil
 */
object DRNBundleBroadcastUtil {
    const val ACTION_DRN_BUNDLE_MANAGER = "com.didi.drn.DRN_BUNDLE_MANAGER"

    fun registerReceiver(context: Context, receiver: BroadcastReceiver) {
        val filte = IntentFilter(ACTION_DRN_BUNDLE_MANAGER)
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filte)
    }

    fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    // 注意：string, int, boolean is Serializable
    fun sendBroadcast(context: Context, vararg extras: Pair<String, Any?>) {
        val intent = Intent(ACTION_DRN_BUNDLE_MANAGER)
        for (extra in extras) {
            val key = extra.first
            // The branches are tried top to bottom, so Int and String take their own putExtra
            // overloads before the CharSequence and Serializable branches. A null value or any
            // other type is logged and left out, and the broadcast is still sent with the
            // remaining extras.
            when (val value = extra.second) {
                is Int -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else ->{
                    LogUtils.fe("sendBroadcast, Unsupported extra type")
                }
            }
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
