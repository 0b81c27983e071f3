/*
 * Serves a React Native turbo-module call that starts order recovery from JavaScript parameters.
 * orderRecoverSync checks oid, productType and sourceType in that order. For the first one that is
 * null or empty, it returns a map with code -1000 and an error message. Otherwise it may show a
 * toast taken from extraData, then dispatches on productType: "3" opens a web page, "1" and "2" go
 * to OrderRecoveryManager with different business tags, and any other value sends a broadcast.
 * When no check fails, the returned map stays empty.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboOrderRecoverSpec;
import com.didi.sdk.util.ToastHelper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.zenvinia.sdk.app.BroadcastSender;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.recover.common.KFRecoveryExtData;
import com.zenvinia.sdk.recover.common.OrderRecoveryManager;
import com.zenvinia.sdk.recover.common.RecoveryBizTag;
import com.zenvinia.sdk.recover.common.RecoveryFromSource;
import com.zenvinia.sdk.sidebar.hummer.utils.LogicUtil;
import com.zenvinia.sdk.util.LogUtil;
import com.zenvinia.sdk.webview.WebViewModel;

public class KFTurboOrderRecoverModule extends NativeTurboOrderRecoverSpec {

    public KFTurboOrderRecoverModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public WritableMap orderRecoverSync(ReadableMap params) {
        // Only the failure paths write code and errMessage, so an empty map is what every
        // completed dispatch returns.
        WritableNativeMap result = new WritableNativeMap();
        //订单id
        String oid = params.getString("oid");
        // TextUtils.isEmpty treats null and "" alike, so either one stops the call here before
        // anything is logged or shown.
        if (TextUtils.isEmpty(oid)) {
            result.putInt("code", -1000);
            result.putString("errMessage", "oid参数缺失");
            return result;
        }
        //订单类型
        String productType = params.getString("productType");
        if (TextUtils.isEmpty(productType)) {
            result.putInt("code", -1000);
            result.putString("errMessage", "productType参数缺失");
            return result;
        }
        //来源类型
        String sourceType = params.getString("sourceType");
        if (TextUtils.isEmpty(sourceType)) {
            result.putInt("code", -1000);
            result.putString("errMessage", "sourceType参数缺失");
            return result;
        }
        LogUtil.fi("KFTurboOrderRecover orderRecoverSync productType=" + productType + ", sourceType=" + sourceType);
        //透传字段
        ReadableMap extraData = params.getMap("extraData");
        if (extraData != null) {
            // The toast is shown before the productType dispatch, so it still appears when the
            // later link check fails with -1000.
            String clickToast = extraData.getString("click_toast");
            if (!TextUtils.isEmpty(clickToast)) {
                ToastHelper.showShortError(getCurrentActivity(), clickToast);
            }
        }
        // Example: sourceType "1" gives HISTORY, and any other non-empty value, such as "2", gives
        // RECOVERY. Only the "1" and "2" branches use this value; the broadcast branch tests
        // sourceType again on its own.
        RecoveryFromSource fromSource = TextUtils.equals(sourceType, "1") ? RecoveryFromSource.HISTORY : RecoveryFromSource.RECOVERY;
        if (TextUtils.equals(productType, "3")) {
            // A missing extraData map counts the same as a missing link and takes the -1000 return
            // below.
            String link = extraData != null ? extraData.getString("link") : null;
            if (TextUtils.isEmpty(link)) {
                result.putInt("code", -1000);
                result.putString("errMessage", "link参数缺失");
                return result;
            }
            WebViewModel webViewModel = new WebViewModel();
            webViewModel.url = link;
            LogicUtil.openWebPage(webViewModel);
        } else if (TextUtils.equals(productType, "1")) {
            KFRecoveryExtData kfRecoveryExtData = new KFRecoveryExtData();
            kfRecoveryExtData.setFromSource(fromSource);
            // Branches "1" and "2" differ only in the business tag passed along with the same oid
            // and source data.
            OrderRecoveryManager.recoveryOrder(
                    RecoveryBizTag.BIZ_TAG_SFC, oid, kfRecoveryExtData);
        } else if (TextUtils.equals(productType, "2")) {
            KFRecoveryExtData kfRecoveryExtData = new KFRecoveryExtData();
            kfRecoveryExtData.setFromSource(fromSource);
            OrderRecoveryManager.recoveryOrder(
                    RecoveryBizTag.BIZ_TAG_DJC, oid, kfRecoveryExtData);
        } else {
            // Fallback for every productType other than "1", "2" and "3"; the order id travels as
            // the "orderId" extra.
            Intent intent = new Intent("com.garmetro.action.ON_THE_WAY");
            if (TextUtils.equals(sourceType, "1"))
                intent.setData(Uri.parse("OneReceiver:///ontheway"));
            else
                intent.setData(Uri.parse("OneReceiver:///recover"));
            intent.putExtra("orderId", oid);
            BusinessContext curContext = BusinessContextManager.getInstance().getCurBusinessContext();
            // If there is no current business context, or it has no Android context, no broadcast
            // is sent, yet the result is still the empty success map.
            if (curContext != null && curContext.getContext() != null) {
                BroadcastSender.getInstance(curContext.getContext()).sendBroadcast(intent);
            }
        }
        return result;
    }
}
