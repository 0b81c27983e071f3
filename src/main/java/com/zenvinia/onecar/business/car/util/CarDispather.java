/*
 * Opens in-app web pages in WebActivity. Each method builds a WebViewModel with caching off and
 * base parameters posted, puts it in an Intent and starts the activity from the given context.
 * openWebUrl uses the caller's URL. The two service methods build it from KFConst.helpPageUrl with
 * a source parameter, and the order-based one also reads the current order id from CarOrderHelper
 * at call time.
 */
package com.zenvinia.onecar.business.car.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

public class CarDispather {
    public static void openWebUrl(Context context, @Nullable String url) {
        // A null or empty url starts nothing.
        if (TextKit.isEmpty(url)) {
            return;
        }
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = url;
        webViewModel.isSupportCache = false;
        webViewModel.isPostBaseParams = true;

        Intent intent = new Intent(context, WebActivity.class);
        // The model travels as an extra under this key, the same key LogicUtils uses.
        intent.putExtra("web_view_model", webViewModel);
        // context should be an Activity; no FLAG_ACTIVITY_NEW_TASK is added for other contexts.
        context.startActivity(intent);
    }

    public static void openKfcpService(Context context) {
        // Uri.Builder encodes each value and appends it after any query the help URL already has,
        // e.g. base?x=1 becomes base?x=1&source=...&orderId=....
        String url = Uri.parse(KFConst.helpPageUrl)
                .buildUpon()
                .appendQueryParameter("source", "app_hxzdc_xckp_kfcp")
                .appendQueryParameter("orderId", CarOrderHelper.getOrderId())
                .build()
                .toString();

        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = url;
        webViewModel.isSupportCache = false;
        webViewModel.isPostBaseParams = true;

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        context.startActivity(intent);
    }

    public static void openImService(Context context) {
        // Same help page, with a different source value and no order id.
        String url = Uri.parse(KFConst.helpPageUrl)
                .buildUpon()
                .appendQueryParameter("source", "app_hxzdc_wdxcddlxkf_im")
                .build()
                .toString();

        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = url;
        webViewModel.isSupportCache = false;
        webViewModel.isPostBaseParams = true;

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        context.startActivity(intent);
    }
}
