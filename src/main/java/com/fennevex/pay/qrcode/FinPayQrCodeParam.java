package com.fennevex.pay.qrcode;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fennevex.pay.pay.model.pay.AbsParams;

@Keep
public class FinPayQrCodeParam extends AbsParams{
    /**
     * token : xxxx,必传
     */
    @NonNull
    public String token;
    /**
     * phone:对应虚拟卡手机号
     */
    @NonNull
    public String phone;
    /**
     * sceneType：对应业务线，必传
     */
    @NonNull
    public SceneType sceneType;
    /**
     * 是否展示二维码小页面，默认不展示
     */
    public boolean showQrCode;
}
