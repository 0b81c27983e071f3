/*
 * Opens the customer-service help page in the in-app WebActivity, reached through a lazily created
 * single instance.
 */
package com.zenvinia.sdk.sidebar.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvinia.rider.R;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

public class SideWebPageManager {

    private static SideWebPageManager instance;

    /**
     * Creates the instance on the first call and returns the stored one afterwards.
     */
    public static SideWebPageManager getInstance() {
        if (instance == null) {
            instance = new SideWebPageManager();
        }
        return instance;
    }

    // source 不影响打开的页面
    public final void openCustomerService(Context context, int source) {
        startWebPage(context);
    }

    private void startWebPage(Context context) {
        WebViewModel webViewModel = new WebViewModel();
        // Appends a fixed "source" query parameter to KFConst.helpPageUrl; Uri.Builder encodes the
        // value and adds it after any existing query.
        webViewModel.url = Uri.parse(KFConst.helpPageUrl).buildUpon().appendQueryParameter("source", "app_hxzdc_grzx_kfcp").toString();
        webViewModel.title = context.getResources().getString(R.string.setting_service_title);
        Intent webIntent = new Intent(context, WebActivity.class);
        webIntent.putExtra("web_view_model", webViewModel);
        // The intent sets no FLAG_ACTIVITY_NEW_TASK, so Android needs context to be an Activity to
        // start it.
        context.startActivity(webIntent);
    }
}
