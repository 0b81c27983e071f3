/*
 * Answers the /page/permissionsetting route. openPage proceeds only when LoginFacade.f() is true
 * and a current BusinessContext exists, then passes that context to
 * AbsSettingFragment.showPermissionSetting.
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
import com.zenvinia.sdk.sidebar.setup.AbsSettingFragment;

@Router(
        scheme = "kfhxztravel",
        host = "router",
        path = "/page/permissionsetting"
)
public class PagePermissionSetting extends AbsRouterProcessor {
    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri uri) {
        if (!LoginFacade.f()) {
            return;
        }

        BusinessContext bctx = BusinessContextManager.getInstance().getBusinessContext();
        // A null context ends the request here, so showPermissionSetting is never called with
        // null.
        if (bctx == null) {
            return;
        }

        AbsSettingFragment.showPermissionSetting(bctx);
    }
}
