/*
 * Revokes privacy consent in three steps: it requests business status from the login layer,
 * broadcasts a revoke action inside the app, then queues KnitsInit's application-delegate deinit
 * as a background task.
 */
package com.didi.sdk.privacy

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.sdk.common.DDThreadPool
import com.didi.unifylogin.api.OneLoginFacade

class RevokePrivacy {

    fun revoke(context: Context) {
        OneLoginFacade.getFunction().requestBizStatus(context)
        val intent = Intent("com.garmetro.action.temp.revoke")
        // Local broadcasts reach only receivers registered in this app's process, and this call
        // doesn't wait for them.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        // Remaining revocation work runs on a background thread
        DDThreadPool.getInstance().addBkgTask { KnitsInit().deInitApplicationDelegate(context) }
    }
}
