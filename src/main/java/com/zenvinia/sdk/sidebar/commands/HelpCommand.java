/*
 * Opens the help web page in WebActivity when its sidebar item is handled, titled from the
 * service-title string resource, then logs a contact-service click event.
 */
package com.zenvinia.sdk.sidebar.commands;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.sidebar.AbsSideBar;
import com.zenvinia.sdk.sidebar.adapter.SideBarItem;
import com.zenvinia.sdk.sidebar.manager.SideWebPageManager;
import com.zenvinia.sdk.util.KFOmegaHelper;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

public class HelpCommand extends SideBarCommand {
    public HelpCommand(AbsSideBar sidebarDelegate, Context context) {
        super(sidebarDelegate, context);
    }

    @Override
    public void handler(SideBarItem sideBarItem) {
        SideWebPageManager.getInstance();
        Context context = this.context;
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = Uri.parse("https://help.service.example/static/passenger/#/").buildUpon().appendQueryParameter("source", "app_hxzdc_grzx_kfcp").toString();
        webViewModel.title = context.getResources().getString(R.string.setting_service_title);
        Intent syncIntent = new Intent(context, WebActivity.class);
        // InvoiceCommand passes its model under the same "web_view_model" key to the same
        // activity.
        syncIntent.putExtra("web_view_model", webViewModel);
        context.startActivity(syncIntent);
        KFOmegaHelper.trackEvent("kf_personal_contactService_ck", null);
    }
}
