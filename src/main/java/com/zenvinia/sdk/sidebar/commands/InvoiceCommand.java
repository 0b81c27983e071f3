/*
 * Opens the invoice page in WebActivity with caching turned on, titled from the history-record
 * string resource, then logs an invoice click event. The URL comes from KFUrlHelper.
 */
package com.zenvinia.sdk.sidebar.commands;

import android.content.Context;
import android.content.Intent;

import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.KFUrlHelper;
import com.zenvinia.sdk.sidebar.AbsSideBar;
import com.zenvinia.sdk.sidebar.adapter.SideBarItem;
import com.zenvinia.sdk.util.KFOmegaHelper;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

public class InvoiceCommand extends SideBarCommand {
    public InvoiceCommand(AbsSideBar sidebarDelegate, Context context) {
        super(sidebarDelegate, context);
    }

    @Override
    public void handler(SideBarItem sideBarItem) {
        String invoiceUrl = KFUrlHelper.getInvoiceUrl();

        WebViewModel webViewModel = new WebViewModel();
        // Only this command sets isSupportCache; HelpCommand leaves it at its default.
        webViewModel.isSupportCache = true;
        webViewModel.url = invoiceUrl;
        webViewModel.title = context.getString(R.string.history_record_web_title);
        Intent webIntent = new Intent(context, WebActivity.class);
        // Same extra key as HelpCommand, so WebActivity gets its model the same way from both
        // commands.
        webIntent.putExtra("web_view_model", webViewModel);
        context.startActivity(webIntent);

        KFOmegaHelper.trackEvent("kf_personal_invoice_ck", null);
    }
}
