/*
 * Ties a push connection to binding. onBind reads a PushConnParam extra, and connectPush turns it
 * into a PushOption and starts the shared PushClient. onUnbind stops that same client.
 */
package com.zenvinia.driver.psg.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.didi.sdk.business.api.BusinessInfoService
import com.didi.sdk.push.PushClient
import com.didi.sdk.push.PushOption

class DriverConnService : Service() {

    companion object{
        const val PUSHCONN_PARAM = "conn_param"
    }

    override fun onBind(intent: Intent?): IBinder? {
        val param = intent?.getSerializableExtra(PUSHCONN_PARAM) as PushConnParam?
        connectPush(param)
        return null
    }

    override fun onUnbind(intent: Intent?): Boolean {
        PushClient.getClient().stopPush()
        return super.onUnbind(intent)
    }

    private fun connectPush(param : PushConnParam?){
        // With no param, role falls back to 2, port to 0 and lat and lng to 0.0, while phone,
        // token and ip go in as null.
        val option = PushOption.Builder()
            .context(this)
            .appId(BusinessInfoService.getInstance().getBusinessToken())
            .phone(param?.phone)
            .token(param?.token)
            .role(param?.role ?: 2)
            .ip(param?.pushUrl)
            .port(param?.pushPort ?: 0)
            .lat(param?.lat ?: 0.0)
            .lng(param?.lng ?: 0.0)
            .build()
        PushClient.getClient().setOption(option)
        PushClient.getClient().startPush()
    }

}
