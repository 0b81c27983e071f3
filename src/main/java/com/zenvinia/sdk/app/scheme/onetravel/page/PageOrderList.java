/*
 * Answers the /page/orderlist route. When LoginFacade.f() is true, openPage takes the fragment
 * class from the IHistoryComponent service and transitions the current BusinessContext's
 * navigation to it, with showSidebar set.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.one.login.LoginFacade;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.component.protocol.IHistoryComponent;

@Router(
        scheme = "kfhxztravel",
        host = "router",
        path = "/page/orderlist"
)
public class PageOrderList extends AbsRouterProcessor {

    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri uri) {
        if (!LoginFacade.f()) {
            return;
        }

        IHistoryComponent historyComponent = ComponentLoadUtil.loadService(IHistoryComponent.class);
        Class fragmentClass = historyComponent.getFragmentClass();
        BusinessContext businessContext = BusinessContextManager.getInstance().getBusinessContext();
        // Without a business context there is no navigation to transition through, so the request
        // ends here.
        if (businessContext == null) {
            return;
        }
        // The intent carries only the target class and the showSidebar extra. The
        // BusinessContext's navigation, not startActivity, decides how the page appears.
        Intent orderListIntent = new Intent();
        orderListIntent.setClass(context, fragmentClass);
        orderListIntent.putExtra("showSidebar", true);
        businessContext.getNavigation().transition(businessContext, orderListIntent);
    }
}
