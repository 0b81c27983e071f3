package com.zenvinia.sdk.driver

import android.os.Handler
import android.os.Looper
import com.garvidor.didi.ipcall.listener.NetworkRequestCallback
import com.garvidor.didi.ipcall.listener.ResponseListener
import com.garvidor.didi.ipcall.nmodel.NAudioCallResponse
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The app's side of the net-phone (VoIP) requests: posts the call's params as a form to the
 * net-phone server (setting "kf.ipcall.host") and hands the reply back on the main thread.
 */
class IPCallRequest : NetworkRequestCallback {
    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())

    override fun request(url: String?, params: Map<String, Any>?, listener: ResponseListener<NAudioCallResponse>?) {
        val host = System.getProperty("kf.ipcall.host", "https://ipcall.ride-app.example").trimEnd('/')
        val form = FormBody.Builder()
        params?.forEach { (key, value) -> form.add(key, value.toString()) }
        client.newCall(Request.Builder().url("$host/$url").post(form.build()).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { listener?.onFail(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                val reply = try {
                    Gson().fromJson(response.body?.string(), NAudioCallResponse::class.java)
                } catch (e: Exception) {
                    null
                }
                main.post { if (reply != null) listener?.onSuccess(reply) else listener?.onFail(IOException("no reply")) }
            }
        })
    }
}
