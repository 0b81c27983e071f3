/*
 * Page parameters for showing QR code payment; the constructor fixes the page type to QRCODEPAY.
 */
package com.fennevex.pay.pay.model.pay;

import com.fennevex.pay.qrcode.SceneType;

/**
 * 展示二维码支付params
 */

public class FinPaySDKQrPayPageParam extends FinPaySDKPageParams {

    public String phone;
    public SceneType sceneType;
    public boolean showQrCode;

    public FinPaySDKQrPayPageParam() {
        pageType = PageType.QRCODEPAY;
    }
}
