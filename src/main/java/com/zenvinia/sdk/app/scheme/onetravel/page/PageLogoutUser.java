/*
 * Answers the /page/logoutuser route by moving to the settings screen. openPage requires
 * LoginFacade.f() to be true. It then loads the ISettingComponent service and asks the current
 * BusinessContext's navigation to transition to the class that service reports.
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
import com.zenvinia.sdk.component.protocol.ISettingComponent;

@Router(
        scheme = "kfhxztravel",
        host = "router",
        path = "/page/logoutuser"
)
public class PageLogoutUser extends AbsRouterProcessor {

    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri uri) {
        if (!LoginFacade.f()) {
            return;
        }

        ISettingComponent settingComponent = ComponentLoadUtil.loadService(ISettingComponent.class);
        // Returns without effect when the service is not loaded or reports no settings class,
        // because the Intent needs a target class to transition to.
        if (settingComponent == null || settingComponent.getSettingFragmentClass() == null) {
            return;
        }
        BusinessContext businessContext = BusinessContextManager.getInstance().getBusinessContext();
        Intent intentPage = new Intent(businessContext.getContext(), settingComponent.getSettingFragmentClass());
        businessContext.getNavigation().transition(businessContext, intentPage);
    }
}
