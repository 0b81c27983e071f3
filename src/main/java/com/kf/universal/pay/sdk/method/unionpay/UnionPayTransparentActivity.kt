/*
 * Launches the UnionPay plugin and hands its result string to a one-shot static callback, then
 * finishes.
 */
package com.kf.universal.pay.sdk.method.unionpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.unionpay.UPPayAssistEx

class UnionPayTransparentActivity : Activity() {

    companion object {
        /**
         * The callback is static, so it outlives each activity instance. It is cleared after every
         * result.
         */
        private var payCallback: IUPPayCallBack? = null

        fun  setPayCallback(callback: IUPPayCallBack) {
            payCallback = callback
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing intent or missing extras pass null, which UnionPayMethod treats as an error.
        payCallback?.onResult(getData(data))
        payCallback = null
        finish()
    }

    private fun getData(data: Intent?) : String? {
        val bundle = data?.extras
        return if (data == null || bundle == null) {
            null
        } else {
            // Reads only the "pay_result" entry. If that key is absent, the result is null.
            bundle.getString("pay_result")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val orderInfo :String? = intent.getStringExtra("orderInfo")
        // Without the plugin no result comes back: report a failure and close.
        if (UPPayAssistEx.startPay(this, null, null, orderInfo, "00") != UPPayAssistEx.PLUGIN_VALID) {
            payCallback?.onResult("fail")
            payCallback = null
            finish()
        }
    }
}
