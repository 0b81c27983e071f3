package com.zenvinia.sdk.drn.turbo.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboOrderRecoverSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.zenvinia.sdk.app.BroadcastSender;
import com.zenvinia.sdk.recover.common.KFRecoveryExtData;
import com.zenvinia.sdk.recover.common.OrderRecoveryManager;
import com.zenvinia.sdk.recover.common.RecoveryBizTag;
import com.zenvinia.sdk.recover.common.RecoveryFromSource;
import com.zenvinia.sdk.util.LogUtil;

public class KFTurboOrderRecoverModule extends NativeTurboOrderRecoverSpec {

    public KFTurboOrderRecoverModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public WritableMap orderRecoverSync(ReadableMap data) {
        WritableNativeMap resultMap = new WritableNativeMap();

        String orderId = data.getString("");
        if (TextUtils.isEmpty(orderId)) {
            resultMap.putInt("code", -1000);
            resultMap.putString("errMessage", "");
            return resultMap;
        }

        String productType = data.getString("productType");
        if (TextUtils.isEmpty(productType)) {
            resultMap.putInt("code", -1000);
            resultMap.putString("errMessage", "");
            return resultMap;
        }

        String sourceType = data.getString("sourceType");// 0 恢复订单，1 订单流转
        if (TextUtils.isEmpty(sourceType)) {
            resultMap.putInt("code", -1000);
            resultMap.putString("errMessage", "");
            return resultMap;
        }

        LogUtil.d("KFTurboOrderRecover orderRecoverSync productType=" + productType + ", sourceType=" + sourceType);
        RecoveryFromSource fromSource = TextUtils.equals(sourceType, "1") ? RecoveryFromSource.HISTORY : RecoveryFromSource.RECOVERY;
        KFRecoveryExtData extData = new KFRecoveryExtData();
        extData.setFromSource(fromSource);
        if (TextUtils.equals(productType, "1")) {
            OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_SFC, orderId, extData);
        } else if (TextUtils.equals(productType, "2")) {
            OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, orderId, extData);
        } else {
            Intent intent = new Intent("com.garmetro.action.ON_THE_WAY");
            if (TextUtils.equals(sourceType, "1")) {
                intent.setData(Uri.parse("OneReceiver:///ontheway"));
            } else {
                intent.setData(Uri.parse("OneReceiver:///recover"));
            }
            intent.putExtra("orderId", orderId);
            Activity activity = getCurrentActivity();
            BroadcastSender sender = BroadcastSender.getInstance(activity);
            sender.sendBroadcast(intent);
        }
        return resultMap;
    }

}
