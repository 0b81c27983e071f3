/*
 * Answers the /page/usualaddress route by opening the address picker for the current
 * BusinessContext. openPage needs a non-null business context. When LoginFacade.f() is true it
 * shows the picker at once; otherwise it registers a listener through OneLoginFacade.c().a and
 * calls LoginFacade.c. Both of that listener's callbacks pass it to OneLoginFacade.c().b, and the
 * two-argument callback also opens the picker.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.one.login.LoginFacade;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor;
import com.zenvinia.sdk.sidebar.setup.AbsSettingFragment;

@Router(
        scheme = "kfhxztravel",
        host = "router",
        path = "/page/usualaddress"
)
public class PageUsualAddress extends AbsRouterProcessor {

    @Override
    public final void handleScheme(@NonNull Context context, Intent intent, Uri uri) {
        intent.putExtra("key_new_intent", true);
        super.handleScheme(context, intent, uri);
    }

    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri uri) {
        BusinessContext businessContext = BusinessContextManager.getInstance().getBusinessContext();
        // Checked before the LoginFacade.f() branch, so a missing context stops both the immediate
        // path and the listener path.
        if (businessContext == null) {
            return;
        }

        if (!LoginFacade.f()) {
            // Open the address picker once the login has completed
            OneLoginFacade.c().a(new LoginListeners.LoginListener() {
                @Override
                public void a() {
                    OneLoginFacade.c().b(this);
                }

                @Override
                public void a(Activity activity, String s) {
                    OneLoginFacade.c().b(this);
                    // The business context is fetched again here instead of reusing the local from
                    // openPage, so the picker gets whatever context is current when the callback
                    // runs.
                    AbsSettingFragment.showAddressPicker(BusinessContextManager.getInstance().getBusinessContext());
                }
            });
            // The listener is registered before LoginFacade.c is called, so a callback fired
            // during that call still reaches it.
            LoginFacade.c(context);
            return;
        }

        AbsSettingFragment.showAddressPicker(BusinessContextManager.getInstance().getBusinessContext());
    }
}
