/*
 * Opens the safety-center web page in WebActivity. It builds the query from the LoginFacade.c()
 * value as token, a risk type, and the order id and product. launch and launchWithRiskType take
 * order details from CarOrderHelper's current order, while goToAlarm takes them from its
 * arguments.
 */
package com.zenvinia.onecar.safety;

import android.content.Context;
import android.content.Intent;

import com.didi.one.login.LoginFacade;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.travel.psnger.model.response.CarOrder;

/**
 * 安全中心跳转，自动携带token和riskType等
 */
public class SafetyJumper {

    public static void launch(Context context) {
        launchWithRiskType(context, 0);
    }

    /**
     * @param context
     * @param riskType 风控类型，默认为0
     */
    public static void launchWithRiskType(Context context, int riskType) {
        String url = "https://sfe-page.example/call-alarm/index.html";
        StringBuilder sb = new StringBuilder(url);
        sb.append("?token=").append(LoginFacade.c());
        sb.append("&riskType=").append(riskType);
        // With no current order, oid is left out and product falls back to 430. For example, risk
        // type 2 gives the query ?token=…&riskType=2&product=430.
        com.zenvinia.travel.psnger.model.response.CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order != null) {
            sb.append("&oid=").append(order.getOid());
            sb.append("&product=").append(order.productid);
        } else {
            sb.append("&product=430");
        }
        WebViewModel model = new WebViewModel();
        model.url = sb.toString();
        model.isSupportCache = false;
        Intent intent = new Intent(context, WebActivity.class);
        // The model travels as an intent extra under the key web_view_model, so WebViewModel must
        // be Serializable or Parcelable for this putExtra call.
        intent.putExtra("web_view_model", model);
        context.startActivity(intent);
    }

    /**
     * Same safety page as launchWithRiskType, for the given order instead of the current one; a
     * null oid is left out.
     */
    public static void goToAlarm(Context context, int riskType, String oid, int product) {
        String url = "https://sfe-page.example/call-alarm/index.html";
        StringBuilder sb = new StringBuilder(url);
        sb.append("?token=").append(LoginFacade.c());
        sb.append("&riskType=").append(riskType);
        // Unlike the current-order path, product is always taken from the argument, even when oid
        // is null.
        if (oid != null) {
            sb.append("&oid=").append(oid);
        }
        sb.append("&product=").append(product);
        WebViewModel model = new WebViewModel();
        model.url = sb.toString();
        model.isSupportCache = false;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_view_model", model);
        context.startActivity(intent);
    }
}
