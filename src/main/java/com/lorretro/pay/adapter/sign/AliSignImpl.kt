/*
 * Opens an Alipay sign URL in the Alipay app and reports that the flow has moved over to it.
 */
package com.lorretro.pay.adapter.sign

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.payment.sign.utils.LogUtil
import com.didi.payment.sign.utils.ThirdPayUtil
import com.lorretro.pay.adapter.R
import com.lorretro.pay.adapter.model.KFPayResultModel

class AliSignImpl(private val context: Context) : IKFSignChannel {

    override fun signWithThirdSdk(signUrl: String): KFPayResultModel? {
        //检测支付宝客户端是否安装
        val aliPkgName = "com.eg.android.AlipayGphone"
        // When the Alipay package is absent, the result is code 3 with the not-installed message,
        // before any intent is built.
        if (!ThirdPayUtil.isPackageInstalled(context, aliPkgName)) {
            return KFPayResultModel(
                3,
                context.getString(R.string.paymethod_dialog_alipay_not_install_rn)
            )
        }

        return try {
            //支付宝URL：直接作为Scheme打开
            val uri = Uri.parse(signUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // This flag is needed because context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            KFPayResultModel(4)
        } catch (e: Exception) {
            LogUtil.fi("AliSignImpl", "Ali sign failure")
            KFPayResultModel(1, "支付宝签约异常: $e")
        }
    }
}
