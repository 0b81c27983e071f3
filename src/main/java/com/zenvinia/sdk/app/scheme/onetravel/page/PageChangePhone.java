/*
 * Answers the /page/changephone route. handleScheme tags the intent and then delegates. openPage
 * goes on only when LoginFacade.f() is true: it passes the URI's query to OneLoginFacade.d().a as
 * a map and calls LoginFacade.a with a SetCellListener. That listener's one-argument callback
 * restarts MainActivity with key_change_phone set, and it calls LoginFacade.g() if LoginFacade.f()
 * still holds.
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
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor;

import java.util.HashMap;
import java.util.Set;

@Router(
        scheme = "kfhxztravel",
        host = "router",
        path = "/page/changephone"
)
public class PageChangePhone extends AbsRouterProcessor {

    @Override
    public final void handleScheme(@NonNull Context context, Intent intent, Uri uri) {
        intent.putExtra("key_new_intent", true);
        super.handleScheme(context, intent, uri);
    }

    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri uri) {
        if (!LoginFacade.f()) {
            return;
        }

        //把 Scheme Query 塞进 OneLoginFacade
        final Set<String> queryKeys = uri.getQueryParameterNames();
        // A null or empty key set sends no map at all. For a query such as a=1&b=2 the map holds
        // a→"1" and b→"2". A repeated key keeps only its first value, because getQueryParameter
        // returns the first occurrence.
        if (queryKeys != null && queryKeys.size() > 0) {
            HashMap<String, Object> param = new HashMap<>();
            for (String key : queryKeys) {
                param.put(key, uri.getQueryParameter(key));
            }
            OneLoginFacade.d().a(param);
        }

        LoginFacade.a(context, new LoginListeners.SetCellListener() {
            @Override
            public void a() {

            }

            @Override
            public void a(Activity activity) {
                // This local intent shadows the method's intent parameter. It is built from the
                // captured context, not from the Activity the callback receives.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_change_phone", true);
                startActivity(intent);

                if (LoginFacade.f()) {
                    LoginFacade.g();
                }
            }
        });
    }
}
