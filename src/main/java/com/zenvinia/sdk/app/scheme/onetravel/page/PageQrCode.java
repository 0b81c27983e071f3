/*
 * Answers the /page/qrcode route by treating the URI's result parameter as scanned QR content.
 * openPage stops and logs through logger.b when CollectionUtil.b flags the query keys or the
 * result is empty. Otherwise it gives the result to a QrCodeResultHandler, which shows a failure
 * toast on rejection, and then sends every query parameter to OmegaSDK as an event_outside_scan
 * event.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor;
import com.zenvinia.sdk.scan.act.IQrCodeHandleListener;
import com.zenvinia.sdk.scan.act.QrCodeResultHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Router(
        scheme = "kfhxztravel",
        host = "router",
        path = "/page/qrcode"
)
public class PageQrCode extends AbsRouterProcessor {

    @Override
    public final void openPage(@NonNull final Context context, Intent intent, Uri uri) {
        Logger logger = LoggerFactory.a("PageQrCode");
        Set<String> queryKeys = uri.getQueryParameterNames();
        if (CollectionUtil.b(queryKeys)) {
            logger.b("scheme query null");
            return;
        }

        String result = uri.getQueryParameter("result");
        if (TextUtils.isEmpty(result)) {
            logger.b("scheme result null");
            return;
        }

        // onRejected shows the scanner failure title as a toast on the captured context. onHandled
        // does nothing extra.
        QrCodeResultHandler resultHandler = new QrCodeResultHandler(new IQrCodeHandleListener() {
            @Override
            public void onHandled() {

            }

            @Override
            public void onRejected() {
                ToastHelper.b(context, R.string.qr_code_scanner_fail_dialog_title);
            }
        });
        // The tracking event is built once handleResult returns, whichever listener callback
        // fires.
        resultHandler.handleResult((Activity)context, result);

        Map<String, Object> map = new HashMap<>();
        // The map repeats the whole query, result included. A repeated key contributes only its
        // first value.
        for (String key : queryKeys) {
            map.put(key, uri.getQueryParameter(key));
        }
        OmegaSDK.trackEvent("event_outside_scan", map);
    }
}
